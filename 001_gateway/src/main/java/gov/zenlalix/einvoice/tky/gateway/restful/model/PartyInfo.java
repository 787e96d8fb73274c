package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * A party of an upload (sender or receiver).
 */
@Data
public class PartyInfo {
  private String partyId;
  private String description;
}
