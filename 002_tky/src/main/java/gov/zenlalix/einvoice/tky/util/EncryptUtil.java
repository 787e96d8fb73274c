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
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EncryptUtil {

    private static final Logger log = LoggerFactory.getLogger(EncryptUtil.class);

    // 使用Bouncy Castle Provider提供AES算法实现

    private final static String KEY_PRODUCTION = "QLkCUU3MglHUOzHqzx3dYA==";

    private final static String IVVALUE_AES1_STR = "CAcGBQQDAgEIBwYFBAMCAQ==";
    private static final String SALTVALUE_STR = "XwtXPTCoKniT/2qYiepvqg==";

    private final static String IVVALUE_AES2_STR = "CDo1qERBxyttfz9rMkiG9A==";

    private final static String ENCRYPT_PREFIX3 = "{CHTAES}";
    private final static String ENCRYPT_PREFIX4 = "{SEDAES}";
    private final static String ENCRYPT_PREFIX5 = "{CHTAE7}";
    private final static String ENCRYPT_PREFIX6 = "{SEDAE7}";
    public enum EncryptPrefix{
        ENCRYPT_PREFIX3,
        ENCRYPT_PREFIX4,
        ENCRYPT_PREFIX5,
        ENCRYPT_PREFIX6
    };

    public enum EncryptAlgorithm{
        TV,
        AES1,
        AES2
    }

    public enum EncryptRes{
        Success,       // 0: 解密成功
        Error,         // 1: 解密失败
        Unencrypted    // 2: 未加密
    }

    /**
     * Encrypt specified content using key and algorithm
     * @param data Byte array of content to be encrypted
     * @param algorithm Encryption algorithm (AES1 or AES2)
     * @param seedStr Seed string constant
     * @return Encrypted byte array
     */
    public static byte[] encrypt(byte[] data, EncryptAlgorithm algorithm, String seedStr) {    
        byte[] result = null;

        Security.addProvider(new BouncyCastleProvider());

        switch (algorithm) {
            case AES1:
            try {
                byte[] key = Base64.getDecoder().decode(KEY_PRODUCTION);
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

                byte[] ivvalue = Base64.getDecoder().decode(IVVALUE_AES1_STR);
                IvParameterSpec ivSpec = new IvParameterSpec(ivvalue);

                Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                result = cipher.doFinal(data);
            }catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                log.error("AES encrypt error: {}", e.toString());
            } catch (NoSuchProviderException e) {
                log.error("",e);
            }
            break;
        case AES2:
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                digest.update(seedStr.getBytes());
                byte[] salt = Base64.getDecoder().decode(SALTVALUE_STR);
                digest.update(salt);
                byte[] seed = digest.digest();

                KeyGenerator gen = KeyGenerator.getInstance("AES");
                SecureRandom rnd = SecureRandom.getInstance("SHA1PRNG");
                rnd.setSeed(seed);
                gen.init(rnd);
                SecretKey aes = gen.generateKey();
                byte[] key = aes.getEncoded();

                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

                byte[] ivvalue = Base64.getDecoder().decode(IVVALUE_AES2_STR);
                IvParameterSpec ivSpec = new IvParameterSpec(ivvalue);
                Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");
                cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
                result = cipher.doFinal(data);
            }catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                    | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                log.error("AES encrypt error: {}", e.toString());
            } catch (NoSuchProviderException e) {
                log.error("",e);
            }
        default:
            break;
        }

        return result;
    }

    /**
     * Decrypt specified content using algorithm
     * @param data Encrypted byte array to decrypt
     * @param algorithm Decryption algorithm
     * @param seedStr Seed string constant
     * @return Decrypted byte array
     */
    public static byte[] decrypt(byte[] data, EncryptAlgorithm algorithm, String seedStr) {
        return decrypt(data, algorithm, seedStr, false);
    }

    /**
     * Decrypt specified content using algorithm with compatibility mode
     * @param data Encrypted byte array to decrypt
     * @param algorithm Decryption algorithm
     * @param seedStr Seed string constant
     * @param old Whether to use compatibility mode for decryption
     * @return Decrypted byte array
     */
    public static byte[] decrypt(byte[] data, EncryptAlgorithm algorithm,String seedStr, Boolean old) {    
        byte[] result = null;

        Security.addProvider(new BouncyCastleProvider());

        switch (algorithm) {
        case AES1:
            try {
                byte[] key = Base64.getDecoder().decode(KEY_PRODUCTION);
                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

                byte[] ivvalue = Base64.getDecoder().decode(IVVALUE_AES1_STR);
                if(old){
                    GCMParameterSpec gcmSpec = new GCMParameterSpec(128, ivvalue);
                    Cipher cipher = Cipher.getInstance("AES/GCM/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec);
                    result = cipher.doFinal(data);
                }else{
                    IvParameterSpec ivSpec = new IvParameterSpec(ivvalue);
                    Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                    result = cipher.doFinal(data);
                }
            }catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                    | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                log.error("AES decrypt error: {}", e.toString());
            } catch (NoSuchProviderException e) {
                log.error("",e);
            }
            break;
        case AES2:
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA1");
                digest.update(seedStr.getBytes());
                byte[] salt = Base64.getDecoder().decode(SALTVALUE_STR);
                digest.update(salt);
                byte[] seed = digest.digest();

                KeyGenerator gen = KeyGenerator.getInstance("AES");
                SecureRandom rnd = SecureRandom.getInstance("SHA1PRNG");
                rnd.setSeed(seed);
                gen.init(rnd);
                SecretKey aes = gen.generateKey();
                byte[] key = aes.getEncoded();

                SecretKeySpec keySpec = new SecretKeySpec(key, "AES");

                byte[] ivvalue = Base64.getDecoder().decode(IVVALUE_AES2_STR);
                if(old){
                    GCMParameterSpec gcmSpec = new GCMParameterSpec(128, ivvalue);
                    Cipher cipher = Cipher.getInstance("AES/GCM/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec);
                    result = cipher.doFinal(data);
                }else{
                    IvParameterSpec ivSpec = new IvParameterSpec(ivvalue);
                    Cipher cipher = Cipher.getInstance("AES/CTR/PKCS7Padding", "BC");
                    cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
                    result = cipher.doFinal(data);
                }
            }catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                    | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
                log.error("AES decrypt error: {}", e.toString());
            } catch (NoSuchProviderException e) {
                log.error("",e);
            }
        default:
            break;
        }
        return result;
    }

    /**
     * Check if text is encrypted with support for different encryption methods
     * @param text Text to check encryption status
     * @return EncryptRes indicating encryption status (Success, Error, Unencrypted)
     */
    public static EncryptRes isEncryptedStr(String text){
        if (text == null || text.isBlank()) {
			return EncryptRes.Unencrypted;
		} else if (text.startsWith(ENCRYPT_PREFIX3)) {
			if(decryptStr(text) != null){
				return EncryptRes.Success;
			}else{
				return EncryptRes.Error;
			}
		}else if (text.startsWith(ENCRYPT_PREFIX4)) {
			if(decryptStr(text, UserConfigFile.getInstance().getStartPwd()) != null){
				return EncryptRes.Success;
			}else{
				return EncryptRes.Error;
			}
		} else if (text.startsWith(ENCRYPT_PREFIX5)) {
            if(decryptStr(text) != null){
				return EncryptRes.Success;
            }else{
				return EncryptRes.Error;
            }
        } else if (text.startsWith(ENCRYPT_PREFIX6)) {
            if(decryptStr(text, UserConfigFile.getInstance().getStartPwd()) != null){
                return EncryptRes.Success;
            }else{
                return EncryptRes.Error;
            }
		} else {
			return EncryptRes.Unencrypted;
		}

    }

    /**
     * Encrypt text using default seed
     * @param text Text to encrypt
     * @return Encrypted text, or null if encryption fails
     */
    public static String encryptStr(String text){
        return encryptStr(text, null);
	}

    /**
     * Decrypt text using default seed
     * @param text Encrypted text to decrypt
     * @return Decrypted text, or original text if not encrypted, or null if text is null or blank
     */
    public static String decryptStr(String text){
        return decryptStr(text, null);
	}

    /**
     * Encrypt text using specified seed string
     * @param text Text to encrypt
     * @param seedStr Seed string for encryption (null for default)
     * @return Encrypted text, or null if encryption fails
     */
    public static String encryptStr(String text, String seedStr){
        StringBuilder result = new StringBuilder();
        if(seedStr == null || seedStr == getDefStr()){
            result.append(ENCRYPT_PREFIX5);
            byte [] enc = encrypt(text.getBytes(StandardCharsets.UTF_8), EncryptAlgorithm.AES1, null);
            if(!Objects.nonNull(enc)){
                return null;
            }
            result.append(new String(Base64.getEncoder().encode(enc)));
        }else{
            result.append(ENCRYPT_PREFIX6);
            byte [] enc = encrypt(text.getBytes(StandardCharsets.UTF_8), EncryptAlgorithm.AES2, seedStr);
            if(!Objects.nonNull(enc)){
                return null;
            }
            result.append(new String(Base64.getEncoder().encode(enc)));
        }
        return result.toString();
    }

    /**
     * Decrypt text using specified seed string
     * @param text Encrypted text to decrypt
     * @param seedStr Seed string for decryption (null for default)
     * @return Decrypted text, or original text if not encrypted, or null if decryption fails
     */
    public static String decryptStr(String text, String seedStr){
        if (text == null || text.isBlank()) {
            return null;
        }else if(seedStr == null || seedStr == getDefStr() || seedStr.isBlank()){
            if(text.startsWith(ENCRYPT_PREFIX5) || text.startsWith(ENCRYPT_PREFIX3)) {
                StringBuffer sb = new StringBuffer();
                try{
                    byte[] dec = decrypt(Base64.getDecoder().decode(text.substring(ENCRYPT_PREFIX5.length())),EncryptAlgorithm.AES1, null, !text.startsWith(ENCRYPT_PREFIX5));
                    SizedReader decSR = new SizedReader(new InputStreamReader(new ByteArrayInputStream(dec), StandardCharsets.UTF_8));
                    while(decSR.ready()){
                        sb.append(decSR.readLine());
                    }
                }catch (IOException | StopException e){
                    // SizedReader closes the reader at the end of the text, so ready() then throws.
                }catch (IllegalArgumentException | NullPointerException e){
                    return null;
                }
                return sb.toString();
            }
            return text;
        }else{
            if(text.startsWith(ENCRYPT_PREFIX6) || text.startsWith(ENCRYPT_PREFIX4)) {
                StringBuffer sb = new StringBuffer();
                try{
                    byte[] dec = decrypt(Base64.getDecoder().decode(text.substring(ENCRYPT_PREFIX6.length())),EncryptAlgorithm.AES2, seedStr, !text.startsWith(ENCRYPT_PREFIX6));
                    SizedReader decSR = new SizedReader(new InputStreamReader(new ByteArrayInputStream(dec), StandardCharsets.UTF_8));
                    while(decSR.ready()){
                        sb.append(decSR.readLine());
                    }
                }catch (IOException | StopException e){
                    // SizedReader closes the reader at the end of the text, so ready() then throws.
                }catch (IllegalArgumentException | NullPointerException e){
                    return null;
                }
                return sb.toString();
            }
            return text;
        }
	}

    /**
     * Generate random string for default seed
     * @return Random string for encryption
     */
    public static String getDefStr(){
        String randomNumber = TurnkeyTools.getRadomString();
		return randomNumber;
	}
}
