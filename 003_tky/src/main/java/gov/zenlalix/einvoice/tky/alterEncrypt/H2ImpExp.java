/*
 * Carries the turnkey H2 data across two H2 engine versions by running each version's RunScript
 * tool in a child java process. exportFiles writes h2_export.sql with one csvWrite call per table
 * in c_tableList. It runs that file with the older jar, which leaves one TABLE.csv per table in
 * the database's folder. importFiles reads the header line of each CSV in a given folder and
 * writes h2_import.sql with one INSERT from csvRead per table. It runs that file with the newer
 * jar, so the export must come first and the target tables must already exist. Both jars are found
 * in an h2engine folder located relative to where this class was loaded from.
 */
package gov.zenlalix.einvoice.tky.alterEncrypt;

import gov.zenlalix.einvoice.tky.util.SizedReader;
import gov.zenlalix.einvoice.tky.util.StopException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/*
 * 資料先轉換成 CSV 檔案匯出, 再從 CSV 檔案匯入.
 * 匯出時使用 v1.4.197 版本的 h2 處理, 匯入時則使用 v2.1.214 版本.
 */
public class H2ImpExp {
	// h2 引擎 jar 檔案所在的目錄名稱
	private static final String c_h2engineFolder  = "h2engine";
	/**
	 * Used only by exportFiles to read the existing database.
	 */
	private static final String c_oldH2Jar        = "h2-1.4.197.jar";
	/**
	 * Used only by importFiles to load the CSV data into the target database.
	 */
	private static final String c_newH2Jar        = "h2-2.1.214.jar";
	
	/**
	 * Default database file name, used when the caller passes a directory instead of a database
	 * path.
	 */
	private static final String c_H2DbFile = "EINVTurnkey";
	private static final String c_exportSqlFile   = "h2_export.sql";
	private static final String c_importSqlFile   = "h2_import.sql";
	
