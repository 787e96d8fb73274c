/*
 * Stand-in for gov.zenlalix.einvoice.btc.common.qrcode.InvoiceQRCodeEncrypter of the platform's
 * own library (not available here): decrypts the encrypted part of an invoice QR code with an AES
 * key given in hex (16, 24 or 32 bytes). The callers pass one Base64 block (24 characters, 16
 * bytes) holding the invoice number and random number, PKCS#5 padded; no IV travels with it, so
 * the block is decrypted on its own (ECB).
 */
package gov.zenlalix.einvoice.btc.common.qrcode;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class InvoiceQRCodeEncrypter {
  private final SecretKeySpec key;

  /**
   * Text that is not hex gives an IllegalArgumentException.
   */
  public InvoiceQRCodeEncrypter(String hexKey) {
    this.key = new SecretKeySpec(HexFormat.of().parseHex(hexKey), "AES");
  }

  public String decode(String base64Cipher) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, key);
    return new String(cipher.doFinal(Base64.getDecoder().decode(base64Cipher)), StandardCharsets.UTF_8);
  }
}
