package gov.zenlalix.einvoice.tky.gateway.restful.model;

import lombok.Data;

/**
 * One platform error text in Chinese and English.
 */
@Data
public class ErrorMessage {
  private String errorCode;
  private String errorMsg;
  private String errorMsgEn;
}
