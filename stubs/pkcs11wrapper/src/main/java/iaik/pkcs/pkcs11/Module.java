/*
 * Stand-in for iaik.pkcs.pkcs11.Module of the IAIK PKCS#11 wrapper (not available here). The real
 * module loads the card maker's PKCS#11 library and reaches a smart card through it. This
 * stand-in loads nothing: the "card" is a PKCS#12 key store file named by the system property
 * tky.card.keystore, and the card's PIN is that file's password. With the property unset, or
 * naming no file, no card is present.
 */
package iaik.pkcs.pkcs11;

import iaik.pkcs.pkcs11.wrapper.PKCS11Exception;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.UnrecoverableKeyException;

public class Module {
  /** The setting that names the key store file playing the card. */
  public static final String CARD_KEYSTORE_PROPERTY = "tky.card.keystore";

  private Module() {
  }

  /**
   * The library name is not used: there is no native library to load.
   */
  public static Module getInstance(String pkcs11LibraryPath) throws IOException {
    return new Module();
  }

  /**
   * Nothing to set up for a key store file.
   */
  public void initialize(Object initArgs) throws TokenException {
  }

  /**
   * Nothing to release for a key store file.
   */
  @Override
  public void finalize() throws Throwable {
  }

  /**
   * A card is present when the setting names an existing file.
   */
  public boolean isTokenPresent() {
    String file = System.getProperty(CARD_KEYSTORE_PROPERTY, "");
    return !file.isBlank() && Files.isRegularFile(Path.of(file));
  }

  /**
   * Logs in to the card: opens its key store file with the PIN. A wrong PIN gives
   * CKR_PIN_INCORRECT.
   */
  public KeyStore login(char[] pin) throws TokenException {
    if (!isTokenPresent()) {
      throw new TokenException("no card");
    }
    try (InputStream in = Files.newInputStream(Path.of(System.getProperty(CARD_KEYSTORE_PROPERTY)))) {
      KeyStore keyStore = KeyStore.getInstance("PKCS12");
      keyStore.load(in, pin);
      return keyStore;
    } catch (IOException e) {
      if (e.getCause() instanceof UnrecoverableKeyException) {
        throw new PKCS11Exception("CKR_PIN_INCORRECT");
      }
      throw new TokenException("card read error", e);
    } catch (GeneralSecurityException e) {
      throw new TokenException("card read error", e);
    }
  }
}
