/*
 * Stand-in for com.cht.kms.util.CryptoUtil of the vendor library (cht.kms.core, not available
 * here): finds the card reader slots that hold a card, and reads a certificate file (PEM or DER).
 */
package com.cht.kms.util;

import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.TokenException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class CryptoUtil {
  private CryptoUtil() {
  }

  /**
   * The software card has one slot, 0. Without a card there is no slot, which is reported as a
   * TokenException.
   */
  public static long[] getTokenPresentSlotId(Module module) throws TokenException {
    if (!module.isTokenPresent()) {
      throw new TokenException("no card");
    }
    return new long[] {0};
  }

  public static X509Certificate loadCertificateFromFile(String file) throws IOException, CertificateException {
    try (InputStream in = Files.newInputStream(Path.of(file))) {
      return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
    }
  }
}
