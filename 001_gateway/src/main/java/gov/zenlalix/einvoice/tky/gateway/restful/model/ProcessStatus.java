package gov.zenlalix.einvoice.tky.gateway.restful.model;

import java.util.List;

import lombok.Data;

/**
 * PFS001I reply. statusCode 0 is success, 2 a wrong account or password.
 */
@Data
public class ProcessStatus {
  private Integer statusCode;
  private String statusMsg;
  private List<StatusDetail> statusDetail;
}
