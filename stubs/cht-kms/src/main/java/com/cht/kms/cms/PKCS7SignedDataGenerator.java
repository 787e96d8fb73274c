/*
 * Stand-in for com.cht.kms.cms.PKCS7SignedDataGenerator of the vendor library (cht.kms.core, not
 * available here), on BouncyCastle: signs data as PKCS#7 (CMS) SignedData with SHA256withRSA,
 * the signer's certificate included, and returns it as Base64 text, with or without the
 * "-----BEGIN PKCS7-----" header and footer lines.
 */
package com.cht.kms.cms;

import com.cht.kms.util.CloseableSession;
import com.cht.org.bouncycastle.cms.CMSException;
import com.cht.org.bouncycastle.operator.OperatorCreationException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.util.CollectionStore;

public class PKCS7SignedDataGenerator {
  private final CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
  private final List<X509CertificateHolder> certificates = new ArrayList<>();
  private boolean headerAndFooterLines = true;

  public PKCS7SignedDataGenerator withHeaderAndFooterLines(boolean headerAndFooterLines) {
    this.headerAndFooterLines = headerAndFooterLines;
    return this;
  }

  public void addSignerInfoGenerator(PrivateKey privateKey, X509Certificate certificate)
      throws OperatorCreationException, CertificateException {
    try {
      generator.addSignerInfoGenerator(
          new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
              .build(new JcaContentSignerBuilder("SHA256withRSA").build(privateKey), certificate));
    } catch (org.bouncycastle.operator.OperatorCreationException e) {
      throw new OperatorCreationException(e.getMessage(), e);
    }
    certificates.add(new JcaX509CertificateHolder(certificate));
  }

  /**
   * Signs with a key on the card. The software card's key is at hand, so the session is only the
   * proof of the login that gave the key.
   */
  public void addPKCS11SignerInfoGenerator(CloseableSession session, iaik.pkcs.pkcs11.objects.PrivateKey privateKey,
      X509Certificate certificate) throws OperatorCreationException, CertificateException {
    addSignerInfoGenerator(privateKey.getKey(), certificate);
  }

  /**
   * With encapsulate the data travels inside the signed data (otherwise it is a detached
   * signature). Both callers pass false as the last flag, whose meaning they do not show; it is not
   * used.
   */
  public byte[] generate(byte[] data, boolean encapsulate, boolean unusedFlag) throws CMSException, IOException {
    CMSSignedData signedData;
    try {
      generator.addCertificates(new CollectionStore<>(certificates));
      certificates.clear();
      signedData = generator.generate(new CMSProcessableByteArray(data), encapsulate);
    } catch (org.bouncycastle.cms.CMSException e) {
      throw new CMSException(e.getMessage(), e);
    }
    byte[] der = signedData.getEncoded("DER");
    String text = headerAndFooterLines
        ? "-----BEGIN PKCS7-----\n"
            + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(der)
            + "\n-----END PKCS7-----\n"
        : Base64.getEncoder().encodeToString(der);
    return text.getBytes(StandardCharsets.US_ASCII);
  }
}
