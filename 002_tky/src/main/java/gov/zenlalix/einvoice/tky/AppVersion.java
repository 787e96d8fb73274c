/*
 * Lists the two app variants; getVersion is a mutable static field that starts as einv.
 */
package gov.zenlalix.einvoice.tky;

public enum AppVersion {
    einv,
    ercp;

    public static AppVersion getVersion = einv;

}
