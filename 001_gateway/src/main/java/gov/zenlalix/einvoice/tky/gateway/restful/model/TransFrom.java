package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * Sender of an upload.
 */
@Data
public class TransFrom {
  private PartyInfo partyInfo;
  private RoutingInfo routingInfo;
}
