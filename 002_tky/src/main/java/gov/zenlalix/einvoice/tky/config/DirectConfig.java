package gov.zenlalix.einvoice.tky.config;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Direct mode global config file.
 */
public class DirectConfig {
    // logger
    private static final Logger log = LoggerFactory.getLogger(DirectConfig.class);

}
