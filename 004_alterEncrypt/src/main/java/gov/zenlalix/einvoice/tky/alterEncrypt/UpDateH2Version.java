/*
 * Upgrades an H2 turnkey database to the newer engine when the user config names h2 as the
 * database type. It backs up the database, exports the config tables (type 1) from the backup
 * folder, creates a fresh database and imports those tables into it. The process exits with 1 when
 * the backup or the transfer fails, and with 0 otherwise.
 */
package gov.zenlalix.einvoice.tky.alterEncrypt;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.StopException;

import java.io.File;

public class UpDateH2Version {
	public 	UpDateH2Version() {
		
		UserConfigFile config = UserConfigFile.getInstance();
		
		if (config.getConfigValue("db-type").equals(AlterEncryption.DbType.h2.toString())) {
			boolean useStartPwd = false;
			
			String startPwd = "";
			
			ProcessDlg dlg = new ProcessDlg();
			
			AlterEncryption.DbType type = AlterEncryption.DbType.h2;
			
			String serverAddress = "";
			String portNumber = "";
			String dbName = "";
			
			
			String userName = "sa";
			String password = "";
			
			String jdbcurl = config.getConfigValue("jdbc-url");
			
			System.out.println("jdbcUrl :" + jdbcurl);
			
			// From jdbc:h2:file:/d/EINVTurnkey this gives dbFolderNew /d and a backup folder of
			// /d/bak.
			String dbFolderNew = jdbcurl.replaceFirst("jdbc:h2:file:", "").replaceAll("/EINVTurnkey$", "");
			String dbFolder = dbFolderNew + "/bak";

			System.out.println("dbFolderNew :" + dbFolderNew);
			System.out.println("dbFolder :" + dbFolder);
			
			dlg.setConfigData(type, serverAddress, portNumber, dbName, "", userName, password, dbFolder, dbFolderNew, useStartPwd, startPwd, false);
			
			// The backup and transfer run only when this check returns 1.
			if (dlg.testNewH2Connect() == 1) {

				if (!dlg.bakDbFile()) {
					System.exit(1);
				}
				
				try {
					System.out.println("export H2 Data");
					// The export reads the backed-up copy, and the import fills the database that
					// createH2 has just made. The CSVs pass through the bak folder between the two
					// steps.
					H2ImpExp.exportFiles(null, userName, new File(dbFolder), 1);
					System.out.print("Create new version of H2");
					dlg.createH2();
					System.out.print("import H2 Data");
					H2ImpExp.importFiles(new File(dbFolderNew), userName, new File(dbFolder), 1);
					System.out.print("Trans H2 Data End");
				} catch (StopException e) {
					e.printStackTrace();
					System.exit(1);
				}
			
			}
			
			
		}
		
		System.exit(0);
		
	}

	public static void main(String[] args) {
		new UpDateH2Version();
	}
}
