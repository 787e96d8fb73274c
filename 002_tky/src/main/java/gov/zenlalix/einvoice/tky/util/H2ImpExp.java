/*
 * Copies the listed tables from one H2 database file to another, with each side opened by its own
 * engine jar run in a child JVM through org.h2.tools.RunScript. exportFiles writes a csvWrite
 * script next to the old database and runs it with the old jar, which leaves one CSV per table
 * there. importFiles then writes an INSERT-from-csvRead script next to the target database and
 * runs it with the new jar. Export must come first, because import needs every CSV to be present
 * in the folder it is given.
 */
package gov.zenlalix.einvoice.tky.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.net.URISyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class H2ImpExp {
	private static final Logger log = LoggerFactory.getLogger(H2ImpExp.class);

	/**
	 * The order here is the order of the script lines, so tables are exported and then inserted in
	 * this order.
	 */
	private static final String[] c_tableList = { "FROM_CONFIG", "SCHEDULE_CONFIG", "SIGN_CONFIG", "TASK_CONFIG",
			"TO_CONFIG", "TURNKEY_MESSAGE_LOG", "TURNKEY_MESSAGE_LOG_DETAIL", "TURNKEY_SEQUENCE",
			"TURNKEY_SYSEVENT_LOG", "TURNKEY_TRANSPORT_CONFIG", "TURNKEY_USER_PROFILE" };
	private static final String c_h2engineFolder = "h2engine";
	private static final String c_oldH2Jar = "h2-1.4.197.jar";
	// the engine this program itself runs (h2.version): a 2.1.214 file could not be opened by it
	private static final String c_newH2Jar = "h2-2.2.224.jar";
	private static final String c_H2DbFile = "EINVTurnkey";
	private static final String c_exportSqlFile = "h2_export.sql";
	private static final String c_importSqlFile = "h2_import.sql";

	/**
	 * Starts from the code source location (a jar or a classes folder) and steps up two levels.
	 * For example, /app/lib/tky.jar gives /app/h2engine. If the URI fails, "." has no parent, so
	 * the result is the relative path h2engine.
	 */
	private static File getH2EngineFolder() {
		File systemFolder = new File(".");
		try {
			File jarFolder = new File(H2ImpExp.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			systemFolder = jarFolder.getParentFile();
			log.debug(String.format("System folder: %s", systemFolder.getPath()));

		} catch (URISyntaxException e) {
			log.error("h2 engine toURI error");
		} catch (IllegalArgumentException e) {
			log.error("h2 engine uri illegal");
		}

		return new File(systemFolder.getParent(), c_h2engineFolder);
	}

	/**
	 * The File is returned even when writing fails, because the IOException is only logged.
	 */
	private static File generateExportSql(File exportFolder) {
		File sqlFile = new File(exportFolder, c_exportSqlFile);

		Writer wr = null;
		try {
			wr = new FileWriter(sqlFile);
			for (String table : c_tableList) {
				File csvFile = new File(exportFolder, String.format("%s.csv", table));
				// single quotes in the path must be doubled inside the SQL literal
				String csvPath = csvFile.getPath().replace("'", "''");
				// The quotes are doubled because the query sits inside an SQL string, so the inner
				// query compares USER_ID with 'ADMIN'. That row is left out of the CSV.
				if (table.equals("TURNKEY_USER_PROFILE")) {
					wr.write(
							String.format("call csvWrite('%s', 'SELECT * FROM %s WHERE USER_ID <> ''%s''', 'charset=UTF-8');\n",
									csvPath, table, "ADMIN"));
				} else {
					wr.write(String.format("call csvWrite('%s', 'SELECT * FROM %s', 'charset=UTF-8');\n",
							csvPath, table));
				}
			}
			wr.close();

		} catch (IOException e) {
			log.error("Read H2 TransFile error");

		} finally {
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					log.error("close file error");
				}
			}
		}

		return sqlFile;
	}

	/**
	 * Each table's CSV must exist in sourceFile. The first missing or unreadable one ends the
	 * loop and null is returned.
	 */
	private static File generateImportSql(File importFolder, File sourceFile) {
		File sqlFile = new File(importFolder, c_importSqlFile);
		Writer wr = null;
		InputStream in = null;
		SizedReader sr = null;
		try {
			wr = new FileWriter(sqlFile);
			for (String table : c_tableList) {
				File csvFile = new File(sourceFile.getPath(), String.format("%s.csv", table));
				in = new FileInputStream(csvFile);
				sr = new SizedReader(new InputStreamReader(in, "UTF-8"));
				// the first CSV line holds the column names
				wr.write(String.format(
						"INSERT INTO %s (%s) SELECT * FROM csvRead('%s', null, 'charset=UTF-8');\n",
						table,
						sr.readLine(),
						csvFile.getPath().replace("'", "''")));
				// Closed on each pass, so the finally block only ever sees the reader opened last.
				sr.close();
			}
			wr.close();

		} catch (StopException e) {
			log.error(e.toString());
			return null;

		} catch (IOException e) {
			log.error("Read H2 TransFile error");
			return null;

		} finally {
			if (sr != null) {
				try {
					sr.close();
				} catch (IOException e) {
					log.error("close file error");
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					log.error("close file error");
				}
			}
			if (wr != null) {
				try {
					wr.close();
				} catch (IOException e) {
					log.error("close file error");
				}
			}
		}

		return sqlFile;
	}

	/**
	 * dbFile is not read here. If oldPath is a folder, the base name EINVTurnkey is added, so
	 * /data gives jdbc:h2:file:/data/EINVTurnkey. The CSVs and the script are written in the
	 * folder that holds that base name.
	 */
	public static boolean exportFiles(File dbFile, String user, File oldPath) {
		// read from old h2 engine
		if (oldPath.isDirectory()) {
			oldPath = new File(oldPath, c_H2DbFile);
		}
		String jdbcUrl = String.format("jdbc:h2:file:%s", oldPath.getPath());

		File h2Engine = new File(getH2EngineFolder(), c_oldH2Jar);

		File sqlFile = generateExportSql(oldPath.getParentFile());

		log.debug("h2Engine: {}, sqlFile: {}", h2Engine.getPath(), sqlFile.getPath());

		// "java -cp 【FILEPATH】/h2engine/h2-1.4.197.jar org.h2.tools.RunScript -url 【資料庫路徑】 -user 【使用者】 -script 【執行檔】"
		String[] cmdList = {
				"java", "-cp", h2Engine.getPath(),
				"org.h2.tools.RunScript", "-url", jdbcUrl, "-user", user, "-script", sqlFile.getPath() };

		try {
			Process proc = new ProcessBuilder(cmdList).redirectErrorStream(true).start();

			String line;
			SizedReader rd = new SizedReader(new InputStreamReader(proc.getInputStream(), "UTF-8"));

			// The output of the process, with its error text merged in, is read and logged before
			// waiting for it to exit.
			while ((line = rd.readLine()) != null) {
				log.debug(line);
			}
			rd.close();

			// The output stream is read through to its end first. This keeps the child from
			// stalling on a full output pipe before it can exit.
			int exitCode = proc.waitFor();

			log.debug("Export with result code: " + exitCode);

			// Only exit code 0 counts as success. Any other code, or any exception, gives false.
			if (exitCode == 0) {
				return true;
			} else {
				return false;
			}

		} catch (IOException e) {
			log.error("exportFiles transfile error");
			return false;
		} catch (InterruptedException e) {
			log.error("exportFiles transfile interrupted");
			return false;
		} catch (StopException e) {
			log.error(e.toString());
			return false;
		}
	}

	/**
	 * oldPath is used unchanged as the folder that holds the CSVs, so it must be the folder export
	 * wrote to. dbFile gets EINVTurnkey added when it is a folder.
	 */
	public static boolean importFiles(File dbFile, String user, File oldPath) {
		// write to new h2 engine
		if (dbFile.isDirectory()) {
			dbFile = new File(dbFile, c_H2DbFile);
		}
		String jdbcUrl = String.format("jdbc:h2:file:%s", dbFile.getPath());

		File h2Engine = new File(getH2EngineFolder(), c_newH2Jar);

		File sqlFile = generateImportSql(dbFile.getParentFile(), oldPath);
		// A missing or unreadable CSV stops the import here, before any process starts.
		if (sqlFile == null) {
			return false;
		}

		log.debug("h2Engine: {}, sqlFile: {}", h2Engine.getPath(), sqlFile.getPath());

		// "java -cp 【FILEPATH】/h2engine/h2-2.2.224.jar org.h2.tools.RunScript -url 【資料庫路徑】 -user 【使用者】 -script
		// 【執行檔】"
		String[] cmdList = {
				"java", "-cp", h2Engine.getPath(),
				"org.h2.tools.RunScript", "-url", jdbcUrl, "-user", user, "-script", sqlFile.getPath() };

		try {
			Process proc = new ProcessBuilder(cmdList).redirectErrorStream(true).start();

			String line;
			SizedReader rd = new SizedReader(new InputStreamReader(proc.getInputStream(), "UTF-8"));

			while ((line = rd.readLine()) != null) {
				log.debug(line);
			}
			rd.close();

			int exitCode = proc.waitFor();

			log.debug("Import with result code: " + exitCode);

			if (exitCode == 0) {
				return true;
			} else {
				return false;
			}

		} catch (IOException e) {
			log.error("importFiles transfile error");
			return false;
		} catch (InterruptedException e) {
			log.error("importFiles transfile interrupted");
			return false;
		} catch (StopException e) {
			log.error(e.toString());
			return false;
		}
	}

}
