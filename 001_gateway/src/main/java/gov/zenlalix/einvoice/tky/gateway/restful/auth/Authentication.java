package gov.zenlalix.einvoice.tky.gateway.restful.auth;

import java.util.Map;

public interface Authentication {
  /**
   * Adds this authentication's headers to a request's header map.
   */
  void applyToParams(Map<String, String> headerParams);
}
