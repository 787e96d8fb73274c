/*
 * Signs data with the private key held on a PKCS#11 smart-card token and reports the outcome as a
 * SignResult. The first constructor call picks the native wrapper library for the current OS and
 * architecture, loads and initializes it, and stores it in a static module field that every later
 * instance shares. chkCardReader only asks that module for a slot with a token present.
 * p11_p7_sign logs into that token with the PIN, finds the certificate and its key, and appends a
 * PKCS#7 signature to the caller's builder. closeModule finalizes the shared module.
 */
package gov.zenlalix.einvoice.tky.gateway.process.sign;

import com.cht.kms.cms.PKCS7SignedDataGenerator;
import com.cht.kms.crypto.PKCS11TokenStore;
import com.cht.kms.crypto.TokenManager;
import com.cht.kms.util.CloseableSession;
import com.cht.kms.util.CryptoUtil;
import com.cht.org.bouncycastle.cms.CMSException;
import com.cht.org.bouncycastle.operator.OperatorCreationException;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;
import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CardProc {
  private static final Logger log = LoggerFactory.getLogger(CardProc.class);
  
  /**
   * Indexes into HiCOS_WRAPPER, where each OS has a 32-bit and a 64-bit slot; for each OS both
   * slots name the same file.
   */
  private static final int LINUX32_INDEX = 0;
  private static final int WIN32_INDEX = 1;
  private static final int MAC32_INDEX = 2;
  private static final int LINUX64_INDEX = 3;
  private static final int WIN64_INDEX = 4;
  private static final int MAC64_INDEX = 5;
  
  /**
   * Shared by all instances and written only inside init under the class lock; it stays null until
   * both the load and the initialize call succeed.
   */
  private static iaik.pkcs.pkcs11.Module module = null;

  public static final String[] HiCOS_WRAPPER = {
    "libHicos_p11v1.so",
    "HiCOSPKCS11.dll",
    "libHicos_p11v1.dylib",
    "libHicos_p11v1.so",
    "HiCOSPKCS11.dll",
    "libHicos_p11v1.dylib"
  };

  /**
   * Picks the wrapper index from system properties: an os.arch containing 64 selects the 64-bit
   * row, then the lower-cased os.name is tested for win, then mac, and anything else counts as
   * Linux. For example, os.name Mac OS X with os.arch aarch64 gives MAC64_INDEX (5) and so
   * libHicos_p11v1.dylib. If either property is missing, the method falls back to WIN64_INDEX.
   */
  public static int getArchIndex() {
    String osName = "";
    if (System.getProperty("os.name") == null || System.getProperty("os.arch") == null) {
      return WIN64_INDEX;
    }
    osName = (System.getProperty("os.name").toLowerCase() != null) ? System.getProperty("os.name").toLowerCase() : "";
    if (System.getProperty("os.arch").indexOf("64") > -1) {
      if (osName.indexOf("win") > -1) {
        return WIN64_INDEX;
      } else if (osName.indexOf("mac") > -1) {
        return MAC64_INDEX;
      } else {
        return LINUX64_INDEX;
      }
    } else {
      if (osName.indexOf("win") > -1) {
        return WIN32_INDEX;
      } else if (osName.indexOf("mac") > -1) {
        return MAC32_INDEX;
      } else {
        return LINUX32_INDEX;
      }
    }
  }
  
  public CardProc() throws IOException, TokenException {
    init();
  }

  /**
   * Double-checked under the class lock so concurrent constructors load the library only once. The
   * loaded module is written to the field only after initialize returns, so if initialize throws,
   * module stays null and the next construction tries again.
   */
  private void init() throws IOException, TokenException {
    synchronized (CardProc.class) {
      if (module == null) {
        iaik.pkcs.pkcs11.Module loaded = iaik.pkcs.pkcs11.Module.getInstance(HiCOS_WRAPPER[getArchIndex()]);
        loaded.initialize(null);
        module = loaded;
      }
    }
  }

  /**
   * Reports SUCCESS when the lookup of a slot with a token present raises no TokenException, and
   * VERIFY_ERROR carrying that exception otherwise; no session is opened and no PIN is used.
   */
  public SignResult chkCardReader() {
    SignResult result = null;
    try {
      CryptoUtil.getTokenPresentSlotId(module);
      result = new SignResult(SignConstant.SUCCESS, null);
    } catch (TokenException e) {
      log.error("chkCardReader error");
      result = new SignResult(SignConstant.VERIFY_ERROR, e);
    }
    return result;
  }

  public SignResult p11_p7_sign(SignInfo signInfo, byte[] data, StringBuilder signature) {
    TokenManager tokenManager = null;
    CloseableSession session = null;

    SignResult result = null;
    // A null PIN makes toCharArray below throw NullPointerException, which the final catch turns
    // into IO_ERROR.
    String pincode = signInfo.getPinCode();
    try {
      if (module == null) {
        init();
      }
      // Only the first slot with a token present is used, and its long id is narrowed to int; an
      // empty array ends in the generic catch as IO_ERROR.
      long[] slotIds = CryptoUtil.getTokenPresentSlotId(module);
      tokenManager = new TokenManager(module, (int)slotIds[0], pincode.toCharArray());
      session = tokenManager.openSession(false);
      PKCS11TokenStore store = new PKCS11TokenStore(tokenManager);


      // The signing certificate must carry the label cert1, and its private key is then looked up
      // from that certificate.
      X509Certificate cert = store.getCertificate(session, "cert1", new X509PublicKeyCertificate());
      PrivateKey privateKey = store.getAssociatedPrivateKeyFromStore(session, null, cert);

      PKCS7SignedDataGenerator gen = new PKCS7SignedDataGenerator();
      // The signature is produced without header and footer lines, and the generated bytes are
      // decoded as UTF-8 and appended to signature, so any text already in the builder stays in
      // front of it.
      gen.withHeaderAndFooterLines(false);
      gen.addPKCS11SignerInfoGenerator(session, privateKey, cert);
      signature.append(new String(gen.generate(data, true, false), StandardCharsets.UTF_8));
      result = new SignResult(SignConstant.SUCCESS, null);
    } catch (PKCS11Exception e) {
      log.error("PKCS11 error:", e);
      if (e.toString().matches("iaik.pkcs.pkcs11.wrapper.PKCS11Exception: CKR_PIN_LEN_RANGE")) {
        result = new SignResult(SignConstant.CKR_LEN_RANGE, e);
      } else if (e.toString().matches("iaik.pkcs.pkcs11.wrapper.PKCS11Exception: 0x000063C2")) {
        result = new SignResult(SignConstant.CKR_INCORRECT2, e);
      } else if (e.toString().matches("iaik.pkcs.pkcs11.wrapper.PKCS11Exception: 0x000063C1")) {
        result = new SignResult(SignConstant.CKR_INCORRECT1, e);
      } else if (e.toString().matches("iaik.pkcs.pkcs11.wrapper.PKCS11Exception: CKR_PIN_LOCKED")) {
        result = new SignResult(SignConstant.CKR_LOCKED, e);
      } else {
        result = new SignResult(SignConstant.IO_ERROR, e);
      }
    } catch (TokenException e) {
      log.error("p11_p7_sign TokenManager error:", e);
      result = new SignResult(SignConstant.ARGUMENT_INVALID, e);
    } catch (CertificateException e) {
      log.error("p11_p7_sign error:", e);
      result = new SignResult(SignConstant.SIGN_ERROR, e);
    } catch (IOException | OperatorCreationException | CMSException e) {
      log.error("p11_p7_sign IO,Operator error:", e);
      result = new SignResult(SignConstant.IO_ERROR, e);
    } catch (Exception e) {
      log.error("p11_p7_sign unknown error");
      result = new SignResult(SignConstant.IO_ERROR, e);
    } finally {
      try {
        if (session != null) {
          session.close();
        }
      } catch (IOException e) {
        log.error("session close Io error");
      }
    }
    return result;
  }

  /**
   * Finalizes the shared module if one was loaded, and is declared to throw Throwable because
   * finalize is declared that way.
   */
  public static void closeModule() throws Throwable {
    if (module != null) {
      module.finalize();
    }
  }
}
