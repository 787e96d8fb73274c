/*
 * Stand-in for com.cht.org.bouncycastle.cms.CMSException of the vendor library (cht.kms.core, not
 * available here): the checked error raised while building or reading PKCS#7 signed data.
 */
package com.cht.org.bouncycastle.cms;

public class CMSException extends Exception {
  public CMSException(String message, Throwable cause) {
    super(message, cause);
  }
}
