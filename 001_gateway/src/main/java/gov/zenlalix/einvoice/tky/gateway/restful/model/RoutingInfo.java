package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * The routing of a party in an upload.
 */
@Data
public class RoutingInfo {
  private String routingId;
  private String description;
}
