/*
 * Moves the contents of an H2 turnkey database from one H2 engine jar to another by way of CSV
 * files. Export writes a script of csvWrite calls, one per selected table, into the database
 * folder and runs it with the older jar in a child java process that runs org.h2.tools.RunScript.
 * Import builds a script of INSERT ... SELECT FROM csvRead statements from those CSVs and runs it
 * with the newer jar. A type code picks the tables on both sides: 0 is every listed table, 1 is
 * all but the three log tables, and 2 is only those three. Export and import must therefore be
 * called with the same type.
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

public class H2ImpExp {

	/**
	 * Tables copied, in this order. Each one becomes <TABLE>.csv in the working folder, and import
	 * inserts them in the same order.
	 */
	private static final String[] c_tableList = new String[] {
		//INSERT FILE TABLE NAME HERE
		"FROM_CONFIG",
		"SCHEDULE_CONFIG",
		"SIGN_CONFIG",
		"TASK_CONFIG",
		"TO_CONFIG",
		"TURNKEY_MESSAGE_LOG",
		"TURNKEY_MESSAGE_LOG_DETAIL",
		"TURNKEY_SEQUENCE",
		"TURNKEY_SYSEVENT_LOG",
		"TURNKEY_TRANSPORT_CONFIG",
		"TURNKEY_USER_PROFILE",
	};

	/**
	 * Folder holding both H2 jars named below. It sits beside the folder the program is loaded
	 * from.
	 */
	private static final String c_h2engineFolder = "h2engine";
	private static final String c_oldH2Jar = "h2-2.1.214.jar";
	private static final String c_newH2Jar = "h2-2.2.224.jar";
	private static final String c_H2DbFile = "EINVTurnkey";
	
	private static final String c_exportSqlFile = "h2_export.sql";
	private static final String c_importSqlFile = "h2_import.sql";
	
	/**
	 * Finds the engine folder from where this class was loaded. For a class loaded from
	 * /app/lib/tool.jar, classDir is /app/lib and the result is /app/h2engine. Any failure, such
	 * as a code source location that is not a file URI, becomes a StopException that carries the
	 * stack trace.
	 */
	private static File getH2EngineFolder() throws StopException {
		File classDir;
		try {
			classDir = new File(H2ImpExp.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();	
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"取得 H2 引擎目錄時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
		return new File(classDir.getParent(), c_h2engineFolder);
	}
	
	/**
	 * Writes h2_export.sql into folder for the type 1 set, overwriting any earlier script. Each
	 * line exports one table: for folder /d/bak the FROM_CONFIG line is call
	 * csvWrite('/d/bak/FROM_CONFIG.csv', 'SELECT * FROM FROM_CONFIG', 'charset=UTF-8');
	 */
	private static File generateExportConfigSql(File folder) throws StopException {
		File file = new File(folder, c_exportSqlFile);
		try {
			Writer writer = new FileWriter(file);
			for (String table: c_tableList) {
				// Skips the three log tables, which belong to the type 2 set.
				if(!(table.equals("TURNKEY_MESSAGE_LOG") || table.equals("TURNKEY_MESSAGE_LOG_DETAIL") || table.equals("TURNKEY_SYSEVENT_LOG"))) {
					// The CSV name is the table name, because import reads the file back under
					// that same name. Single quotes in the path are doubled, so a folder such as
					// /d/it's stays one SQL literal.
					File entry = new File(folder, String.format("%s.csv", table));
					if(table.equals("TURNKEY_USER_PROFILE")) {
						// Rows whose USER_ID is tky are left out. Its quotes are doubled because
						// the query sits inside a quoted string argument.
						writer.write(String.format(
								"call csvWrite('%s', 'SELECT * FROM %s WHERE USER_ID <> ''%s''', 'charset=UTF-8');\n",
								entry.getPath().replace("'", "''"),
								table,
								"tky"
								)
						);
					}else {
						writer.write(String.format(
								"call csvWrite('%s', 'SELECT * FROM %s', 'charset=UTF-8');\n",
								entry.getPath().replace("'", "''"),
								table
							)
						);
					}				
				}

			}
			// Closing the writer flushes the script before the caller runs it.
			writer.close();
			return file;			
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"產生匯出指令檔案時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
	}
	
	/**
	 * Same script file and format as above, limited to the three log tables for type 2.
	 */
	private static File generateExportLogSql(File folder) throws StopException {
		File file = new File(folder, c_exportSqlFile);
		try {
			Writer writer = new FileWriter(file);
			for (String table: c_tableList) {
				if(table.equals("TURNKEY_MESSAGE_LOG") || table.equals("TURNKEY_MESSAGE_LOG_DETAIL") || table.equals("TURNKEY_SYSEVENT_LOG")) {
					File entry = new File(folder, String.format("%s.csv", table));
					if(table.equals("TURNKEY_USER_PROFILE")) {
						writer.write(String.format(
								"call csvWrite('%s', 'SELECT * FROM %s WHERE USER_ID <> ''%s''', 'charset=UTF-8');\n",
								entry.getPath().replace("'", "''"),
								table,
								"tky"
								)
						);
					}else {
						writer.write(String.format(
								"call csvWrite('%s', 'SELECT * FROM %s', 'charset=UTF-8');\n",
								entry.getPath().replace("'", "''"),
								table
							)
						);
					}				
				}

			}
			writer.close();
			return file;			
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"產生匯出指令檔案時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
	}
	
	/**
	 * Exports every listed table for type 0, with the same tky filter on TURNKEY_USER_PROFILE.
	 */
	private static File generateExportSql(File folder) throws StopException {
		File file = new File(folder, c_exportSqlFile);
		try {
			Writer writer = new FileWriter(file);
			for (String table: c_tableList) {
				File entry = new File(folder, String.format("%s.csv", table));
				if(table.equals("TURNKEY_USER_PROFILE")) {
					writer.write(String.format(
							"call csvWrite('%s', 'SELECT * FROM %s WHERE USER_ID <> ''%s''', 'charset=UTF-8');\n",
							entry.getPath().replace("'", "''"),
							table,
							"tky"
							)
					);
				}else {
					writer.write(String.format(
							"call csvWrite('%s', 'SELECT * FROM %s', 'charset=UTF-8');\n",
							entry.getPath().replace("'", "''"),
							table
						)
					);
				}				
			}
			writer.close();
			return file;			
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"產生匯出指令檔案時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
	}
	
	/**
	 * Writes h2_import.sql into folder from the CSVs found in filefolder, for type 0. Every listed
	 * table needs its CSV, and a missing one throws FileNotFoundException, which is reported as a
	 * StopException.
	 */
	private static File generateImportSql(File folder, File filefolder) throws StopException {
		File file = new File(folder, c_importSqlFile);
		try (Writer writer = new FileWriter(file)) {
			for (String table: c_tableList) {
				File entry = new File(filefolder.getPath(), String.format("%s.csv", table));
				try (FileInputStream stream = new FileInputStream(entry)) {
					SizedReader reader = new SizedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
					// The CSV's first line, its header, becomes the column list. csvRead with null
					// columns also treats that line as the header, so SELECT * returns only the
					// data rows, in the same column order. For example, a header ID,NAME gives
					// INSERT INTO T (ID,NAME) SELECT * FROM csvRead(...).
					writer.write(String.format(
							"INSERT INTO %s (%s) SELECT * FROM csvRead('%s', null, 'charset=UTF-8');\n",
							table,
							reader.readLine(),
							entry.getPath().replace("'", "''")
						)
					);
				}
			}
			return file;
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"產生匯出指令檔案時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
	}
	
	/**
	 * Type 1 variant: the three log tables are skipped, so their CSVs need not exist.
	 */
	private static File generateImportConfigSql(File folder, File filefolder) throws StopException {
		File file = new File(folder, c_importSqlFile);
		try (Writer writer = new FileWriter(file)) {
			for (String table: c_tableList) {
				if(!(table.equals("TURNKEY_MESSAGE_LOG") || table.equals("TURNKEY_MESSAGE_LOG_DETAIL") || table.equals("TURNKEY_SYSEVENT_LOG"))) {
					File entry = new File(filefolder.getPath(), String.format("%s.csv", table));
					try (FileInputStream stream = new FileInputStream(entry)) {
						SizedReader reader = new SizedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
						writer.write(String.format(
								"INSERT INTO %s (%s) SELECT * FROM csvRead('%s', null, 'charset=UTF-8');\n",
								table,
								reader.readLine(),
								entry.getPath().replace("'", "''")
							)
						);
					}
				}
			}
			return file;
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"產生匯出指令檔案時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
	}
	
	/**
	 * Type 2 variant: only the three log tables' CSVs are read.
	 */
	private static File generateImportLogSql(File folder, File filefolder) throws StopException {
		File file = new File(folder, c_importSqlFile);
		try (Writer writer = new FileWriter(file)) {
			for (String table: c_tableList) {
				if((table.equals("TURNKEY_MESSAGE_LOG") || table.equals("TURNKEY_MESSAGE_LOG_DETAIL") || table.equals("TURNKEY_SYSEVENT_LOG"))) {
					File entry = new File(filefolder.getPath(), String.format("%s.csv", table));
					try (FileInputStream stream = new FileInputStream(entry)) {
						SizedReader reader = new SizedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
						writer.write(String.format(
								"INSERT INTO %s (%s) SELECT * FROM csvRead('%s', null, 'charset=UTF-8');\n",
								table,
								reader.readLine(),
								entry.getPath().replace("'", "''")
							)
						);
					}
				}
			}
			return file;
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"產生匯出指令檔案時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
	}

	/**
	 * Exports every table, as type 0.
	 */
	public static void exportFiles(File binFolder, String userName, File outDbFolder) throws StopException {
		exportFiles(binFolder, userName, outDbFolder, 0);
	}
	
	/**
	 * Runs the export script with the older jar against <outDbFolder>/EINVTurnkey. An outDbFolder
	 * of /d/bak gives jdbc:h2:file:/d/bak/EINVTurnkey, and both the CSVs and h2_export.sql land in
	 * /d/bak.
	 */
	public static void exportFiles(File binFolder, String userName, File outDbFolder, int type) throws StopException {
		
		String jdbcurl = String.format("jdbc:h2:file:%s/%s", outDbFolder.getPath(), c_H2DbFile);
		
		File h2engine = new File(getH2EngineFolder(), c_oldH2Jar);
		
		File sqlFile = null;
		
		if(type == 1) {
			sqlFile= generateExportConfigSql(outDbFolder);
		}else if(type == 2) {
			sqlFile= generateExportLogSql(outDbFolder);
		}else if(type == 0){
			sqlFile= generateExportSql(outDbFolder);
		}
		
		// The child JVM's classpath is only the chosen H2 jar, so the database is opened by the
		// engine in that jar. Only a user name is passed; RunScript gets no password argument.
		String cmd[] = new String[] {
			"java",
			"-cp", h2engine.getPath(),
			"org.h2.tools.RunScript",
			"-url", jdbcurl,
			"-user", userName,
			"-script", sqlFile.getPath()
		};
		
		try {
			// Error output is merged into standard output, so all of the child's messages collect
			// in stdoutBuffer.
			Process h2inst = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			

			StringBuilder stdoutBuffer = new StringBuilder();
			
			SizedReader stdout = new SizedReader(new InputStreamReader(h2inst.getInputStream(), StandardCharsets.UTF_8));
			// Output is read to end of stream before waitFor, so the child cannot stall on a full
			// pipe.
			while (true) {
				String line = stdout.readLine();
				if (line == null) {
					break;
				}
				stdoutBuffer.append(line).append('\n');
			}
			stdout.close();
			int exit = h2inst.waitFor();
			
			StringBuilder stderrBuffer = new StringBuilder();
			
			SizedReader stderr = new SizedReader(new InputStreamReader(h2inst.getErrorStream(), StandardCharsets.UTF_8));
			while (true) {
				String line = stderr.readLine();
				if (line == null) {
					break;
				}
				stderrBuffer.append(line).append('\n');
			}
			stderr.close();
			
			// A nonzero exit code is reported together with the collected output. The catch below
			// wraps this StopException again with its stack trace.
			if (exit != 0) {
				throw new StopException(String.format(
					"匯出程式執行錯誤, 返回碼: %d\nSTDOUT:\n%s\n\nSTDERR:\n%s\n",
					exit,
					stdoutBuffer,
					stderrBuffer
					)
				);
			}
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"匯出程式執行時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
		
	}
	
	/**
	 * Imports every table, as type 0.
	 */
	public static void importFiles(File impDbFolder, String userName, File binFolder) throws StopException {
		importFiles(impDbFolder, userName, binFolder, 0);
	}
	
	/**
	 * Imports CSVs from binFolder into an H2 file database, using the newer jar.
	 */
	public static void importFiles(File impDbFolder, String userName, File binFolder, int type) throws StopException {
		// A directory means the default file name inside it, so /d becomes /d/EINVTurnkey. Any
		// other path is taken as the database path itself. Either way, the script is written to
		// that path's parent folder.
		if (impDbFolder.isDirectory()) {
			impDbFolder = new File(impDbFolder, c_H2DbFile);	
		} else {
			// do nothing, filename <=> dbFolder
		}
		
		String jdbcurl = String.format("jdbc:h2:file:%s", impDbFolder.getPath());
		
		// The newer jar opens the target, so the data ends up in a database written by that
		// engine.
		File h2engine = new File(getH2EngineFolder(), c_newH2Jar);
		
		File sqlFile = null;
		if(type==1) {
			sqlFile = generateImportConfigSql(impDbFolder.getParentFile(), binFolder);
		}else if(type==2) {
			sqlFile = generateImportLogSql(impDbFolder.getParentFile(), binFolder);
		}else if(type==0) {
			sqlFile = generateImportSql(impDbFolder.getParentFile(), binFolder);
		}
		
		System.out.println("h2Engine: " + h2engine.getPath() + ", sqlFile: " + sqlFile.getPath());
		
		String cmd[] = new String[] {
			"java",
			"-cp", h2engine.getPath(),
			"org.h2.tools.RunScript",
			"-url", jdbcurl,
			"-user", userName,
			"-script", sqlFile.getPath()
		};
		
		try {
			// The child process is run and its output collected the same way as in exportFiles.
			Process h2inst = new ProcessBuilder(cmd).redirectErrorStream(true).start();

			StringBuilder stdoutBuffer = new StringBuilder();
			
			SizedReader stdout = new SizedReader(new InputStreamReader(h2inst.getInputStream(), StandardCharsets.UTF_8));
			while (true) {
				String line = stdout.readLine();
				if (line == null) {
					break;
				}
				stdoutBuffer.append(line).append('\n');
			}
			stdout.close();
			int exit = h2inst.waitFor();
			
			StringBuilder stderrBuffer = new StringBuilder();
			
			SizedReader stderr = new SizedReader(new InputStreamReader(h2inst.getErrorStream(), StandardCharsets.UTF_8));
			while (true) {
				String line = stderr.readLine();
				if (line == null) {
					break;
				}
				stderrBuffer.append(line).append('\n');
			}
			stderr.close();
			
			// A nonzero exit code from RunScript, for instance a failed INSERT, is raised with the
			// child's output.
			if (exit != 0) {
				throw new StopException(String.format(
					"匯入程式執行錯誤, 返回碼: %d\nSTDOUT:\n%s\n\nSTDERR:\n%s\n",
					exit,
					stdoutBuffer,
					stderrBuffer
					)
				);
			}
		} catch (Exception cause) {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			cause.printStackTrace(new PrintStream(buffer));
			throw new StopException(String.format(
					"匯入程式執行時例外: %s\n%s",
					cause,
					buffer.toString(StandardCharsets.UTF_8)
				)
			);			
		}
		
	}
	
}
