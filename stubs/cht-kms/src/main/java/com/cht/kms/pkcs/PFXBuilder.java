/*
 * Stand-in for com.cht.kms.pkcs.PFXBuilder of the vendor library (cht.kms.core, not available
 * here), on the JDK and BouncyCastle: makes a new key pair and writes it to a PFX (PKCS#12) file
 * under a password, with a self-signed certificate whose subject is CN=<BAN>. That certificate
 * only holds the subject for the certificate request until the issued one is imported
 * (PFXKeyStore). The key entry is named cert1, the label CardProc reads a card's certificate by,
 * so such a file can also serve as the software card (iaik.pkcs.pkcs11.Module).
 */
package com.cht.kms.pkcs;

import com.cht.org.bouncycastle.operator.OperatorCreationException;
import com.cht.org.bouncycastle.pkcs.PKCSException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public abstract class PFXBuilder {
  private static final String KEY_ALIAS = "cert1";

  protected abstract KeyPair generateKeyPair() throws NoSuchAlgorithmException;

  public void generate(String file, char[] password, String ban) throws OperatorCreationException, IOException,
      NoSuchAlgorithmException, KeyStoreException, CertificateException, PKCSException {
    KeyPair keyPair = generateKeyPair();
    X500Name subject = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, ban).build();
    Instant now = Instant.now();
    Certificate certificate;
    try {
      certificate = new JcaX509CertificateConverter().getCertificate(
          new JcaX509v3CertificateBuilder(subject, BigInteger.valueOf(now.toEpochMilli()), Date.from(now),
              Date.from(now.plus(Duration.ofDays(365))), subject, keyPair.getPublic())
              .build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
    } catch (org.bouncycastle.operator.OperatorCreationException e) {
      throw new OperatorCreationException(e.getMessage(), e);
    }
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    keyStore.load(null, null);
    keyStore.setKeyEntry(KEY_ALIAS, keyPair.getPrivate(), password, new Certificate[] {certificate});
    try (OutputStream out = new FileOutputStream(file)) {
      keyStore.store(out, password);
    }
  }

  /**
   * An RSA key pair (2048 bits), after the PKCS#11 mechanism of that name.
   */
  public static class CKM_RSA_PKCS_KEY_PAIR_GEN extends PFXBuilder {
    @Override
    protected KeyPair generateKeyPair() throws NoSuchAlgorithmException {
      KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
      generator.initialize(2048);
      return generator.generateKeyPair();
    }
  }
}
