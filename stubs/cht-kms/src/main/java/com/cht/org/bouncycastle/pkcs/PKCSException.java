/*
 * Stand-in for com.cht.org.bouncycastle.pkcs.PKCSException of the vendor library (cht.kms.core,
 * not available here): the checked error raised when a PKCS object (key store, request) cannot be
 * built.
 */
package com.cht.org.bouncycastle.pkcs;

public class PKCSException extends Exception {
  public PKCSException(String message, Throwable cause) {
    super(message, cause);
  }
}