	/**
	 * Table names in upper case; each one yields a CSV file named TABLE.csv on export and is read
	 * back under the same name on import.
	 */
	private static final String[] c_tableList = {
		"FROM_CONFIG",   "SCHEDULE_CONFIG", "SIGN_CONFIG", "TASK_CONFIG", "TO_CONFIG", 
		"TURNKEY_MESSAGE_LOG", "TURNKEY_MESSAGE_LOG_DETAIL", "TURNKEY_SEQUENCE", "TURNKEY_SYSEVENT_LOG", 
		"TURNKEY_TRANSPORT_CONFIG", "TURNKEY_USER_PROFILE"
	};
	
	
	/**
	 * Resolves the h2engine folder as a sibling of the folder that contains this class's code
	 * location. For example, a class loaded from /app/lib/tky.jar gives h2jarFolder /app/lib, and
	 * the result is /app/h2engine. This method does not check that the folder exists.
	 */
	private static File getH2EngineFolder() throws StopException {
		// 先取出目前程式位置，再往上一層取得 JAR 內容目錄， 
		// 再往上一層取得專案目錄, 再加上 h2engine 目錄
		File srcFile = null;
		
		File h2EngineFolder = null;
		File h2jarFolder  = null;
		
		// 找尋 h2engine 資料夾位置
		try {
			// getLocation().toURI() can throw, for instance on a malformed URI; the catch turns
			// any such failure into a StopException.
			srcFile = new File(H2ImpExp.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			
			h2jarFolder = srcFile.getParentFile();
			
		} catch (Exception e) {
			// Renders the stack trace into a string so it travels inside the StopException
			// message.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			
			e.printStackTrace(ps);
			throw new StopException(String.format("取得 H2 引擎目錄時例外: %s\n%s", e, baos.toString(StandardCharsets.UTF_8)));
		}
		
		// If h2jarFolder has no parent, getParent returns null, and File(null, child) resolves
		// h2engine relative to the working directory.
		h2EngineFolder = new File (h2jarFolder.getParent(), c_h2engineFolder);
		
		return h2EngineFolder;
	}
		
	
	/**
	 * Writes the export script into workFolder, and the CSV paths it names point into that same
	 * folder. FileWriter truncates any previous h2_export.sql.
	 */
	private static File generateExportSql(File workFolder) throws StopException {
		File sqlFile;		// 匯入 或 匯出 所使用的 SQL 描述檔案.
		
		sqlFile = new File(workFolder, c_exportSqlFile);
		
		try {
			Writer writer = new FileWriter(sqlFile);
			
			for (String tabName : c_tableList) {
				File csvFile = new File(workFolder, String.format("%s.csv", tabName));
				// For TURNKEY_USER_PROFILE only, rows whose USER_ID is tky are left out of the
				// CSV; every other table is exported in full.
				if (tabName.equals("TURNKEY_USER_PROFILE")) {
					// 查詢字串本身位於 SQL 字串常數中, 內層的單引號需要加倍
					writer.write(String.format("call csvWrite('%s', 'SELECT * FROM %s WHERE USER_ID <> ''%s''', 'charset=UTF-8');\n", csvFile.getPath(), tabName, "tky"));
				} else {
					writer.write(String.format("call csvWrite('%s', 'SELECT * FROM %s', 'charset=UTF-8');\n", csvFile.getPath(), tabName));
				}
			}
			writer.close();
		}
		catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			
			e.printStackTrace(ps);
			throw new StopException(String.format("產生匯出指令檔案時例外: %s\n%s", e, baos.toString(StandardCharsets.UTF_8)));
		}

		return sqlFile;
	}
	
	
	// 讀取各 CSV 檔案的標題列, 作為匯入時的資料庫欄位名稱
	private static File generateImportSql(File sqlFolder, File workFolder) throws StopException {
		File sqlFile;		// 匯入 或 匯出 所使用的 SQL 描述檔案.
		
		// The script goes into sqlFolder, the database's parent folder, while the CSV files are
		// read from workFolder, which may be a different folder.
		sqlFile = new File(sqlFolder, c_importSqlFile);
		
		try (Writer writer = new FileWriter(sqlFile)) {
			
			for (String tabName : c_tableList) {
				File csvFile = new File(workFolder.getPath(), String.format("%s.csv", tabName));
				String columnNames;
				
				// Only the first line of each CSV is read, and it is used verbatim as the column
				// list of the INSERT. A missing CSV file raises an exception here, which is
				// wrapped into a StopException.
				try (FileInputStream fis = new FileInputStream(csvFile)) {
					SizedReader reader = new SizedReader(new InputStreamReader(fis, StandardCharsets.UTF_8));
					
					columnNames = reader.readLine();
				}
		
				// Supplying the header as the column list makes SELECT * from csvRead match the
				// table columns by name in CSV order, not by the table's declared order.
				writer.write(String.format("INSERT INTO %s (%s) SELECT * FROM csvRead('%s', null, 'charset=UTF-8');\n", 
											tabName, columnNames, csvFile.getPath()));
			}
		}
		catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			
			e.printStackTrace(ps);
			throw new StopException(String.format("產生匯出指令檔案時例外: %s\n%s", e, baos.toString(StandardCharsets.UTF_8)));
		}

