package gov.zenlalix.einvoice.tky;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TurnkeyLoad {
    private static final Logger log = LoggerFactory.getLogger(TurnkeyLoad.class);

    public static void main(String[] args) {
        log.info("Start Turnkey...");
        // JavaFX on the class path cannot start an Application subclass as the main class, so
        // this plain class is the launcher and hands on to the GUI.
        TurnkeyApp.main(args);
    }
}
