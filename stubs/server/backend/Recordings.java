/*
 * Stand-in for the app's backend, fetal heart rate and oximeter records with their uploaded files and PDF
 * reports (see HealthServer).
 */
package backend;

import com.daltalix.jumper_health.modle.FhrMonitorInfo;
import com.daltalix.jumper_health.modle.OximeterInfo;

import java.util.ArrayList;
import java.util.List;

public class Recordings {

    private final HealthServer server;

    Recordings(HealthServer server) {
        this.server = server;
    }

    /** The user's fetal heart rate records, oldest first. */
    public List<FhrMonitorInfo> heart(long userId) {
        return new ArrayList<>();
    }

    /** The user's oximeter records, oldest first. */
    public List<OximeterInfo> oxygen(long userId) {
        return new ArrayList<>();
    }
}
