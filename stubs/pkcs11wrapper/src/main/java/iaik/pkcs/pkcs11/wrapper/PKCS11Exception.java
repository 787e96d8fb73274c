/*
 * Stand-in for iaik.pkcs.pkcs11.wrapper.PKCS11Exception of the IAIK PKCS#11 wrapper (not
 * available here): a card error whose message is the PKCS#11 return value name, e.g.
 * CKR_PIN_INCORRECT, so toString() reads "iaik.pkcs.pkcs11.wrapper.PKCS11Exception: CKR_...".
 */
package iaik.pkcs.pkcs11.wrapper;

import iaik.pkcs.pkcs11.TokenException;

public class PKCS11Exception extends TokenException {
  public PKCS11Exception(String returnValueName) {
    super(returnValueName);
  }
}
