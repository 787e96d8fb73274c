package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * PFS002I request. partnerType is "0" for the send side, "1" for the receive side.
 */
@Data
public class TradingPartnerInfo {
  private String compId;
  private String partnerType;
  private String loginId;
  private String loginPassword;
}
