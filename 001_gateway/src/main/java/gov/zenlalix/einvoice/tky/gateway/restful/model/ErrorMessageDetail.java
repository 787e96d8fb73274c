package gov.zenlalix.einvoice.tky.gateway.restful.model;

import java.util.List;

import lombok.Data;

/**
 * PFS005I reply: the platform's error texts.
 */
@Data
public class ErrorMessageDetail {
  private Integer statusCode;
  private String statusMsg;
  private List<ErrorMessage> errorMessages;
}
