/*
 * Stand-in for the app's backend, record endpoints (see HealthServer).
 */
package backend;

public class Records {

    private final HealthServer server;

    Records(HealthServer server) {
        this.server = server;
    }
}
