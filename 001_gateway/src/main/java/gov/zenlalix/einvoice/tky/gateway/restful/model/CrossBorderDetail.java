package gov.zenlalix.einvoice.tky.gateway.restful.model;

import java.util.List;

import lombok.Data;

/**
 * PFS003I reply: the cross-border company ids.
 */
@Data
public class CrossBorderDetail {
  private Integer statusCode;
  private String statusMsg;
  private List<String> compId;
}
