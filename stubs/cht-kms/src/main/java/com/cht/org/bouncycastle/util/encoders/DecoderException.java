/*
 * Stand-in for com.cht.org.bouncycastle.util.encoders.DecoderException of the vendor library
 * (cht.kms.core, not available here): the unchecked error raised when signed data text is not
 * valid Base64.
 */
package com.cht.org.bouncycastle.util.encoders;

public class DecoderException extends IllegalStateException {
  public DecoderException(String message, Throwable cause) {
    super(message, cause);
  }
}
