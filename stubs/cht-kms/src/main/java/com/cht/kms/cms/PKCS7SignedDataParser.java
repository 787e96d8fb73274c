/*
 * Stand-in for com.cht.kms.cms.PKCS7SignedDataParser of the vendor library (cht.kms.core, not
 * available here), on BouncyCastle: reads PKCS#7 (CMS) SignedData from Base64 text (header and
 * footer lines allowed), gives its signer with the signer's certificate taken from the signed
 * data, and its encapsulated content.
 */
package com.cht.kms.cms;

import com.cht.org.bouncycastle.cms.CMSException;
import com.cht.org.bouncycastle.util.encoders.DecoderException;

import java.security.cert.CertStoreException;
import java.security.cert.CertificateException;
import java.util.Collection;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.util.encoders.Base64;

public class PKCS7SignedDataParser {
  private final CMSSignedData signedData;

  /**
   * Text that is not Base64 gives a DecoderException; bytes that are not signed data, or signed
   * data without content, a CMSException.
   */
  public PKCS7SignedDataParser(String signature) throws CMSException {
    byte[] der;
    try {
      der = Base64.decode(signature.replaceAll("-----[A-Z0-9 ]+-----", ""));
    } catch (org.bouncycastle.util.encoders.DecoderException e) {
      throw new DecoderException(e.getMessage(), e);
    }
    try {
      signedData = new CMSSignedData(der);
    } catch (org.bouncycastle.cms.CMSException e) {
      throw new CMSException(e.getMessage(), e);
    }
    if (signedData.getSignedContent() == null) {
      throw new CMSException("signed data holds no content", null);
    }
  }

  /**
   * The first signer. Its certificate must be in the signed data.
   */
  public PKCS7SignerInformation getSignerInfo() throws CMSException, CertStoreException, CertificateException {
    Collection<SignerInformation> signers = signedData.getSignerInfos().getSigners();
    if (signers.isEmpty()) {
      throw new CMSException("signed data has no signer", null);
    }
    SignerInformation signer = signers.iterator().next();
    @SuppressWarnings("unchecked")
    Collection<X509CertificateHolder> certificates = signedData.getCertificates().getMatches(signer.getSID());
    if (certificates.isEmpty()) {
      throw new CertStoreException("signer certificate not in the signed data");
    }
    return new PKCS7SignerInformation(signer,
        new JcaX509CertificateConverter().getCertificate(certificates.iterator().next()));
  }

  public byte[] getSignedContent() {
    return (byte[]) signedData.getSignedContent().getContent();
  }
}
