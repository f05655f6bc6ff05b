/*
 * Maps between country ids and names using the country list from HealthRepository, scanning it in
 * order and stopping at the first match.
 */
package com.daltalix.jumper_health.util;

import android.text.TextUtils;

import com.daltalix.jumper_health.api.HealthRepository;
import com.daltalix.jumper_health.modle.CountryInfo;

import java.util.ArrayList;
import java.util.List;

public class CountryUtils {

    public static String getCountryNameById(long id) {
        String countryStr = "";
        List<CountryInfo> countryInfos = HealthRepository.getInstance().getCountries();
        // An empty list gives the same empty string as an id with no match.
        if (countryInfos.size() == 0) {
            return countryStr;
        }
        for (CountryInfo countryInfo : countryInfos) {
            if (id == countryInfo.id) {
                countryStr = countryInfo.name;
                break;
            }
        }
        return countryStr;
    }

    public static long getCountryIdByName(String countryName) {
        // 0 is returned when no name matches; TextUtils.equals treats two nulls as equal.
        long countryId = 0;
        List<CountryInfo> countryInfos = HealthRepository.getInstance().getCountries();
        for (CountryInfo countryInfo : countryInfos) {
            if (TextUtils.equals(countryInfo.name, countryName)) {
                countryId = countryInfo.id;
                break;
            }
        }
        return countryId;
    }

    public static List<String> getCountryNames() {
        List<CountryInfo> countryInfos = HealthRepository.getInstance().getCountries();
        List<String> outC = new ArrayList<>();
        // Names keep the repository's order, duplicates included.
        for (CountryInfo countryInfo : countryInfos) {
            outC.add(countryInfo.name);
        }
        return outC;
    }
}
