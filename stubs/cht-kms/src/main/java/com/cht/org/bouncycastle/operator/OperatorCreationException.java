/*
 * Stand-in for com.cht.org.bouncycastle.operator.OperatorCreationException of the vendor library
 * (cht.kms.core, not available here): the checked error raised when a signer or verifier cannot be
 * built for a key or certificate.
 */
package com.cht.org.bouncycastle.operator;

public class OperatorCreationException extends Exception {
  public OperatorCreationException(String message, Throwable cause) {
    super(message, cause);
  }
}
