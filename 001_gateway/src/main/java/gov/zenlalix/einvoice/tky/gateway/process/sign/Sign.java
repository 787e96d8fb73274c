/*
 * Serves as the front end for signing and verifying: sign routes a request to a PFX key file or to
 * the smart card according to the type in SignInfo, and verify checks a PKCS#7 signature and
 * writes out the content it signed. The PFX and card paths produce the same output form, a PKCS#7
 * signature without header and footer lines appended to the caller's StringBuilder. Outcomes are
 * reported as SignResult codes, and the exceptions caught here are wrapped in the result instead
 * of being thrown.
 */
package gov.zenlalix.einvoice.tky.gateway.process.sign;

import com.cht.kms.cms.PKCS7SignedDataGenerator;
import com.cht.kms.cms.PKCS7SignedDataParser;
import com.cht.kms.cms.PKCS7SignerInformation;
import com.cht.kms.pkcs.PFXKeyStore;
import com.cht.org.bouncycastle.cms.CMSException;
import com.cht.org.bouncycastle.operator.OperatorCreationException;
import com.cht.org.bouncycastle.util.encoders.DecoderException;

import iaik.pkcs.pkcs11.TokenException;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertStoreException;
import java.security.cert.CertificateException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sign {
  private static final Logger log = LoggerFactory.getLogger(Sign.class);
  
  public SignResult sign(SignInfo signInfo, byte[] data, StringBuilder signature) {
    SignResult result = null;

    // A missing sign type is rejected as ARGUMENT_INVALID before any key store or card is touched.
    if (signInfo.getSignType() == null) {
      return new SignResult(SignConstant.ARGUMENT_INVALID, null);
    }
    switch (signInfo.getSignType()) {
    case PFX:
      result = signByPfx(signInfo, data, signature);
      break;
    case Card:
      result = signByCard(signInfo, data, signature);
      break;
    default:
    }
    return result;
  }

  /**
   * Parses the signature string, verifies its signer and only then writes the signed content to
   * os, so nothing is written when verification fails. Parse, certificate and decode failures
   * report VERIFY_ERROR; an IOException, including one from writing to os, reports IO_ERROR.
   */
  public SignResult verify(String signature, OutputStream os) {
    SignResult result = null;
    try {
      PKCS7SignedDataParser fs = new PKCS7SignedDataParser(signature);
      PKCS7SignerInformation signer = fs.getSignerInfo();
      signer.verify();
      os.write(fs.getSignedContent());
      result = new SignResult(SignConstant.SUCCESS, null);
    } catch (CMSException | CertStoreException | CertificateException | OperatorCreationException
        | DecoderException e) {
      log.error("card verify error");
      result = new SignResult(SignConstant.VERIFY_ERROR, e);
    } catch (IOException e) {
      log.error("card io error");
      result = new SignResult(SignConstant.IO_ERROR, e);
    }
    return result;
  }

  /**
   * Requires both the file path and the password to be non-blank. Objects.toString turns null into
   * an empty string, so null also fails the check and returns IO_ERROR. The same password opens
   * both the store and its key.
   */
  private SignResult signByPfx(SignInfo signInfo, byte[] data, StringBuilder signature) {
    SignResult result = null;
    if (!Objects.toString(signInfo.getPfxFile(), "").isBlank()
        && !Objects.toString(signInfo.getPfxPassword(), "").isBlank()) {
      try {
        PFXKeyStore pfx = PFXKeyStore.load(signInfo.getPfxFile(), signInfo.getPfxPassword().toCharArray());

        PKCS7SignedDataGenerator pgen = new PKCS7SignedDataGenerator();
        pgen.withHeaderAndFooterLines(false);

        pgen.addSignerInfoGenerator(pfx.getKey(signInfo.getPfxPassword().toCharArray()).getPrivate(),
            pfx.getCertificate());
        signature.append(new String(pgen.generate(data, true, false), StandardCharsets.UTF_8));

        result = new SignResult(SignConstant.SUCCESS, null);
      } catch (IOException e) {
        // Only an IOException whose whole text equals this message maps to PFX_PWD_ERR; any other
        // I/O failure is IO_ERROR.
        if(e.toString().matches("java.io.IOException: keystore password was incorrect")) {
          result = new SignResult(SignConstant.PFX_PWD_ERR, e);
        }else {
          result = new SignResult(SignConstant.IO_ERROR, e);          
        }
      } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableEntryException e) {
        result = new SignResult(SignConstant.ARGUMENT_INVALID, e);
      } catch (CertificateException | OperatorCreationException | CMSException | DecoderException e) {
        result = new SignResult(SignConstant.SIGN_ERROR, e);
      }
    } else {
      result = new SignResult(SignConstant.IO_ERROR, new Exception("pfxFile is not exist"));
    }
    return result;
  }

  /**
   * Building a CardProc loads the shared token library on first use; if that fails, the result
   * carries a null code, which isOk treats as a failure.
   */
  private SignResult signByCard(SignInfo signInfo, byte[] data, StringBuilder signature) {
    CardProc cardProc;
    try {
      cardProc = new CardProc();
    } catch (TokenException | IOException e) {
      return new SignResult(null, e);
    }
    return cardProc.p11_p7_sign(signInfo, data, signature);
  }
  
  /**
   * Uses the same construction as signByCard, then only checks that a token is present in a
   * reader.
   */
  public SignResult chkCardExist() {
    CardProc cardProc;
    try {
      cardProc = new CardProc();
    } catch (TokenException | IOException e) {
      return new SignResult(null, e);
    }
    
    return cardProc.chkCardReader();
  }
}
