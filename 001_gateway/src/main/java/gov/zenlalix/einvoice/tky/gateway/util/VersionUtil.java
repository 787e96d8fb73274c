/*
 * Reads build metadata from the classpath resource "/version.properties" into one lazily created
 * instance and exposes single keys: the random number, artifact id and version. getSslCaCert
 * treats the "build.sslCaCert" value as a file path, reads that file once and caches its bytes,
 * then returns a new stream over them on each call. The getters return null when a key or the file
 * is absent.
 */
package gov.zenlalix.einvoice.tky.gateway.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VersionUtil {

    private static final Logger log = LoggerFactory.getLogger(VersionUtil.class);
    private static VersionUtil versionUtil = null;
    private Properties versionProp = new Properties();
    /**
     * Cached certificate bytes shared by all callers; this stays null until a read returns data.
     */
    private static byte[] crtData;

    private VersionUtil(){}

    public static VersionUtil getVersionProp(){
        if(versionUtil == null){
            versionUtil = new VersionUtil();
            versionUtil.loadVersionProp();
        }
        return versionUtil;
    }

    public void loadVersionProp(){
        InputStream is = null;
        is = this.getClass().getResourceAsStream("/version.properties");
        try {
            Reader rd = new InputStreamReader(is, "UTF-8");
            versionProp.load(rd);
            rd.close();
        } catch (NullPointerException e) {
            log.error("version.properties not found");
        } catch (UnsupportedEncodingException e) {
            log.error("read properties Encoding UTF-8 Exception");
        } catch (IOException e) {
            log.error("can't read version.properties");
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                log.error("Failed to close streams.");
            }
        }
    }

    public static String getDefStr(){
        VersionUtil versionUtil = VersionUtil.getVersionProp();
        return versionUtil.versionProp.getProperty("build.randomNumber");
    }

    public static String getArtifactId(){
        VersionUtil versionUtil = VersionUtil.getVersionProp();
        return versionUtil.versionProp.getProperty("build.artifactId");
    }

    public static String getVersion(){
        VersionUtil versionUtil = VersionUtil.getVersionProp();
        return versionUtil.versionProp.getProperty("build.version");
    }

    /**
     * Synchronized so the cache check and the fill happen under one lock. Each caller gets its own
     * ByteArrayInputStream and can read it independently.
     */
    public static synchronized InputStream getSslCaCert() {
        if (Objects.nonNull(crtData) && crtData.length > 0) {
            return new ByteArrayInputStream(crtData);
        }
        VersionUtil versionUtil = VersionUtil.getVersionProp();
        String CaCertFile = versionUtil.versionProp.getProperty("build.sslCaCert");
        // Objects.toString maps null to "", so a missing key and a blank value both skip loading.
        if (!Objects.toString(CaCertFile, "").isBlank()) {
            try {
                if (Files.exists(Paths.get(CaCertFile))) {
                    log.info("load crt end {}", Paths.get(CaCertFile).toFile().getAbsolutePath());
                    crtData = Files.readAllBytes(Paths.get(CaCertFile));
                    // An empty file leaves a zero-length array, which the first check treats as
                    // not cached, so the next call reads the file again.
                    if (crtData.length > 0) {
                        return new ByteArrayInputStream(crtData);
                    }
                }
            } catch (IOException e) {
                log.error("自定憑證載入失敗", e);
            }
        }
        // Returned when there is no path, the file is absent or empty, or reading failed.
        return null;
    }
}
