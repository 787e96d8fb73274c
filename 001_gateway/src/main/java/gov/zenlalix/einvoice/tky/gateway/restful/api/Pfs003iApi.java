package gov.zenlalix.einvoice.tky.gateway.restful.api;

import gov.zenlalix.einvoice.tky.gateway.restful.ApiClient;
import gov.zenlalix.einvoice.tky.gateway.restful.ApiException;
import gov.zenlalix.einvoice.tky.gateway.restful.model.CrossBorderInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.CrossBorderDetail;

/**
 * PFS003I: queries the cross-border company ids.
 */
public class Pfs003iApi {
  private ApiClient localVarApiClient;

  public Pfs003iApi(ApiClient apiClient) {
    this.localVarApiClient = apiClient;
  }

  /**
   * POST /pfs003i
   * @throws ApiException on a non-2xx reply or when the server cannot be reached
   */
  public CrossBorderDetail queryCrossBorderInfo(CrossBorderInfo crossBorderInfo) throws ApiException {
    return localVarApiClient.post("/pfs003i", crossBorderInfo, CrossBorderDetail.class);
  }
}
