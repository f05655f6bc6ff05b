/*
 * Holds one list per measurement kind (heart, blood pressure, oxygen, physiotherapy, temperature
 * and weight) with no logic; each list stays null until assigned.
 */
package com.daltalix.jumper_health.modle;

import java.util.List;

public class HomeData {

    public  List<FhrMonitorInfo> Heart;
    public   List<BloodPInfo> BloodPressure;
    public   List<OximeterInfo> Oxygen;
    public  List<TherapyInfo> Physiotherapy;
    public  List<TempertureInfo> Temperature;
    public  List<WeightInfo> Weight;

}
