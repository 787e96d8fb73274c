/*
 * Stand-in for com.cht.kms.pkcs.PFXKeyStore of the vendor library (cht.kms.core, not available
 * here), on the JDK's PKCS#12 key store and BouncyCastle: a PFX (PKCS#12) file holding one private
 * key with its certificate. It gives the key and certificate, makes a PKCS#10 certificate request
 * for the key, takes in the certificate issued for it, and writes the key store out.
 */
package com.cht.kms.pkcs;

import com.cht.org.bouncycastle.operator.OperatorCreationException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Collections;

import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

public class PFXKeyStore {
  private final KeyStore keyStore;
  private final String alias;

  private PFXKeyStore(KeyStore keyStore, String alias) {
    this.keyStore = keyStore;
    this.alias = alias;
  }

  /**
   * A wrong password gives the JDK's IOException "keystore password was incorrect". A file
   * without a private key gives a KeyStoreException.
   */
  public static PFXKeyStore load(String file, char[] password)
      throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(file)) {
      keyStore.load(in, password);
    }
    for (String alias : Collections.list(keyStore.aliases())) {
      if (keyStore.isKeyEntry(alias)) {
        return new PFXKeyStore(keyStore, alias);
      }
    }
    throw new KeyStoreException("no private key in " + file);
  }

  public KeyPair getKey(char[] password) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
    return new KeyPair(getCertificate().getPublicKey(), (PrivateKey) keyStore.getKey(alias, password));
  }

  public X509Certificate getCertificate() {
    try {
      return (X509Certificate) keyStore.getCertificate(alias);
    } catch (KeyStoreException e) {
      // only thrown by a key store that is not loaded, and load() always loads it
      throw new IllegalStateException(e);
    }
  }

  /**
   * A PKCS#10 request in PEM form, for the key's public key under the certificate's subject,
   * signed with the key.
   */
  public String generateCertreq(char[] password) throws OperatorCreationException, UnrecoverableEntryException,
      KeyStoreException, NoSuchAlgorithmException, IOException {
    KeyPair keyPair = getKey(password);
    byte[] request;
    try {
      request = new JcaPKCS10CertificationRequestBuilder(getCertificate().getSubjectX500Principal(), keyPair.getPublic())
          .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate()))
          .getEncoded();
    } catch (org.bouncycastle.operator.OperatorCreationException e) {
      throw new OperatorCreationException(e.getMessage(), e);
    }
    return "-----BEGIN CERTIFICATE REQUEST-----\n"
        + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(request)
        + "\n-----END CERTIFICATE REQUEST-----";
  }

  /**
   * Puts the certificate issued for the key in place of the one stored with it.
   */
  public void importCert(char[] password, Certificate certificate)
      throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    keyStore.setKeyEntry(alias, keyStore.getKey(alias, password), password, new Certificate[] {certificate});
  }

  public void store(OutputStream os, char[] password)
      throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
    keyStore.store(os, password);
  }
}
