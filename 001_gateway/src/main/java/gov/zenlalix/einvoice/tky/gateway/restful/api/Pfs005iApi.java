package gov.zenlalix.einvoice.tky.gateway.restful.api;

import gov.zenlalix.einvoice.tky.gateway.restful.ApiClient;
import gov.zenlalix.einvoice.tky.gateway.restful.ApiException;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ErrorMessageInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ErrorMessageDetail;

/**
 * PFS005I: queries the platform's error texts.
 */
public class Pfs005iApi {
  private ApiClient localVarApiClient;

  public Pfs005iApi(ApiClient apiClient) {
    this.localVarApiClient = apiClient;
  }

  /**
   * POST /pfs005i
   * @throws ApiException on a non-2xx reply or when the server cannot be reached
   */
  public ErrorMessageDetail queryErrorMessageInfo(ErrorMessageInfo errorMessageInfo) throws ApiException {
    return localVarApiClient.post("/pfs005i", errorMessageInfo, ErrorMessageDetail.class);
  }
}
