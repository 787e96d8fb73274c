/*
 * Stand-in for com.cht.kms.crypto.PKCS11TokenStore of the vendor library (cht.kms.core, not
 * available here): finds a certificate on the card by its label, and the private key that belongs
 * to it. On the software card of these stand-ins the label is the key store alias.
 */
package com.cht.kms.crypto;

import com.cht.kms.util.CloseableSession;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

public class PKCS11TokenStore {

  /**
   * Each call gets the logged-in session, so the token manager is not kept.
   */
  public PKCS11TokenStore(TokenManager tokenManager) {
  }

  /**
   * The template is not used: the label alone picks the certificate.
   */
  public X509Certificate getCertificate(CloseableSession session, String label, X509PublicKeyCertificate template)
      throws TokenException, CertificateException {
    Certificate certificate;
    try {
      certificate = session.getKeyStore().getCertificate(label);
    } catch (GeneralSecurityException e) {
      throw new TokenException("card read error", e);
    }
    if (!(certificate instanceof X509Certificate)) {
      throw new TokenException("no certificate labelled " + label);
    }
    return (X509Certificate) certificate;
  }

  /**
   * The key is the one stored with the certificate; the key template is not used.
   */
  public PrivateKey getAssociatedPrivateKeyFromStore(CloseableSession session, PrivateKey template,
      X509Certificate certificate) throws TokenException {
    KeyStore keyStore = session.getKeyStore();
    try {
      String alias = keyStore.getCertificateAlias(certificate);
      if (alias != null && keyStore.isKeyEntry(alias)) {
        return new PrivateKey((java.security.PrivateKey) keyStore.getKey(alias, session.getPin()));
      }
    } catch (GeneralSecurityException e) {
      throw new TokenException("card read error", e);
    }
    throw new TokenException("no private key for " + certificate.getSubjectX500Principal());
  }
}
