/*
 * Lombok @Data holder that keys platform and tky storage check rows, plus integer error counts, in
 * three maps that start out empty.
 */
package gov.zenlalix.einvoice.tky.report;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class StorageChkDto {
  private Map<String,StorageChkPlaDto> pla = new HashMap<>();
  private Map<String,StorageChkPlaDto> tky = new HashMap<>();
  private Map<String,Integer> err = new HashMap<>();
  
}
