/*
 * Stand-in for com.cht.kms.cms.PKCS7SignerInformation of the vendor library (cht.kms.core, not
 * available here), on BouncyCastle: one signer of PKCS#7 signed data, checked against the
 * certificate that came with it.
 */
package com.cht.kms.cms;

import com.cht.org.bouncycastle.cms.CMSException;
import com.cht.org.bouncycastle.operator.OperatorCreationException;

import java.security.cert.X509Certificate;

import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;

public class PKCS7SignerInformation {
  private final SignerInformation signer;
  private final X509Certificate certificate;

  PKCS7SignerInformation(SignerInformation signer, X509Certificate certificate) {
    this.signer = signer;
    this.certificate = certificate;
  }

  /**
   * Returns only when the signature matches the content; otherwise throws CMSException.
   */
  public void verify() throws CMSException, OperatorCreationException {
    boolean valid;
    try {
      valid = signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate));
    } catch (org.bouncycastle.operator.OperatorCreationException e) {
      throw new OperatorCreationException(e.getMessage(), e);
    } catch (org.bouncycastle.cms.CMSException e) {
      throw new CMSException(e.getMessage(), e);
    }
    if (!valid) {
      throw new CMSException("signature does not match the content", null);
    }
  }
}
