/*
 * Lombok @Data row of integer counts for one routing id and message type; unset counts stay zero.
 */
package gov.zenlalix.einvoice.tky.report;

import lombok.Data;

@Data
public class StorageChkPlaDto {
  private String fromRoutingId;
  private String messageType;
  private int transmission;
  private int sigs;
  private int sige;
  private int migs;
  private int mige;
}
