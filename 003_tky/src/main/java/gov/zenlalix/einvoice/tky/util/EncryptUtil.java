/*
 * Encrypts and decrypts byte arrays and strings with AES, and tags each encrypted string with a
 * braced prefix recording how it was made. AES1 uses a fixed built-in key, while AES2 derives its
 * key from a caller's secret plus a fixed salt. Within each algorithm, one prefix selects CBC with
 * PKCS5 padding and any other prefix selects Bouncy Castle's CTR mode, both with a fixed IV per
 * algorithm. encryptStr and decryptStr wrap the byte methods with UTF-8 encoding, Base64 and the
 * prefix. isEncryptedStr classifies a string by trial decryption, taking the start password from
 * the shared UserConfigFile for keyed prefixes.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EncryptUtil {

    /**
     * These Base64 constants are decoded at each use; changing any of them makes every value
     * stored under it undecryptable.
     */
    private static final String KEY_PRODUCTION = "QLkCUU3MglHUOzHqzx3dYA==";
    private static final String IVVALUE_AES1_STR = "CAcGBQQDAgEIBwYFBAMCAQ==";     
    private static final String SALTVALUE_STR = "XwtXPTCoKniT/2qYiepvqg==";
    private static final String IVVALUE_AES2_STR = "CDo1qERBxyttfz9rMkiG9A==";
    /**
     * Prefixes written in front of the Base64 ciphertext: 1 and 3 mark the built-in key, 2 and 4 a
     * password-derived key, and the first of each pair means CBC, the second CTR. Prefix 1 is
     * seven characters and the others eight, which decryptStr depends on when stripping them.
     */
    private static final String ENCRYPT_PREFIX1 = "{TVAES}";
    private static final String ENCRYPT_PREFIX2 = "{TNKAES}";
    private static final String ENCRYPT_PREFIX3 = "{CHTAE7}";
	private static final String ENCRYPT_PREFIX4 = "{SEDAE7}";

    /**
     * Mirrors the string prefixes so the byte methods can pick a cipher mode without parsing text.
     */
    public static enum EncryptPrefix {
    	ENCRYPT_PREFIX1, 
    	ENCRYPT_PREFIX2,
    	ENCRYPT_PREFIX3,
		ENCRYPT_PREFIX4
    }
    public static enum EncryptAlgorithm {
        TV,
        AES1,
        AES2
    }
    /**
     * Outcome of isEncryptedStr: Unencrypted for blank or unprefixed text, otherwise whether trial
     * decryption produced a result.
     */
    public static enum EncryptRes {
        Success,
        Error,
        Unencrypted
    }

    /**
     * Returns the ciphertext, or null when the cipher reports an error or the algorithm has no
     * case here, such as TV. Only prefix 1 (under AES1) or prefix 2 (under AES2) selects CBC;
     * every other prefix falls to CTR. secKey is ignored for AES1 and must be non-null for AES2.
     */
    public static byte [] encrypt(byte [] data, EncryptAlgorithm ea, EncryptPrefix ep, String secKey) {
        byte [] encryptedData = null;

        // Registering again changes nothing, because Security.addProvider returns -1 when the
        // provider is already installed. The CTR branches need it because they request the "BC"
        // provider by name.
        Security.addProvider(new BouncyCastleProvider());
        switch(ea) {
        case AES1: 
				try{     
		            byte [] raw = Base64.getDecoder().decode(KEY_PRODUCTION);
		            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");     
		
		            byte [] ivdata = Base64.getDecoder().decode(IVVALUE_AES1_STR);
		            
		            if (ep == EncryptPrefix.ENCRYPT_PREFIX1) {
			            IvParameterSpec iv = new IvParameterSpec(ivdata);     
			            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");     
			            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); 	
			            encryptedData = cipher.doFinal(data);   
		            } else {
		    			IvParameterSpec iv = new IvParameterSpec(ivdata);     
		    			Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");     
		    			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); 	
		    			encryptedData = cipher.doFinal(data);     
		            }
				} catch(NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException 
					| InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException ex){ 
					System.out.println("AES encrypt error: " + ex.getMessage());     
				} catch(NoSuchProviderException ex1) {
					System.out.println(ex1.getMessage());     
				}
        	break;
        case AES2:
				try{     

					// SHA-1 over the secret's bytes and then the salt seeds a SHA1PRNG generator
					// before it produces any output, so a given secret is meant to yield the same
					// AES key every time, which is what lets decrypt rebuild it. The secret is
					// encoded with the platform default charset, so a non-ASCII secret can derive
					// a different key on another platform.
					MessageDigest digester = MessageDigest.getInstance("SHA1");
					digester.update(secKey.getBytes());
					digester.update(Base64.getDecoder().decode(SALTVALUE_STR));	        
				    byte[] digest = digester.digest();

				    KeyGenerator key = KeyGenerator.getInstance("AES");
				    SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
				    secureRandom.setSeed(digest);
				    key.init(secureRandom);
				    SecretKey secKey1 = key.generateKey();

					byte[] raw = secKey1.getEncoded();
		            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");     

		            byte [] ivdata = Base64.getDecoder().decode(IVVALUE_AES2_STR);
		            
		            if (ep == EncryptPrefix.ENCRYPT_PREFIX2) {
			            IvParameterSpec iv = new IvParameterSpec(ivdata);     
			            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");     
			            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); 	
			            encryptedData = cipher.doFinal(data);   
		            } else {
		    			IvParameterSpec iv = new IvParameterSpec(ivdata);     
		    			Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");     
		    			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv); 	
		    			encryptedData = cipher.doFinal(data);     
		            }
				} catch(NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException 
					| InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException ex){ 
					System.out.println("AES encrypt error: " + ex.getMessage());     
				} catch(NoSuchProviderException ex1) {
					System.out.println(ex1.getMessage());     
				}
        	break;
        }
        return encryptedData;
    }

    /**
     * Inverse of encrypt, using the same key, IV and mode choice. The algorithm and prefix must
     * match those used to encrypt, or doFinal fails and null is returned.
     */
    public static byte [] decrypt(byte [] data, EncryptAlgorithm ea, EncryptPrefix ep, String secKey) {
        byte [] decryptData = null;

        Security.addProvider(new BouncyCastleProvider());

        switch(ea) {
            case AES1: 
       					try {     	

       			            byte [] raw = Base64.getDecoder().decode(KEY_PRODUCTION);
       			            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");     
       			            byte [] ivdata = Base64.getDecoder().decode(IVVALUE_AES1_STR);
       			            if (ep == EncryptPrefix.ENCRYPT_PREFIX1) {
	           					IvParameterSpec iv = new IvParameterSpec(ivdata);     
	           					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");     
	           					cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);     
	           					decryptData = cipher.doFinal(data);   
       			            } else {
	           					IvParameterSpec iv = new IvParameterSpec(ivdata);     
	           					Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");     
	           					cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);     
	           					decryptData = cipher.doFinal(data);   
       			            }
       				    } catch(NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException 
   						       | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException ex){ 
       				    	System.out.println("AES decrypt error: " + ex.getMessage());     
       				    } catch (NoSuchProviderException ex1) {
       						System.out.println(ex1.getMessage());     
       					}
            		break;
            case AES2: 		
                		try {     	
                			
				            // Must repeat encrypt's derivation step for step; changing it here
				            // alone makes all AES2 values unreadable.
				            MessageDigest digester = MessageDigest.getInstance("SHA1");
				            digester.update(secKey.getBytes());
				            digester.update(Base64.getDecoder().decode(SALTVALUE_STR));	        
				            byte[] digest = digester.digest();
	
				            KeyGenerator key = KeyGenerator.getInstance("AES");
				            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
				            secureRandom.setSeed(digest);
				            key.init(secureRandom);
				            SecretKey secKey1 = key.generateKey();

				            byte[] raw = secKey1.getEncoded();
       			            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");     
       			            byte [] ivdata = Base64.getDecoder().decode(IVVALUE_AES2_STR);
       			            if (ep == EncryptPrefix.ENCRYPT_PREFIX2) {
	           					IvParameterSpec iv = new IvParameterSpec(ivdata);     
	           					Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");     
	           					cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);     
	           					decryptData = cipher.doFinal(data);   
       			            } else {
	           					IvParameterSpec iv = new IvParameterSpec(ivdata);     
	           					Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");     
	           					cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);     
	           					decryptData = cipher.doFinal(data);   
       			            }
       				    } catch(NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException 
   						       | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException ex){ 
       				    	System.out.println("AES decrypt error: " + ex.getMessage());     
       				    } catch (NoSuchProviderException ex1) {
       						System.out.println(ex1.getMessage());     
       					}
            		break;
        }
        return decryptData;
    }

    /**
     * Built-in-key prefixes are tried without a password and report Error when decryptStr returns
     * null. Keyed prefixes use the shared UserConfigFile's start password, and calling getInstance
     * here creates and loads that instance if it does not exist yet.
     */
    public static EncryptRes isEncryptedStr(String str) {
        if (str == null || str.isBlank()) 
            return EncryptRes.Unencrypted;
        if (str.startsWith(ENCRYPT_PREFIX1) || str.startsWith(ENCRYPT_PREFIX3)) {
            String result = decryptStr(str);
            if(result != null)
                return EncryptRes.Success;
            else 
                return EncryptRes.Error;
        } else if (str.startsWith(ENCRYPT_PREFIX2) || str.startsWith(ENCRYPT_PREFIX4)){
            return decryptStr(str, UserConfigFile.getInstance().getStartPwd()) != null ? EncryptRes.Success : EncryptRes.Error;
        } else 
            return EncryptRes.Unencrypted;
    }

    /**
     * Built-in-key decryption only: a string with a keyed prefix is returned unchanged.
     */
    public static String decryptStr(String str) {
    	return decryptStr(str, null);
    }
    /**
     * An empty or null secKey selects AES1, otherwise AES2 keyed by secKey, and oldModel picks the
     * CBC prefix (1 or 2) over the CTR prefix (3 or 4). The output is the prefix plus Base64 of
     * the ciphertext; for example "abc" under CBC pads to one 16-byte block, giving the prefix
     * followed by 24 Base64 characters.
     */
    public static String encryptStr(String str, String secKey, boolean oldModel) {
    	StringBuilder encryptResult = new StringBuilder();
		if (secKey == null || secKey.isEmpty()) {
			if (oldModel) {
			    encryptResult.append(ENCRYPT_PREFIX1);
			    byte [] encryptedData = EncryptUtil.encrypt(str.getBytes(StandardCharsets.UTF_8), 
			    		EncryptAlgorithm.AES1, EncryptPrefix.ENCRYPT_PREFIX1, null);
		    	encryptResult.append(new String(Base64.getEncoder().encode(encryptedData)));		
			} else {
			    encryptResult.append(ENCRYPT_PREFIX3);
			    byte [] encryptedData = EncryptUtil.encrypt(str.getBytes(StandardCharsets.UTF_8), 
			    		EncryptAlgorithm.AES1, EncryptPrefix.ENCRYPT_PREFIX3, null);
		    	encryptResult.append(new String(Base64.getEncoder().encode(encryptedData)));			
			}
		} else {
			if (oldModel) {
			    encryptResult.append(ENCRYPT_PREFIX2);
			    byte [] encryptedData = EncryptUtil.encrypt(str.getBytes(StandardCharsets.UTF_8), EncryptUtil.EncryptAlgorithm.AES2, EncryptUtil.EncryptPrefix.ENCRYPT_PREFIX2, secKey);
		    	encryptResult.append(new String(Base64.getEncoder().encode(encryptedData)));					
			} else {
			    encryptResult.append(ENCRYPT_PREFIX4);
			    byte [] encryptedData = EncryptUtil.encrypt(str.getBytes(StandardCharsets.UTF_8), EncryptUtil.EncryptAlgorithm.AES2, EncryptUtil.EncryptPrefix.ENCRYPT_PREFIX4, secKey);
		    	encryptResult.append(new String(Base64.getEncoder().encode(encryptedData)));					
			}
		}
		return encryptResult.toString();
    }
    /**
     * The branch is chosen by secKey alone, so a string whose prefix belongs to the other branch
     * comes back unchanged and still prefixed, as plain text does. Blank input gives null.
     */
    public static String decryptStr(String str, String secKey) {
        if (str == null || str.isBlank()) 
            return null;
        EncryptPrefix ep = EncryptPrefix.ENCRYPT_PREFIX1;
        if (secKey == null || secKey.isEmpty()) {
			// Prefix 1 is one character shorter than prefix 3, so the strip length is switched to
			// match.
			int encryptPrefixLen = ENCRYPT_PREFIX1.length();
			if (str.startsWith(ENCRYPT_PREFIX1)) {
				ep = EncryptPrefix.ENCRYPT_PREFIX1;
			} else if (str.startsWith(ENCRYPT_PREFIX3)) {
				encryptPrefixLen = ENCRYPT_PREFIX3.length();
		        ep = EncryptPrefix.ENCRYPT_PREFIX3;
		    } else 
            	return str;
			
		 	try {
	            byte [] encryptedNode = Base64.getDecoder().decode(str.substring(encryptPrefixLen));
	            byte [] decryptedNode = EncryptUtil.decrypt(encryptedNode, EncryptUtil.EncryptAlgorithm.AES1, ep, null);
	            SizedReader reader = new SizedReader(new InputStreamReader(new ByteArrayInputStream(decryptedNode)));
	            // Only the first line of the plaintext is returned. A bad Base64 body, a cipher
	            // failure (null bytes) or an over-long line all end in the catch and return null.
	            return reader.readLine();
	        } catch (NullPointerException | IllegalArgumentException 
	        		| StopException | IOException e)  {
	        	System.out.println("decryptStr error");
	            return null;
	        }		        
        } else {
        	if (str.startsWith(ENCRYPT_PREFIX2)) 
	    		ep = EncryptPrefix.ENCRYPT_PREFIX2;
        	else if (str.startsWith(ENCRYPT_PREFIX4))
	    		ep = EncryptPrefix.ENCRYPT_PREFIX4;
        	else 
            	return str;
			
            StringBuffer strBuf = new StringBuffer();
            try {
	            // Both keyed prefixes are eight characters long, so one length strips either.
	            byte[] encryptedNode = Base64.getDecoder().decode(str.substring(ENCRYPT_PREFIX2.length()));
				byte[] xmlByte = EncryptUtil.decrypt(encryptedNode, EncryptAlgorithm.AES2, ep, secKey);
				SizedReader reader = new SizedReader(new InputStreamReader(new ByteArrayInputStream(xmlByte)));
				// Lines are joined with their line breaks removed. Any failure is caught silently
				// and the text gathered so far is returned, so this branch gives a string,
				// possibly empty, rather than null.
				while (reader.ready()) {
					String xmlRow = reader.readLine();
					strBuf.append(xmlRow);
				}
            } catch (NullPointerException | StopException | IOException | IllegalArgumentException e) {
            }
            return strBuf.toString();
        }
    }
}
