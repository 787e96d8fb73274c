/*
 * Carries the login pair that Pfs005iApi posts to /pfs005i for error texts.
 */
package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * PFS005I request.
 */
@Data
public class ErrorMessageInfo {
  private String loginId;
  private String loginPassword;
}
