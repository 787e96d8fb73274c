package gov.zenlalix.einvoice.tky.gateway.restful;

/**
 * Holds the one ApiClient shared by every caller.
 */
public class Configuration {
  private static ApiClient defaultApiClient = new ApiClient();

  public static ApiClient getDefaultApiClient() {
    return defaultApiClient;
  }
}
