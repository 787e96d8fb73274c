package gov.zenlalix.einvoice.tky.gateway.restful.api;

import gov.zenlalix.einvoice.tky.gateway.restful.ApiClient;
import gov.zenlalix.einvoice.tky.gateway.restful.ApiException;
import gov.zenlalix.einvoice.tky.gateway.restful.model.InvoiceEvent;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ProcessStatus;

/**
 * PFS001I: reports a file uploaded by SFTP.
 */
public class Pfs001iApi {
  private ApiClient localVarApiClient;

  public Pfs001iApi(ApiClient apiClient) {
    this.localVarApiClient = apiClient;
  }

  /**
   * POST /pfs001i
   * @throws ApiException on a non-2xx reply or when the server cannot be reached
   */
  public ProcessStatus uploadInvoiceMessage(InvoiceEvent invoiceEvent) throws ApiException {
    return localVarApiClient.post("/pfs001i", invoiceEvent, ProcessStatus.class);
  }
}
