/*
 * Encrypts and decrypts whole files with an AES key derived from a passphrase. The constructor
 * runs init, which derives the key into the inherited secretKey field. init then fills
 * serviceMark, currentEnv and ivValueBase64 and registers BouncyCastle. encryptFile and
 * decryptFile take a cipher from the AEncryptionService parent and stream the file through the
 * shared chiperFile.
 */
package gov.zenlalix.einvoice.tky.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DistKMSService extends AEncryptionService{
    private static final Logger log = LoggerFactory.getLogger(DistKMSService.class);
    
    // to issue a static IvValue
    private static final String IVVALUE_AES2_STR = "CDo1qERBxyttfz9rMkiG9A==";
    /**
     * Fed into the digest after the passphrase bytes.
     */
    private static final String SALTVALUE_STR = "XwtXPTCoKniT/2qYiepvqg==";

    /**
     * Any failure while deriving the key or registering the provider propagates, so no half-built
     * instance is returned.
     */
    public DistKMSService(String passphrase) throws Exception{
        this.init(passphrase);
    }    

    private void init(String passphrase) throws Exception{
        try{
            serviceMark = "DistKMSService";
            // derive the key from the passphrase
            this.dynamicGenAESKey(passphrase); 
            currentEnv = "dist";
            ivValueBase64 = IVVALUE_AES2_STR;
            super.addBouncyCastleProvider();
        }catch(NoSuchAlgorithmException e){
            throw e;
        }
    }
    
    private void dynamicGenAESKey(String passphrase) throws NoSuchAlgorithmException{
        log.info("begin gen key...");
        
        MessageDigest digest = MessageDigest.getInstance("SHA1");
        // A null passphrase fails here with a NullPointerException, before any key exists.
        digest.update(passphrase.getBytes());
        byte[] salt = Base64.getDecoder().decode(SALTVALUE_STR.getBytes(StandardCharsets.UTF_8));
        digest.update(salt);
        
        // seed a SHA1PRNG with the digest so the same passphrase always yields the same key
        byte[] seed = digest.digest();
        SecureRandom rnd = SecureRandom.getInstance("SHA1PRNG");
        rnd.setSeed(seed);
        KeyGenerator gen = KeyGenerator.getInstance(ALGORITHM); 
        // Asks for a 256-bit key, drawing its bits from the seeded generator.
        gen.init(256, rnd); 
        
        // AES key
        SecretKey aes = gen.generateKey();
        // Raw key bytes, 32 of them for a 256-bit key, which getSecretKeyHex renders as 64 hex
        // digits.
        this.secretKey = aes.getEncoded();
        
        log.info("end gen key... (OK)");
    }
    
    /**
     * The AES key derived from the passphrase, as upper-case hex (shown to the user and given to
     * InvoiceQRCodeEncrypter).
     */
    public String getSecretKeyHex(){
        return HexFormat.of().withUpperCase().formatHex(secretKey);
    }

    public boolean encryptFile(String sourceFile, String targetFile) throws Exception{
        // 1 init cipher
        Cipher encryptChiper;
        try{
            log.info("get encypt cipher...");
            // A failure to build the cipher is logged and rethrown, so no target file is created.
            encryptChiper = super.getEncryptCipher();
            log.info("get encypt cipher...OK");
        } catch (Exception e) { 
            log.info("get encypt cipher...error");
            log.error(String.valueOf(e));
            throw e;
        }
        // 2 chiper data
        return chiperFile(encryptChiper,"encrypt",sourceFile,targetFile);
    }

    public boolean decryptFile(String sourceFile, String targetFile) throws Exception{
        // 1 init cipher
        Cipher decryptChiper;
        try{
            log.info("get decypt cipher...");
            decryptChiper = super.getDecryptCipher();
            log.info("get decypt cipher...OK");
        } catch (Exception e) { 
            log.info("get decypt cipher...error");
            log.error(String.valueOf(e));
            throw e;
        }
        // 2 chiper data
        return chiperFile(decryptChiper,"decypt",sourceFile,targetFile);
    }
    
    /** 
    * Shared part of encrypt/decrypt: streams the source file through the cipher
    * into the target file; if both paths are equal, ".enc" is appended to the target.
    */
    private boolean chiperFile(Cipher chiper, String forLogger, String sourceFile, String targetFile) throws Exception{
        // Checked before any stream is opened, so nothing is written when a path is null.
        if(sourceFile == null || targetFile == null){
            throw new IOException("sourceFile or targetFile is null.");
        }
        
        String targetFilePath = targetFile; 
        // Writing onto the file being read would destroy it, so a.xml to a.xml writes its output
        // to a.xml.enc and leaves the source as it is.
        if(sourceFile.equals(targetFile)){
                targetFilePath = sourceFile+".enc";
        }

        String msgPattern = "%s file(%s) to file(%s) - %s";
        String msg = String.format(msgPattern, forLogger, sourceFile,targetFilePath,"START");
        log.info(msg);
                    
        Path sourcePath = Paths.get(sourceFile);
        Path targetPath = Paths.get(targetFilePath);
        
        // try-with-resources closes both streams whether the cipher succeeds or throws; opening
        // the target creates it or truncates it.
        try(final InputStream inStream = Files.newInputStream(sourcePath);
            final OutputStream outStream = Files.newOutputStream(targetPath)){
            
            // The byte count to process is taken once, from available() right after the file is
            // opened.
            int len = inStream.available();
            // A 100000-byte buffer.
            byte[] buf = new byte[0x186a0];
            int i = 0;
            while (i < len) {
                int j;
                // While more than a full buffer remains, chunks go through update and the rest
                // goes through doFinal. For 250000 bytes, update runs on 100000, update on 100000,
                // then doFinal on the last 50000. i advances by what read returned, so a short
                // read only adds a loop pass.
                if (len - i > buf.length) {
                    j = inStream.read(buf);
                    byte[] enc = chiper.update(buf, 0, j);
                    outStream.write(enc);
                } else {
                    j = inStream.read(buf, 0, len - i);
                    byte[] enc = chiper.doFinal(buf, 0, j);
                    outStream.write(enc);
                }
                i += j;
            }
            // An empty file skips the loop, so doFinal is called here to finish the cipher and
            // write whatever it yields for no input.
            if (len == 0) {
                outStream.write(chiper.doFinal());
            }
            
            msg = String.format(msgPattern, forLogger, sourceFile,targetFilePath,"SUCCESS");
            log.info(msg);
        }catch(Exception e){
            msg = String.format(msgPattern, forLogger, sourceFile,targetFilePath,"FAIL");
            // FAIL is logged at debug while START and SUCCESS go to info; the exception is logged
            // at error and rethrown to the caller.
            log.debug(msg);
            log.error(String.valueOf(e));
            throw e;
        }
        // Returns true on success; every failure ends in an exception instead.
        return true;
    }
}