		return sqlFile;
	}	
	
	
	
	
	/**
	 * outVolumeFile may be either the database path or a directory holding EINVTurnkey. The CSV
	 * files and the export script are written to the database's parent folder. Only -user is
	 * passed to RunScript, with no password argument.
	 */
	public static void exportFiles(File workFolder, String userName, File outVolumeFile) throws StopException {
		File h2EngineFile;				// jar 引擎檔案: h2-1.4.197.jar 
		File exportSqlFile;		// 匯出指令檔: h2_export.sql

        
        // 若指定的是目錄, 則使用其中的 EINVTurnkey 資料庫檔案
        if (outVolumeFile.isDirectory()) {
        	outVolumeFile = new File(outVolumeFile, c_H2DbFile);
        }
        
        String dbUrl = String.format("jdbc:h2:file:%s", outVolumeFile.getPath());
        h2EngineFile = new File(getH2EngineFolder(), c_oldH2Jar);
        
		// Passing the database's parent makes the CSV files land beside the database file;
		// importFiles later needs that folder as its inputFolder.
		exportSqlFile = generateExportSql(outVolumeFile.getParentFile());
               
		// 開始匯出
        String[] cmdArray = new String[] {
            "java", "-cp", h2EngineFile.getPath(), "org.h2.tools.RunScript", 
            "-url", dbUrl, 
            "-user", userName,
            "-script", exportSqlFile.getPath()
        };

        // redirectErrorStream(true) merges stderr into stdout. The error-stream loop below
        // therefore reads nothing, and all tool output ends up in stdOutput.
        try {
            // 啟動一個外部程序執行 h2 RunScript
            Process process = new ProcessBuilder(cmdArray).redirectErrorStream(true).start();

            StringBuilder stdOutput = new StringBuilder();
            StringBuilder stdError = new StringBuilder();
            String line;

            // 獲取標準輸出
            SizedReader reader = new SizedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            // stdout is read to its end before waitFor, so the child cannot block on a full output
            // pipe.
            while ((line = reader.readLine()) != null) {
                stdOutput.append(line).append('\n');
            }
            reader.close();

            // 等待進程結束
            int exitCode = process.waitFor();

            // 獲取標準錯誤
            reader = new SizedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
            while ((line = reader.readLine()) != null) {
                stdError.append(line).append('\n');
            }
            reader.close();

            // A nonzero exit code becomes a StopException that carries the collected output.
            // "java" is resolved through the operating system's PATH.
            if (exitCode != 0) {
                throw new StopException(String.format("匯出程式執行錯誤, 返回碼: %d\nSTDOUT:\n%s\n\nSTDERR:\n%s\n", exitCode, stdOutput, stdError));
            }

        } catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			
			e.printStackTrace(ps);
            throw new StopException(String.format("匯出程式執行時例外: %s\n%s", e, baos.toString(StandardCharsets.UTF_8)));
        }
	
	}   // end of exportFiles
	

	/**
	 * inVolumeFile names the target database (or a directory holding EINVTurnkey), and inputFolder
	 * holds the CSV files from the export. The import script is written beside the target
	 * database.
	 */
	public static void importFiles(File inVolumeFile, String userName, File inputFolder) throws StopException {
		File h2EngineFile;				// jar 引擎檔案: h2-2.1.214.jar 
		File importSqlFile;		// 匯入指令檔: h2_import.sql
		
		String classPath;

        
        if (inVolumeFile.isDirectory()) {
        	inVolumeFile = new File(inVolumeFile, c_H2DbFile);
        }
        
        String dbUrl = String.format("jdbc:h2:file:%s", inVolumeFile.getPath());
        h2EngineFile = new File(getH2EngineFolder(), c_newH2Jar);
        
		// The script folder and the CSV folder are separate arguments, so the CSV files need not
		// sit next to the new database.
		importSqlFile = generateImportSql(inVolumeFile.getParentFile(), inputFolder);
        System.out.println("h2Engine: " + h2EngineFile.getPath() + ", sqlFile: " + importSqlFile.getPath());
		
		classPath = h2EngineFile.getPath();
		
		// 開始匯入
        String[] cmdArray = new String[] {
            "java", "-cp", classPath, "org.h2.tools.RunScript", 
            "-url", dbUrl, 
            "-user", userName,
            "-script", importSqlFile.getPath()
        };

        // Same process handling as exportFiles: stderr is merged into stdout, and output is
        // drained before waiting for the exit code.
        try {
            // 啟動一個外部程序執行 h2 RunScript
            Process process = new ProcessBuilder(cmdArray).redirectErrorStream(true).start();

            StringBuilder stdOutput = new StringBuilder();
            StringBuilder stdError = new StringBuilder();
            String line;

            // 獲取標準輸出
            SizedReader reader = new SizedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
            while ((line = reader.readLine()) != null) {
                stdOutput.append(line).append('\n');
            }
            reader.close();

            // 等待進程結束
            int exitCode = process.waitFor();

            // 獲取標準錯誤
            reader = new SizedReader(new InputStreamReader(process.getErrorStream(), StandardCharsets.UTF_8));
            while ((line = reader.readLine()) != null) {
                stdError.append(line).append('\n');
            }
            reader.close();

            // A nonzero exit code, for example from a missing table or a column-name mismatch in a
            // CSV header, ends the import with a StopException that holds the captured output.
            if (exitCode != 0) {
                throw new StopException(String.format("匯入程式執行錯誤, 返回碼: %d\nSTDOUT:\n%s\n\nSTDERR:\n%s\n", exitCode, stdOutput, stdError));
            }

        } catch (Exception e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(baos);
			
			e.printStackTrace(ps);
            throw new StopException(String.format("匯入程式執行時例外: %s\n%s", e, baos.toString(StandardCharsets.UTF_8)));
        }

	}    // end of importFiles
	
	
}
