/*
 * Stand-in for iaik.pkcs.pkcs11.objects.PrivateKey of the IAIK PKCS#11 wrapper (not available
 * here): a private key object on the card. On the software card of these stand-ins it holds the
 * key read from the card's key store file.
 */
package iaik.pkcs.pkcs11.objects;

public class PrivateKey {
  private final java.security.PrivateKey key;

  public PrivateKey(java.security.PrivateKey key) {
    this.key = key;
  }

  /** The key itself, for the signer of com.cht.kms.cms.PKCS7SignedDataGenerator. */
  public java.security.PrivateKey getKey() {
    return key;
  }
}
