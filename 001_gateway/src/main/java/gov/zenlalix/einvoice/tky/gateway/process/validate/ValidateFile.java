/*
 * Checks applied before validation: a size cap on a file or stream, and tests on an identifier
 * string.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ValidateFile {

	private static final Logger log = LoggerFactory.getLogger(ValidateFile.class);
	/**
	 * 15 * 1024 * 1024 = 15,728,640 bytes. A file of exactly this size passes, and one byte more
	 * fails.
	 */
	private static long limitFileSize = 15 * 1024 * 1024;

	public static Boolean validateFileSize(File fl) {
		FileChannel fc = null;
		// A missing path or a directory returns FALSE, as does an I/O error while reading the
		// size.
		if (fl.exists() && !fl.isDirectory()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(fl);
				fc = fis.getChannel();
				if (fc.size() > limitFileSize) {
					return Boolean.FALSE;
				}
			} catch (IOException e) {
				return Boolean.FALSE;
			} finally {
				try {
					if (fis != null)
						fis.close();
				} catch (IOException e) {
					log.error("file close io error");
				}
			}
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public static Boolean validateFileSize(InputStream is) {
		try {
			// available() counts only the bytes readable without blocking, so the cap applies to
			// that count, not to the stream's full length.
			if (is.available() > limitFileSize) {
				return Boolean.FALSE;
			}
		} catch (IOException e) {
			return Boolean.FALSE;
		}
		return Boolean.TRUE;
	}

	public static Boolean isConsumer(String ban) {
		// Removes every zero and every whitespace character, so "00000000", "0 0" and "" all
		// return TRUE. A null argument throws.
		if (ban.replaceAll("0", "").replaceAll("\\s", "").length() == 0) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}

	public static Boolean isBan(String ban) {
		if (isConsumer(ban)) {
			return Boolean.FALSE;
		}
		// Example: "12345678" returns TRUE, "1234567" returns FALSE, and "00000000" was already
		// rejected above as a consumer.
		if (ban.length() == 8) {
			return Boolean.TRUE;
		}
		return Boolean.FALSE;
	}
}
