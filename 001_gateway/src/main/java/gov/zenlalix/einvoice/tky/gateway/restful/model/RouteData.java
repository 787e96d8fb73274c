package gov.zenlalix.einvoice.tky.gateway.restful.model;

import java.util.List;

import lombok.Data;

/**
 * Routing data in a TradingPartnerDetail.
 */
@Data
public class RouteData {
  private String defaultRoutingId;
  private List<TradingPartner> dtpData;
}
