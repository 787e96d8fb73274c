package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * Receiver of an upload.
 */
@Data
public class TransTo {
  private PartyInfo partyInfo;
  private RoutingInfo routingInfo;
}
