package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * PFS001I request: reports a file put on the SFTP server. serviceType is E (exchange) or S (store), zip 0 or 1.
 */
@Data
public class InvoiceEvent {
  private TransFrom transFrom;
  private TransTo transTo;
  private String messageType;
  private String action;
  private Integer quantity;
  private String filename;
  private Integer size;
  private Integer retry;
  private String apiVersion;
  private String turnkeyVersion;
  private String serviceType;
  private String zip;
  private String loginId;
  private String loginPassword;
}
