/*
 * Stand-in for com.cht.kms.crypto.TokenManager of the vendor library (cht.kms.core, not available
 * here): opens logged-in sessions with the card in one slot, using the PIN given.
 */
package com.cht.kms.crypto;

import com.cht.kms.util.CloseableSession;

import iaik.pkcs.pkcs11.Module;
import iaik.pkcs.pkcs11.TokenException;

public class TokenManager {
  private final Module module;
  private final char[] pin;

  /**
   * The software card has only slot 0, so the slot id is not used.
   */
  public TokenManager(Module module, int slotId, char[] pin) {
    this.module = module;
    this.pin = pin.clone();
  }

  /**
   * The software card is read only, so readWrite is not used.
   */
  public CloseableSession openSession(boolean readWrite) throws TokenException {
    return new CloseableSession(module.login(pin), pin);
  }
}
