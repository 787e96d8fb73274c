package gov.zenlalix.einvoice.tky.tool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.util.DistKMSService;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class QRCodeCheckViewTest {

    /**
     * The left QR code: invoice number, ROC date, random number, sales and total amount (hex),
     * buyer and seller ban, then the invoice and random number encrypted with the seller's AES
     * key (one AES block in Base64).
     */
    private static String qrText(String hexKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(hexKey), "AES"));
        String encrypted = Base64.getEncoder().encodeToString(
                cipher.doFinal("AB12345678".concat("7391").getBytes(StandardCharsets.US_ASCII)));
        return "AB12345678" + "1130512" + "7391" + "00000064" + "00000069" + "00000000" + "12345678" + encrypted;
    }

    @Test
    void checkAcceptsQrTextOfTheDerivedKeyAndRefusesAnotherKey() throws Exception {
        String hexKey = new DistKMSService("seed-of-seller").getSecretKeyHex();
        String qr = qrText(hexKey);
        assertEquals(77, qr.length());

        assertTrue(QRCodeCheckView.validateQRCode("", hexKey, qr));
        assertTrue(QRCodeCheckView.validateQRCode("passphrase", "seed-of-seller", qr));

        String otherQr = qrText(new DistKMSService("another-seed").getSecretKeyHex());
        assertFalse(QRCodeCheckView.validateQRCode("", hexKey, otherQr));
        assertFalse(QRCodeCheckView.validateQRCode("passphrase", "seed-of-seller", otherQr));
    }
}
