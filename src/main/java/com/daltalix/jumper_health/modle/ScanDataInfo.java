/*
 * Wraps a list of DataFormatInfo entries. The setter keeps the given list itself, and the field
 * stays null until assigned.
 */
package com.daltalix.jumper_health.modle;

import java.util.ArrayList;

public class ScanDataInfo {
    public ArrayList<DataFormatInfo> dataFormatList;

    public ArrayList<DataFormatInfo> getDataFormatList() {
        return dataFormatList;
    }

    public void setDataFormatList(ArrayList<DataFormatInfo> dataFormatList) {
        this.dataFormatList = dataFormatList;
    }
}
