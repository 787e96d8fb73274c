package gov.zenlalix.einvoice.tky.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers for path checks, directory creation, text file read/write and charset detection.
 * Most checks return false or throw rather than create anything, except where a method says it
 * makes directories.
 */
public class FileUtils {

	private static final Logger log = LoggerFactory.getLogger(FileUtils.class);

	public static String FILE_NOT_EXISTS = "檔案不存在";
	public static String DIRECTORY_NOT_EXISTS = "目錄不存在";
	public static String NO_PERMISSION = "無讀取權限";

	/**
	 * Returns false when the path text contains a single quote or any "..". The last replace
	 * removes every "..", so any change to the string means one was present. Example: "a/../b" and
	 * "report..xml" both return false.
	 */
	private static boolean checkPathTraversal(Path path) {
		String pathname = path.toString();
		String replacedPath = pathname.replace("'", "").replace("..\\", "").replace("../", "").replace("..", "");
		if (!pathname.equals(replacedPath)) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the argument unchanged when it passes the quote and ".." check, otherwise throws
	 * StopException. Paths.get throws InvalidPathException for text the file system cannot parse.
	 */
	public static String validateFile(String path) throws StopException {
		Path filePath = Paths.get(path);

		boolean safe = checkPathTraversal(filePath);
		if (safe) {
			return path;
		} else {
			throw new StopException("found backtracking in zip entry");
		}
	}

	/**
	 * Both paths are made canonical first, which resolves ".", ".." and symbolic links, so the
	 * prefix test compares final locations. Example: "/data/out/./x.xml" against "/data/out"
	 * returns "/data/out/x.xml".
	 */
	public static String validateFilename(String filename, String intendedDir) throws IOException {
		File file = new File(filename);
		String canonicalPath = file.getCanonicalPath();

		File intendedDirFile = new File(intendedDir);
		String canonicalIntendedDir = intendedDirFile.getCanonicalPath();

		if (Paths.get(canonicalPath).startsWith(Paths.get(canonicalIntendedDir))) {
			return canonicalPath;
		} else {
			throw new IllegalStateException("File is outside extraction target directory.");
		}
	}

	/**
	 * check {@link Path} file exists
	 * 
	 * @param path
	 * @return true if is exists; false if is not exists
	 * @throws IOException
	 */
	public static boolean isExists(Path path) throws IOException {
		// Files.exists throws NullPointerException for a null path; catching it makes a null path
		// count as missing.
		try {
			if (java.nio.file.Files.exists(path)) {
				return true;
			} else {
				return false;
			}

		} catch (NullPointerException e) {
			return false;
		}
	}

	/**
	 * check {@link Path} directory exists
	 * 
	 * @param path
	 * @return true if is exists; false if is not exists
	 * @throws IOException
	 */
	public static boolean isDirectories(Path path) throws IOException {
		// Also false when the path does not exist or its type cannot be read.
		if (!java.nio.file.Files.isDirectory(path)) {
			return false;
		}
		return true;
	}

	/**
	 * check {@link Path} file permission
	 * 
	 * @param path
	 * @return true if is readable; false if is no readable
	 * @throws IOException
	 */
	public static boolean checkPermission(Path path) throws IOException {
		if (!java.nio.file.Files.isReadable(path)) {
			return false;
		}
		return true;
	}

	/**
	 * check {@link Path} has no path traversal and its parent is a directory
	 * 
	 * @param path
	 * @return true if is valid path; false if is not valid path
	 * @throws IOException
	 */
	public static boolean checkFilePath(Path path) throws IOException {
		boolean result = checkPathTraversal(path);
		// The && short-circuits, so the parent is only looked up once the traversal check has
		// passed.
		result = result && isDirectories(path.toAbsolutePath().getParent());
		return result;
	}

	/**
	 * check {@link Path} file exists and file permission
	 * 
	 * @param path
	 * @return true if is file existed exists and has read permission; false if
	 *         is not file or not has read permission
	 * @throws IOException
	 */
	public static boolean checkFilePathExist(Path path) throws IOException {
		// The checks run in order: text check, parent directory, existence, readability. Each
		// later check runs only if the earlier ones passed.
		boolean result = checkFilePath(path);
		result = result && isExists(path);
		result = result && checkPermission(path);
		return result;
	}

	/**
	 * check {@link Path} is pure directory path
	 * 
	 * @param path
	 * @return true if is pure path; false if is not pure path
	 * @throws IOException
	 */
	public static boolean checkDirectoryPath(Path path) throws IOException {
		boolean result = checkPathTraversal(path);
		result = result && isDirectories(path);
		return result;
	}

	/**
	 * Check file and create directory if not exists
	 * 
	 * @param file
	 * @return true if the directories were created; false if the file already
	 *         exists or the directories could not be created
	 * 
	 * @throws IOException
	 */
	public static boolean checkFileAndMkdir(File file) throws IOException {
		// False when anything already exists at this path, even a regular file. Otherwise mkdirs
		// creates every missing level and returns false if that fails.
		if (file.exists()) {
			return false;
		} else {
			return file.mkdirs();
		}
	}

	/**
	 * Check Path and make directories if not exists
	 * 
	 * @param path
	 * @return true if is Path, then readWrite check passed; false if can't do
	 *         readWrite or readWrite check failed
	 * 
	 * @throws IOException
	 */
	public static boolean checkPathAuthAndMkdir(Path path) throws IOException {
		boolean result = true;
		// A missing path is created as a directory chain. An existing path must be readable and be
		// a directory. Writability is not checked on either branch.
		if (!isExists(path)) {
			if (!new File(path.toString()).mkdirs()) {
				result = false;
			}
		} else {
			if (!FileUtils.checkPermission(path)) {
				// NO_PERMISSION
				result = false;
			} else if (!path.toFile().isDirectory()) {
				// DIRECTORY_NOT_EXISTS
				result = false;
			}
		}

		return result;
	}

	public static String getSysPath(String path) throws UnsupportedEncodingException, IOException, StopException, NullPointerException {
		// System.getProperty returns null for an unset property, so getBytes then throws the
		// declared NullPointerException.
		InputStream inputStream = new ByteArrayInputStream(System.getProperty(path).getBytes("UTF-8"));
		SizedReader reader = new SizedReader(new InputStreamReader(inputStream, "UTF-8"));
		return reader.readLine();
	}

	public static String getFilePath(String path) throws UnsupportedEncodingException, IOException, StopException, NullPointerException {
		// Only the result of the first readLine is returned.
		InputStream inputStream = new ByteArrayInputStream(path.getBytes());
		SizedReader reader = new SizedReader(new InputStreamReader(inputStream, "UTF-8"));
		return reader.readLine();
	}

	public static String sepSymbol = File.separator;

	/**
	 * 過濾可能有風險的路徑
	 * 
	 * @param pathName
	 *            路徑
	 * @return 正常路徑
	 */
	public static String handlerPathName(String pathName) {
		// 預防 path traversal 弱點
		return pathName.replace("'", "").replace("..\\", "").replace("../", "").replace("..", "");
	}

	/**
	 * 偵測檔案編碼
	 * 
	 * @param file
	 *            檔案
	 * @param charset
	 *            編碼
	 * @return 編碼
	 */
	private static Charset detectCharset(File file, Charset charset) {

		FileInputStream fileInput = null;
		BufferedInputStream bufferedInput = null;
		try {

			fileInput = new FileInputStream(file);
			bufferedInput = new BufferedInputStream(fileInput);

			// A fresh decoder reports malformed input by throwing CharacterCodingException, an
			// IOException. The inner catch relies on that to reject the charset.
			CharsetDecoder decoder = charset.newDecoder();
			decoder.reset();

			byte[] buffer = new byte[512];
			boolean identified = false;
			// An empty file makes the first read return -1, so the loop never runs and null is
			// returned. The charset is accepted as soon as any one 512-byte chunk decodes.
			while (bufferedInput.read(buffer) >= 0 && !identified) {
				try {
					decoder.decode(ByteBuffer.wrap(buffer));
					identified = true;
				} catch (IOException e) {
					identified = false;
				}
			}

			// Closed again in finally; closing an already closed stream has no effect.
			bufferedInput.close();
			return identified ? charset : null;

		} catch (IOException e) {

			return null;

		} finally {

			if (bufferedInput != null) {
				try {
					bufferedInput.close();
				} catch (IOException e) {
					log.error("close file error");
				}
			}
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException e) {
					log.error("close file error");
				}
			}
		}
	}

	/**
	 * 檢查路徑是否有存取權限
	 * 
	 * @param path
	 *            路徑
	 * @return true: 有存取權限; false: 無存取權限
	 */
	private static boolean checkAvailable(Path path) {

		// readable 與writable 需同時具備
		if (java.nio.file.Files.isReadable(path) && java.nio.file.Files.isWritable(path)) {

			return true;

		} else {

			// A path that does not exist yet is judged by its nearest existing ancestor, so a new
			// file under a readable, writable folder passes. Example: /data/new/a.txt and
			// /data/new are missing and /data is writable, so the result is true. notExists is
			// false when existence cannot be determined, so such a path is rejected.
			if (java.nio.file.Files.notExists(path)) {
				Path parentPath = path.getParent();
				// No parent is left, as for a root or a single relative name, so the path counts
				// as available.
				return (parentPath == null) ? true : checkAvailable(parentPath);
			} else {
				return false;
			}
		}
	}

	/**
	 * 檢查路徑是否有存取權限
	 * 
	 * @param file
	 *            路徑
	 * @return true: 有存取權限; false: 無存取權限
	 */
	public static boolean checkAvailable(File file) {

		// readable 與writable 需同時具備
		if (file.canRead() && file.canWrite()) {

			return true;

		} else {

			// getParentFile is null for a single relative name such as "a.txt", which is then
			// treated as available.
			if (!file.exists()) {
				File parentFile = file.getParentFile();
				return (parentFile == null) ? true : checkAvailable(parentFile);
			} else {
				return false;
			}
		}
	}

	/**
	 * 以路徑轉換成一個檔案物件
	 * 
	 * @param path
	 *            檔案路徑
	 * @return 檔案物件
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	private static File convertToFile(Path path) throws SecurityException, IllegalArgumentException, IOException {

		File file = path.toFile();

		// Access is checked before the path is made canonical, so a file that fails the check
		// never reaches getCanonicalPath.
		if (checkAvailable(file)) {

			// 判斷目錄遍歷
			String canonicalPath = file.getCanonicalPath();
			String absolutePath = file.getAbsolutePath();
			// The two paths differ when the path has "." or ".." segments or passes through a
			// symbolic link. Example: "/data/./a.txt" has the canonical form "/data/a.txt" and is
			// rejected.
			if (!canonicalPath.equals(absolutePath)) {
				throw new IllegalArgumentException("目錄遍歷");
			}

			return file;

		} else {

			throw new SecurityException("沒有檔案存取權限");
		}
	}

	/**
	 * 檢查路徑是否有存取權限，若有權限則自動建立目錄
	 * 
	 * @param path
	 *            路徑
	 * @return true: 有存取權限; false: 無存取權限
	 * @throws IOException
	 */
	public static boolean makeDirs(Path path) throws IOException {

		// Creates only the parent directory chain, not the path itself, so a file path gets its
		// folder ready. createDirectories does nothing for folders that already exist. Returns
		// false without creating anything if either check fails.
		if (checkAvailable(path)) {

			Path parentPath = path.getParent();
			if (checkAvailable(parentPath)) {

				java.nio.file.Files.createDirectories(parentPath);
				return true;
			}
		}

		return false;
	}

	/**
	 * 取得上層的路徑
	 * 
	 * @param path
	 *            路徑
	 * @return 上層路徑
	 * @throws IllegalArgumentException
	 */
	public static Path getParentPath(Path path) throws IllegalArgumentException, SecurityException {
		if (null == path) {
			throw new IllegalArgumentException("路徑不得為空");
		}
		// Throws instead of returning null when the path or its parent fails the access check.
		if (checkAvailable(path)) {
			Path parentPath = path.getParent();
			if (checkAvailable(parentPath)) {
				return parentPath;
			}
		}

		throw new SecurityException("沒有檔案存取權限");
	}

	/**
	 * 以完整路徑取得檔案物件
	 * 
	 * @param pathName
	 *            檔案路徑
	 * @return 檔案物件
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	public static File openFile(String pathName) throws SecurityException, IllegalArgumentException, IOException {

		// openPath strips quotes and ".." and creates the parent folder, then convertToFile
		// repeats the access check and rejects non-canonical paths.
		Path path = openPath(pathName);
		return convertToFile(path);
	}

	/**
	 * 以目錄路徑及檔名取得檔案物件
	 * 
	 * @param pathName
	 *            目錄路徑
	 * @param fileName
	 *            檔名
	 * @return 檔案路徑
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	public static File openFile(String pathName, String fileName) throws SecurityException, IllegalArgumentException,
			IOException {

		Path path = openPath(pathName, fileName);
		return convertToFile(path);
	}

	/**
	 * 由完整路徑開啟目錄路徑物件
	 * 
	 * @param pathName
	 *            完整路徑
	 * @return 目錄路徑
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	public static Path openPath(String pathName) throws SecurityException, IllegalArgumentException, IOException {

		if (null == pathName) {
			throw new IllegalArgumentException("檔案路徑不得為空");
		}

		// handlerPathName strips the sequences rather than rejecting them. Example: "a/../b"
		// becomes "a/b".
		Path path = Paths.get(handlerPathName(pathName));

		if (checkAvailable(path)) {

			// The result of makeDirs is ignored. It only prepares the parent folder so a later
			// write can create the file.
			makeDirs(path);
			return path;

		} else {

			throw new SecurityException("沒有檔案存取權限");
		}
	}

	/**
	 * 由目錄路徑跟檔名開啟目錄路徑物件
	 * 
	 * @param pathName
	 *            目錄路徑
	 * @param fileName
	 *            檔名
	 * @return 目錄路徑
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws IOException
	 */
	public static Path openPath(String pathName, String fileName) throws SecurityException, IllegalArgumentException,
			IOException {

		if (pathName == null || fileName == null) {
			throw new IllegalArgumentException("路徑或檔名不得為空");
		}

		// Each part is stripped on its own before joining. Example: ("out", "../x.txt") becomes
		// out/x.txt.
		Path path = Paths.get(handlerPathName(pathName), handlerPathName(fileName));

		if (checkAvailable(path)) {

			makeDirs(path);
			return path;

		} else {

			throw new SecurityException("沒有檔案存取權限");
		}
	}

	/**
	 * 讀取文字檔，並以指定字碼解讀檔案內容
	 * 
	 * @param path
	 *            檔案路徑
	 * @param charset
	 *            編碼
	 * @return 每行文字
	 * @throws SecurityException
	 * @throws IOException
	 */
	public static List<String> readTextFile(Path path, Charset charset) throws SecurityException, IOException {

		if (checkAvailable(path)) {
			if (java.nio.file.Files.exists(path)) {

				byte[] fileContentBytes = java.nio.file.Files.readAllBytes(path);
				String fileContents = new String(fileContentBytes, charset);
				// Lines end in "\r\n" or "\n", whatever the platform's own separator. Trailing empty
				// lines are dropped, and an empty file gives one empty string.
				String[] lines = fileContents.split("\\r?\\n");

				// The list is fixed-size; add and remove throw UnsupportedOperationException.
				return Arrays.asList(lines);

			} else {

				throw new IOException(path + "檔案不存在");
			}

		} else {

			throw new SecurityException("沒有檔案存取權限");
		}
	}

	/**
	 * 將文字檔內容儲存到指定的路徑
	 * 
	 * @param path
	 *            檔案路徑含檔名
	 * @param charset
	 *            編碼
	 * @param textList
	 *            每行文字
	 * @throws SecurityException
	 * @throws IOException
	 */
	public static void writeTextFile(Path path, Charset charset, List<String> textList) throws SecurityException,
			IOException {

		if (checkAvailable(path)) {
			// With APPEND, existing content is kept and each line is added followed by the
			// platform line separator. The parent folder is not created here.
			java.nio.file.Files.write(path, textList, charset, java.nio.file.StandardOpenOption.CREATE,
					java.nio.file.StandardOpenOption.WRITE, java.nio.file.StandardOpenOption.APPEND);
		} else {
			throw new SecurityException("沒有檔案存取權限");
		}
	}

	/**
	 * 偵測檔案編碼
	 * 
	 * @param file
	 *            檔案
	 * @return 編碼
	 */
	public static Charset detectCharset(File file) {

		if (file == null) {
			return null;
		}

		// Order matters: the first charset that decodes is returned. Plain ASCII content decodes
		// under GBK, so GBK is reported for it. Returns null when none decodes.
		String[] charsets = { "GBK", "UTF-8", "UTF-16", "UTF-32" };

		Charset charset = null;
		for (String charsetName : charsets) {
			charset = detectCharset(file, Charset.forName(charsetName));
			if (charset != null) {
				break;
			}
		}

		return charset;
	}
}
