/*
 * Carries the login pair that Pfs003iApi posts as the cross-border query body.
 */
package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * PFS003I request.
 */
@Data
public class CrossBorderInfo {
  private String loginId;
  private String loginPassword;
}
