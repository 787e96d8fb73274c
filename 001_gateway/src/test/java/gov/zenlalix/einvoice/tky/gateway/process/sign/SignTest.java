/*
 * Exercises Sign end to end with a real PKCS12 file. A single set-up writes a CA-issued key under
 * the label cert1 into a temporary directory. Each test then either signs ENVELOPE into a Base64
 * string and feeds it back to verify, or checks the error code that a bad input yields. Card tests
 * emulate the card by pointing Module.CARD_KEYSTORE_PROPERTY at the same PFX, so the PIN is the
 * PFX password. That property is JVM-wide state, so it is cleared after every test, because JUnit
 * does not fix the test order.
 */
package gov.zenlalix.einvoice.tky.gateway.process.sign;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Sign as 002_tky uses it: Pack signs an envelope (PFX or card), Unpack verifies a received file,
 * ConfXferSignView checks the card and makes a test signature. The PFX holds a key and the
 * certificate a test CA issued for it, under the label cert1 by which CardProc finds a card's.
 */
class SignTest {
  /**
   * Protects both the key entry and the store, and doubles as the card PIN in the card test.
   */
  private static final String PASSWORD = "pw123456";
  private static final String CA_NAME = "CN=Test CA";
  /**
   * Its invoice number AB12345678 is what the tamper test searches for inside the signed bytes.
   */
  private static final byte[] ENVELOPE = "<Invoice><Main>AB12345678</Main></Invoice>".getBytes(StandardCharsets.UTF_8);

  /**
   * Static, so the directory and the PFX written into it last for the whole class rather than for
   * one test.
   */
  @TempDir
  static Path dir;
  private static String pfxFile;

