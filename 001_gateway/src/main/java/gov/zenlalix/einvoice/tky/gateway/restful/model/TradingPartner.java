package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * One routing of a company.
 */
@Data
public class TradingPartner {
  private String id;
  private String description;
}
