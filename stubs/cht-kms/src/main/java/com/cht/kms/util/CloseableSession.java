/*
 * Stand-in for com.cht.kms.util.CloseableSession of the vendor library (cht.kms.core, not
 * available here): a logged-in session with the card. On the software card of these stand-ins it
 * holds the opened key store and the PIN that unlocks its key.
 */
package com.cht.kms.util;

import java.io.Closeable;
import java.io.IOException;
import java.security.KeyStore;
import java.util.Arrays;

public class CloseableSession implements Closeable {
  private KeyStore keyStore;
  private char[] pin;

  public CloseableSession(KeyStore keyStore, char[] pin) {
    this.keyStore = keyStore;
    this.pin = pin.clone();
  }

  public KeyStore getKeyStore() {
    return keyStore;
  }

  public char[] getPin() {
    return pin;
  }

  /**
   * Logs out: drops the key store and wipes the PIN.
   */
  @Override
  public void close() throws IOException {
    keyStore = null;
    Arrays.fill(pin, '\0');
  }
}