  @BeforeAll
  static void makePfx() throws Exception {
    KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
    generator.initialize(2048);
    KeyPair ca = generator.generateKeyPair();
    // The first pair only signs the certificate; the second is the signer's key that goes into the
    // PFX.
    KeyPair key = generator.generateKeyPair();
    // Serial 2, valid from one minute before now (60_000 ms) to one day after (86_400_000 ms), so
    // the certificate is already in force when the tests sign; subject CN=12345678, signed
    // SHA256withRSA by the CA's private key.
    Certificate issued = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(new X500Name(CA_NAME),
        BigInteger.TWO, new Date(System.currentTimeMillis() - 60_000), new Date(System.currentTimeMillis() + 86_400_000),
        new X500Name("CN=12345678"), key.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    // A PKCS12 store must be loaded, here as an empty one, before entries can be set.
    keyStore.load(null, null);
    // The chain holds only the issued certificate, not the CA's own.
    keyStore.setKeyEntry("cert1", key.getPrivate(), PASSWORD.toCharArray(), new Certificate[] {issued});
    pfxFile = dir.resolve("12345678.pfx").toString();
    try (OutputStream os = Files.newOutputStream(Path.of(pfxFile))) {
      keyStore.store(os, PASSWORD.toCharArray());
    }
  }

  @AfterEach
  void removeCard() {
    // withoutACardTheCheckAndTheSignatureFail relies on this property being absent, whichever test
    // ran before it.
    System.clearProperty(iaik.pkcs.pkcs11.Module.CARD_KEYSTORE_PROPERTY);
  }

  private static SignInfo pfx(String file, String password) {
    SignInfo info = new SignInfo();
    info.setSignType(SignInfo.SignType.PFX);
    info.setPfxFile(file);
    info.setPfxPassword(password);
    return info;
  }

  /**
   * A card SignInfo carries only the PIN; the key store that stands in for the card comes from the
   * system property.
   */
  private static SignInfo card(String pin) {
    SignInfo info = new SignInfo();
    info.setSignType(SignInfo.SignType.Card);
    info.setPinCode(pin);
    return info;
  }

  @Test
  void pfxSignatureVerifiesAndGivesBackTheEnvelope() throws Exception {
    StringBuilder signature = new StringBuilder();
    SignResult result = new Sign().sign(pfx(pfxFile, PASSWORD), ENVELOPE, signature);
    assertTrue(result.isOk(), result.getErrorCode());
    // The signature must be bare Base64, as the decode below needs, not PEM with BEGIN/END lines.
    assertFalse(signature.toString().contains("-----"), "no header and footer lines");
    // the signer's certificate in the signature is the one the CA issued
    X509CertificateHolder signer = (X509CertificateHolder) new CMSSignedData(Base64.getDecoder().decode(signature.toString()))
        .getCertificates().getMatches(null).iterator().next();
    assertEquals(new X500Name(CA_NAME), signer.getIssuer());

    ByteArrayOutputStream os = new ByteArrayOutputStream();
    // verify writes the encapsulated content to the stream, which must equal the signed envelope
    // byte for byte.
    result = new Sign().verify(signature.toString(), os);
    assertTrue(result.isOk(), result.getErrorCode());
    assertArrayEquals(ENVELOPE, os.toByteArray());
  }

  @Test
  void verifyRejectsTamperedOrMalformedSignatures() {
    StringBuilder signature = new StringBuilder();
    assertTrue(new Sign().sign(pfx(pfxFile, PASSWORD), ENVELOPE, signature).isOk());
    byte[] der = Base64.getDecoder().decode(signature.toString());
    // ISO_8859_1 maps each byte to one char, so the index found in the string is also the byte
    // offset in der.
    String signed = new String(der, StandardCharsets.ISO_8859_1);
    int at = signed.indexOf("AB12345678");
    // Changing the A of AB12345678 to X alters the signed content, so its digest no longer matches
    // the signature.
    der[at] = 'X';
    String tampered = Base64.getEncoder().encodeToString(der);

    // Three kinds of failure: signed content altered, text that is not Base64, and valid Base64 of
    // plain XML that is no CMS structure; each must give VERIFY_ERROR and write nothing to the
    // stream.
    for (String text : new String[] {tampered, "not Base64 !", Base64.getEncoder().encodeToString(ENVELOPE)}) {
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      SignResult result = new Sign().verify(text, os);
      assertEquals(SignConstant.VERIFY_ERROR, result.getErrorCode(), text);
      assertEquals(0, os.size(), "nothing written for an unverified signature");
    }
  }

  @Test
  void pfxErrorsGiveTheirCodes() {
    // A wrong password gives PFX_PWD_ERR, while a missing file and a blank password both give
    // IO_ERROR; a SignInfo with no sign type gives ARGUMENT_INVALID.
    assertEquals(SignConstant.PFX_PWD_ERR, new Sign().sign(pfx(pfxFile, "wrong"), ENVELOPE, new StringBuilder()).getErrorCode());
    assertEquals(SignConstant.IO_ERROR,
        new Sign().sign(pfx(dir.resolve("missing.pfx").toString(), PASSWORD), ENVELOPE, new StringBuilder()).getErrorCode());
    assertEquals(SignConstant.IO_ERROR, new Sign().sign(pfx(pfxFile, " "), ENVELOPE, new StringBuilder()).getErrorCode());
    assertEquals(SignConstant.ARGUMENT_INVALID, new Sign().sign(new SignInfo(), ENVELOPE, new StringBuilder()).getErrorCode());
  }

  @Test
  void cardSignatureWithThePinVerifies() {
    // The card is emulated by the PFX, so the card's PIN is PASSWORD.
    System.setProperty(iaik.pkcs.pkcs11.Module.CARD_KEYSTORE_PROPERTY, pfxFile);
    Sign sign = new Sign();
    assertTrue(sign.chkCardExist().isOk());

    StringBuilder signature = new StringBuilder();
    SignResult result = sign.sign(card(PASSWORD), ENVELOPE, signature);
    assertTrue(result.isOk(), result.getErrorCode());
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    assertTrue(sign.verify(signature.toString(), os).isOk());
    assertArrayEquals(ENVELOPE, os.toByteArray());

    // A wrong card PIN reports IO_ERROR, not PFX_PWD_ERR as a wrong PFX password does.
    assertEquals(SignConstant.IO_ERROR, sign.sign(card("wrong"), ENVELOPE, new StringBuilder()).getErrorCode());
  }

  @Test
  void withoutACardTheCheckAndTheSignatureFail() {
    Sign sign = new Sign();
    // With no card property set, the check reports VERIFY_ERROR and a card signature reports
    // ARGUMENT_INVALID.
    assertEquals(SignConstant.VERIFY_ERROR, sign.chkCardExist().getErrorCode());
    assertEquals(SignConstant.ARGUMENT_INVALID, sign.sign(card(PASSWORD), ENVELOPE, new StringBuilder()).getErrorCode());
  }
}
