/*
 * Builds AES ciphers in CTR mode with PKCS7 padding from the Bouncy Castle provider, using the key
 * and IV held in protected fields that subclasses fill in. getEncryptCipher and getDecryptCipher
 * log around the shared getCipherByMode and rethrow any failure. The "BC" provider must be
 * registered through addBouncyCastleProvider before either is called, or Cipher.getInstance throws
 * NoSuchProviderException.
 */
package gov.zenlalix.einvoice.tky.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AEncryptionService {
    private static final Logger log = LoggerFactory.getLogger(AEncryptionService.class);
    protected static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CTR/PKCS7Padding";
    
    /**
     * Consulted only when ivValue is null, and then it is decoded into the IV bytes.
     */
    protected String ivValueBase64 = null;
    protected byte[] ivValue = null;
    /**
     * Must be 16, 24 or 32 bytes long for AES, or cipher init throws InvalidKeyException.
     */
    protected byte[] secretKey;
    protected String currentEnv;
    protected String serviceMark;
    
    /**
     * Prints only serviceMark and currentEnv, so the debug lines that log this object show neither
     * the key nor the IV.
     */
    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("serviceMark:");
        sb.append(serviceMark);
        sb.append("\n");
        
        sb.append("currentEnv:");
        sb.append(currentEnv);
        sb.append("\n");
        
        return sb.toString();
    }

    protected void addBouncyCastleProvider() {
        Security.addProvider(new BouncyCastleProvider());
    }
    
    /**
     * Logs only the exception message, then rethrows the same exception so the caller still sees
     * the full cause.
     */
    protected Cipher getDecryptCipher() throws Exception{
        try{
            log.info("{} begin init Decrypt cipher...", this.getClass().getName());
            Cipher decryptCipher = getCipherByMode(Cipher.DECRYPT_MODE);
            log.debug("{} service detail... {}",this.getClass().getName(),this);
            log.info("{} begin init Decrypt cipher... (OK)", this.getClass().getName());
            return decryptCipher;
        }catch(Exception e){
            log.error("{} begin init Decrypt cipher... (fail) --> {}",this.getClass().getName(), e.getMessage());
            throw e;
        }
    }
    
    protected Cipher getEncryptCipher() throws Exception{
        try{
            log.info("{} begin init Encrypt cipher...", this.getClass().getName());
            Cipher encryptCipher = getCipherByMode(Cipher.ENCRYPT_MODE);
            log.debug("{} service detail... {}",this.getClass().getName(),this);
            log.info("{} begin init Encrypt cipher... (OK)", this.getClass().getName());
            return encryptCipher;
        }catch(Exception e){
            log.error("{} begin init Encrypt cipher... (fail) --> {}",this.getClass().getName(), e.getMessage());
            throw e;
        }
    }
        

    private Cipher getCipherByMode(int mode) 
                                throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, InvalidAlgorithmParameterException{
        SecretKeySpec keySpec = new SecretKeySpec(
            this.secretKey, ALGORITHM);
        Cipher cipher;
        // Taken only when there is no raw IV and the Base64 IV is an empty string, and then the
        // cipher is initialised without any IvParameterSpec.
        if(ivValue == null && this.ivValueBase64.isEmpty()){
            cipher = Cipher.getInstance(TRANSFORMATION, "BC");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
        }else{
            byte[] ivValue16;
            // a raw IV takes precedence over the Base64 one
            if(this.ivValue != null){
                ivValue16 = ivValue;
            }else{
                // The decoded IV must be 16 bytes, the AES block size. For example, a 24-character
                // Base64 string ending in "==" decodes to 16 bytes.
                ivValue16 = Base64.getDecoder().decode(ivValueBase64.getBytes(StandardCharsets.UTF_8));
            }
            
            IvParameterSpec ivSpec = new IvParameterSpec(ivValue16);
            cipher = Cipher.getInstance(TRANSFORMATION, "BC");
            // Only this branch passes the caller's mode through to init.
            cipher.init(mode, keySpec, ivSpec);    
        } 
        
        return cipher;
    }
}
