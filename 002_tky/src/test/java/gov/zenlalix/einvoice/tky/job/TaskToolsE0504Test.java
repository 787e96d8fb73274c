package gov.zenlalix.einvoice.tky.job;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import gov.zenlalix.einvoice.tky.util.DistKMSService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TaskToolsE0504Test {

    @Test
    void fileEncryptedByDistKMSServiceComesBackThroughDecryptE0504(@TempDir Path dir) throws Exception {
        // larger than the 100000-byte buffer, so both the update and the doFinal branch are used
        byte[] content = new byte[250_000];
        new Random(504).nextBytes(content);
        Path plain = Files.write(dir.resolve("E0504.zip"), content);
        Path encoded = dir.resolve("E0504.zip.encode");
        Path decoded = dir.resolve("E0504.zip.decode");
        String key = "12345678" + "11305";

        new DistKMSService(key).encryptFile(plain.toString(), encoded.toString());
        assertFalse(Arrays.equals(content, Files.readAllBytes(encoded)));

        TaskTools.decryptE0504(key, encoded.toString(), decoded.toString());
        assertArrayEquals(content, Files.readAllBytes(decoded));
    }
}
