/*
 * Stand-in for the app's backend, account, profile and app-level endpoints (see HealthServer).
 */
package backend;

import com.daltalix.jumper_health.modle.CountryInfo;

import java.util.ArrayList;
import java.util.List;

public class Accounts {

    private final HealthServer server;

    Accounts(HealthServer server) {
        this.server = server;
        server.on("/country/getCountry", request -> countries());
    }

    private static final String[] COUNTRIES = {"China", "United States", "Spain", "Portugal", "Ukraine", "Czech Republic", "France", "Vietnam"};

    private static List<CountryInfo> countries() {
        List<CountryInfo> list = new ArrayList<>();
        for (int i = 0; i < COUNTRIES.length; i++) {
            CountryInfo country = new CountryInfo();
            country.id = i + 1;
            country.name = COUNTRIES[i];
            list.add(country);
        }
        return list;
    }
}
