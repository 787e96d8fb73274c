package gov.zenlalix.einvoice.tky.util;

import java.util.Locale;
import java.util.Objects;

/**
 * Operating system checks on the os.name property; they choose the Windows or Linux upgrade package.
 */
public class SystemUtils {

    private static String osName() {
        return Objects.toString(System.getProperty("os.name"), "").toLowerCase(Locale.ROOT);
    }

    public static boolean isWindows() {
        return osName().startsWith("windows");
    }

    public static boolean isMac() {
        return osName().startsWith("mac");
    }

    public static boolean isUnix() {
        String os = osName();
        return os.contains("nix") || os.contains("nux");
    }
}
