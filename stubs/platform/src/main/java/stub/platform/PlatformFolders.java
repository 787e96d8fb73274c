/*
 * Stand-in for the e-invoice platform's file store: each transport account's SFTP home with its
 * "in" folder (SendFile puts files there) and "out" folder (ReceiveFile takes them from there),
 * the messages the platform keeps, and the version's downloads. All under one data folder:
 * sftp/{account}/in, sftp/{account}/out, store/{account}, download, tmp.
 */
package stub.platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class PlatformFolders {
	private final Path dataFolder;

	public PlatformFolders(Path dataFolder, PlatformData data) throws IOException {
		this.dataFolder = dataFolder.toAbsolutePath();
		for (String account : data.accountIds()) {
			Files.createDirectories(inFolder(account));
			Files.createDirectories(outFolder(account));
		}
		Files.createDirectories(this.dataFolder.resolve("download"));
		Files.createDirectories(this.dataFolder.resolve("tmp"));
	}

	public Path dataFolder() {
		return dataFolder;
	}

	public Path home(String account) {
		return dataFolder.resolve("sftp").resolve(account);
	}

	public Path inFolder(String account) {
		return home(account).resolve("in");
	}

	public Path outFolder(String account) {
		return home(account).resolve("out");
	}

	public Path storeFolder(String account) throws IOException {
		return Files.createDirectories(dataFolder.resolve("store").resolve(account));
	}

	/** The file of this name in the account's "in" folder, or null for a name that is not a plain file name. */
	public Path inFile(String account, String name) {
		return isPlainName(name) ? inFolder(account).resolve(name) : null;
	}

	/** The file of this name in the download folder, or null for a name that is not a plain file name. */
	public Path downloadFile(String name) {
		return isPlainName(name) ? dataFolder.resolve("download").resolve(name) : null;
	}

	private static boolean isPlainName(String name) {
		return name != null && !name.isBlank() && !name.contains("/") && !name.contains("\\") && !name.equals(".")
				&& !name.equals("..");
	}

	/**
	 * Writes the content beside the data and moves it into place in one step, so an SFTP listing
	 * never shows a half-written file.
	 */
	public void deliver(byte[] content, Path target) throws IOException {
		Path temp = Files.createTempFile(dataFolder.resolve("tmp"), "deliver", ".part");
		Files.write(temp, content);
		Files.createDirectories(target.getParent());
		Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
	}
}
