/*
 * Reply of Pfs002iApi; routeData holds the default routing id and the routing list.
 */
package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * PFS002I reply.
 */
@Data
public class TradingPartnerDetail {
  private Integer statusCode;
  private String statusMsg;
  private RouteData routeData;
}
