package standin;

import standin.server.StandInServer;

/**
 * The tests' one shared helper: starts the stand-ins of the world outside the app. Call it from
 * {@code @BeforeClass}, so the servers answer before the app is created.
 */
public final class StandIns {
    private StandIns() {
    }

    public static void start() {
        StandInServer.start();
    }
}
