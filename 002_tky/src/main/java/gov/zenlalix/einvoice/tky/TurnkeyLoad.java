package gov.zenlalix.einvoice.tky;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TurnkeyLoad {
    private static final Logger log = LoggerFactory.getLogger(TurnkeyLoad.class);

    public static void main(String[] args) {
        log.info("Start Turnkey...");
    }
}
