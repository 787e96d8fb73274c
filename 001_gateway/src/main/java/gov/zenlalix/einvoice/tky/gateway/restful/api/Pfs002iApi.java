package gov.zenlalix.einvoice.tky.gateway.restful.api;

import gov.zenlalix.einvoice.tky.gateway.restful.ApiClient;
import gov.zenlalix.einvoice.tky.gateway.restful.ApiException;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TradingPartnerInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TradingPartnerDetail;

/**
 * PFS002I: queries a company's send or receive routing.
 */
public class Pfs002iApi {
  private ApiClient localVarApiClient;

  public Pfs002iApi(ApiClient apiClient) {
    this.localVarApiClient = apiClient;
  }

  /**
   * POST /pfs002i
   * @throws ApiException on a non-2xx reply or when the server cannot be reached
   */
  public TradingPartnerDetail queryTradingPartnerInfo(TradingPartnerInfo tradingPartnerInfo) throws ApiException {
    return localVarApiClient.post("/pfs002i", tradingPartnerInfo, TradingPartnerDetail.class);
  }
}
