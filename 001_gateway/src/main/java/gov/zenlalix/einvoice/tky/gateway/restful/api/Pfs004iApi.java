package gov.zenlalix.einvoice.tky.gateway.restful.api;

import gov.zenlalix.einvoice.tky.gateway.restful.ApiClient;
import gov.zenlalix.einvoice.tky.gateway.restful.ApiException;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionDetail;

/**
 * PFS004I: queries the current turnkey and API versions.
 */
public class Pfs004iApi {
  private ApiClient localVarApiClient;

  public Pfs004iApi(ApiClient apiClient) {
    this.localVarApiClient = apiClient;
  }

  /**
   * POST /pfs004i
   * @throws ApiException on a non-2xx reply or when the server cannot be reached
   */
  public TurnkeyVersionDetail queryTurnkeyVersionInfo(TurnkeyVersionInfo turnkeyVersionInfo) throws ApiException {
    return localVarApiClient.post("/pfs004i", turnkeyVersionInfo, TurnkeyVersionDetail.class);
  }
}
