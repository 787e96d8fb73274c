package gov.zenlalix.einvoice.tky.gateway.restful.model;

import java.util.List;

import lombok.Data;

/**
 * One reason in a ProcessStatus.
 */
@Data
public class StatusDetail {
  private String code;
  private String description;
  private List<String> parameter;
}
