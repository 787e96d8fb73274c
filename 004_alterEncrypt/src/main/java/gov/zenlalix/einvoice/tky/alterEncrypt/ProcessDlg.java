/*
 * Converts a stored configuration file and the passwords kept in a database so that they are
 * encrypted again with the start password, or reverted. setConfigData must run first, because
 * every other method reads the fields it sets without checking for null. execute then runs seven
 * steps in a fixed order: config file, H2 export, H2 create, H2 import, then user, transport and
 * signing passwords. Each step sets its own status label, and the first exception stops the chain.
 * connectToDatabase builds the JDBC connection from the shared fields for all database steps,
 * testNewH2Connect and createH2.
 */
package gov.zenlalix.einvoice.tky.alterEncrypt;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.StopException;

import java.awt.Color;
import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;

public class ProcessDlg 
{
  private static final Dimension c_size  = new Dimension(400, 530);
  private static final String    c_title = "資料及密碼轉換作業";

  /**
   * Connection and folder settings, assigned only in setConfigData. The steps call isEmpty on them
   * directly, so a value left null makes that step throw NullPointerException, which execute
   * reports as a generic exception.
   */
  private AlterEncryption.DbType m_dbType;
  private String                 m_dbAddress;
  private String                 m_dbInstance;
  private String                 m_dbPort;
  private String                 m_dbSchema;
  private String                 m_dbUser;
  private String                 m_dbPass;
  /**
   * m_dbFolder is the old working directory, and its parent holds the config file. m_dbFolderNew
   * is where the H2 database file lives and is the basis of the new def-path.
   */
  private String                 m_dbFolder;
  private String                 m_dbFolderNew;
  private boolean                m_useStartPwd;
  /**
   * Key passed to every EncryptUtil decrypt and encrypt call. executeConfigFileConvert sets it to
   * null when no start password is used, so the later database steps also run with a null key.
   */
  private String                 m_startPwd;

  /**
   * One label per step of execute. m_message receives the failure text, and m_close is enabled
   * once execute ends, whether it succeeded or failed.
   */
  private JLabel    m_fileConvert = new JLabel();
  private JLabel    m_h2Export = new JLabel();
  private JLabel    m_h2Create = new JLabel();
  private JLabel    m_h2Import = new JLabel();
  private JLabel    m_dbUserConvert = new JLabel();
  private JLabel    m_dbTransConvert = new JLabel();
  private JLabel    m_dbSignConvert = new JLabel();
  private JTextArea m_message = new JTextArea();
  private JButton   m_close = new JButton();
  /**
   * When true, the config-file step and the three H2 steps only report skip. The three password
   * steps still run, but pass true as the third argument of encryptStr.
   */
  private boolean m_revert;
  
  /**
   * Each value maps to a fixed text and colour in setExecuteStatus. empty clears the label.
   */
  private enum StatusType
  {
    processing,
    ok,
    error,
    skip,
    empty
  };
  
  /**
   * 測試資料庫是否可以正常開啟
   * 測試 H2 資料庫是否已在其他 process 執行中
   * 
   * @return 0: H2 資料庫可連線, -1: H2 資料庫正在被其他應用程式使用, 1: H2 版本錯誤
   */
  public int testNewH2Connect()
  {
    Connection cn = null;
    
    try
    {
      cn = connectToDatabase();
      System.out.println("CHK H2 ok");
      return 0;
    }
    catch (StopException e)
    {
      e.printStackTrace();
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
      String data = e.getMessage();
      // The result is chosen by H2's message prefix. Any other message, and any StopException,
      // falls through to the final -1, so callers cannot tell them apart from "in use".
      if (data.startsWith("Database may be already in use"))
      {
        return -1;
      }
      if (data.startsWith("Unsupported database file version"))
      {
        return 1;
      }
    }
    finally
    {
      // Closing the probe connection releases the database file so that the following steps can
      // open the same database.
      if (cn != null)
      {
        try { cn.close(); } catch (SQLException e) {/* ignore */}
      }
    }
    
    // Reached only after an exception whose message matched neither prefix, or after a
    // StopException.
    return -1;
  } // testNewH2Connect()
  
  //建立新的資料夾並將檔案搬移
  public boolean bakDbFile() {
	  // 定義來源和目標目錄
      Path sourceDir = Paths.get(m_dbFolderNew); // 選取的資料庫資料夾
      Path targetDir = Paths.get(m_dbFolder); // 要搬到的備份資料夾

      // createDirectories does not fail when the target already exists, so repeating the backup
      // into the same folder works. Existing files of the same name are then replaced by the move
      // below.
      try {
          // 如果目錄不存在，建立目錄
          Files.createDirectories(targetDir);

          // 遍歷來源目錄中的所有檔案
          try (DirectoryStream<Path> stream = Files.newDirectoryStream(sourceDir)) {
          // Only the top-level entries are handled and subdirectories stay behind. If a move
          // fails, the files already moved stay in the target and the method returns false.
          for (Path file : stream) {
              // 略過子目錄
        	  if(file.toFile().isDirectory()) {
        		  continue;
        	  }
                  // 建立目標檔案路徑
                  Path target = targetDir.resolve(file.getFileName());
                  System.out.println(target);
                  // 搬移檔案，如果目標已存在則覆蓋
                  Files.move(file, target, StandardCopyOption.REPLACE_EXISTING);
                  System.out.println("Moved: " + file + " to " + target);
          }
          }
          System.out.println("All files moved successfully.");
          return true;
      } catch (IOException e) {
          e.printStackTrace();
          return false;
      }
  }
  //資料表建立
  public boolean createH2() {
	  Connection cn = null;
	  
	    try
	    {
	      // Same table creation as executeH2Create, but without field checks or a status label. It
	      // returns true only when createTable finished; any exception is printed and gives false.
	      cn = connectToDatabase();
	      H2BuildDb.createTable(cn);
	      
	      return true;
	    }
	    catch (StopException e)
	    {
	      e.printStackTrace();
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();       
	    }
	    finally
	    {
	      if (cn != null)
	      {
	        try { cn.close(); } catch (SQLException e) {/* ignore */}
	      }
	    }
	    return false;
  }

  public void setConfigData(AlterEncryption.DbType type,
                            String address,
                            String instance,
                            String port,
                            String schema,
                            String user,
                            String pass,
                            String folder,
                            String folderNew,
                            boolean useStartPwd,
                            String startPwd,
                            boolean revert)
  {
    // Values are stored as given, with no checks here; each step validates only the fields it
    // needs.
    m_dbType = type;
    m_dbAddress = address;
    m_dbInstance = instance;
    m_dbPort = port;
    m_dbSchema = schema;
    m_dbUser = user;
    m_dbPass = pass;
    m_dbFolder = folder;
    m_dbFolderNew = folderNew;
    m_useStartPwd = useStartPwd;
    m_startPwd = startPwd;
    m_revert = revert;
    
    return;
  } // setConfigData()
  
  private void setExecuteStatus(JLabel label, StatusType status)
  {
    switch(status)
    {
      case processing:
        label.setText("執行中....");
        label.setForeground(Color.BLACK);
        break;
      case ok:
        label.setText("執行成功");
        label.setForeground(Color.GREEN);
        break;
      case error:
        label.setText("執行失敗");
        label.setForeground(Color.RED);
        break;
      case skip:
        label.setText("無需執行");
        label.setForeground(Color.GRAY);
        break;
      case empty:
        label.setText("");
        label.setForeground(Color.BLACK);
        break;
    }
    
    return;
  } // setExecuteStatus()
  
  private Connection connectToDatabase()
    throws StopException, Exception
  {
    String driver = "";
    String url = "";
    
    switch (m_dbType)
    {
      case postgresql:
        driver = "org.postgresql.Driver";
        url = String.format("jdbc:postgresql://%s:%s/%s",
                            m_dbAddress,
                            m_dbPort,
                            m_dbSchema);
        break;
      case mysql:
        driver = "com.mysql.cj.jdbc.Driver";
        url = String.format("jdbc:mysql://%s:%s/%s",
                            m_dbAddress,
                            m_dbPort,
                            m_dbSchema);
        break;
      case mssql:
        driver = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
        // With an instance, the URL names the server as address\instance and ignores the port.
        // Without one, address:port is used. The password steps reject the case where both or
        // neither are filled in.
        if (!m_dbInstance.isEmpty())
        {
           url = String.format("jdbc:sqlserver://;serverName=%s\\%s;databaseName=%s;encrypt=true",
            						m_dbAddress,
							                        m_dbInstance,
													m_dbSchema);
		 }
		 else
		 {
            url = String.format("jdbc:sqlserver://%s:%s;databaseName=%s;encrypt=true",
                                m_dbAddress,
                                m_dbPort,
                                m_dbSchema);
        }
        break;
      case oracle:
        driver = "oracle.jdbc.driver.OracleDriver";
        url = String.format("jdbc:oracle:thin:@%s:%s:%s",
                            m_dbAddress,
                            m_dbPort,
                            m_dbSchema);
        break;
      case mariadb:
        // mariadb builds the same jdbc:mysql URL as mysql but loads a different driver class name.
        driver = "com.mysql.jdbc.Driver";
        url = String.format("jdbc:mysql://%s:%s/%s",
                            m_dbAddress,
                            m_dbPort,
                            m_dbSchema);
        break;
      case h2:
        driver = "org.h2.Driver";
        // The H2 database is always the file EINVTurnkey inside m_dbFolderNew. For example, folder
        // D:\new gives jdbc:h2:file:D:\new/EINVTurnkey.
        url = String.format("jdbc:h2:file:%s/%s",
                            m_dbFolderNew,
                            "EINVTurnkey");
        System.out.println("url :" + url);
        break;
    }
    
    // Loads the driver class by name. If that class is not on the classpath,
    // ClassNotFoundException goes to the caller.
    Class.forName(driver);
    
    Connection cn = DriverManager.getConnection(url,
                                                m_dbUser,
                                                m_dbPass);
    // Turns a null connection into a StopException with a readable message instead of failing
    // later.
    if (cn == null)
    {
      throw new StopException("無法建立資料庫連線");
    }
    
    return cn;
  } // connectToDatabase()
  
  private void executeH2Export()
    throws StopException
  {
	// Reverting and non-H2 databases both mark the step as skipped, so execute continues with the
	// next step.
	if(m_revert) {
		setExecuteStatus(m_h2Export, StatusType.skip);
		return;
	}
    if (m_dbType != AlterEncryption.DbType.h2)
    {
      setExecuteStatus(m_h2Export, StatusType.skip);
      return;
    }
    // The label shows processing before validation. If a check throws, execute marks this same
    // label red because it is the current step.
    setExecuteStatus(m_h2Export, StatusType.processing);
    
    if (m_dbUser.isEmpty())
    {
      throw new StopException("資料庫帳號不可以為空白");
    }
    
    if (m_dbFolder.isEmpty())
    {
      throw new StopException("舊系統工作目錄不可以為空白");
    }
    if (!new File(m_dbFolder).isDirectory())
    {
      throw new StopException("舊系統工作目錄應為已存在的目錄");
    }
    
    // The H2 data is exported from the old working directory, using the database user.
    H2ImpExp.exportFiles(null,
                         m_dbUser,
                         new File(m_dbFolder));
    setExecuteStatus(m_h2Export, StatusType.ok);
  }
  
  private void executeH2Import()
    throws StopException
  {
	if(m_revert) {
		setExecuteStatus(m_h2Import, StatusType.skip);
		return;
	}
    // Runs after executeH2Create in execute, under the same skip rules as the export.
    if (m_dbType != AlterEncryption.DbType.h2)
    {
      setExecuteStatus(m_h2Import, StatusType.skip);
      return;
    }
    setExecuteStatus(m_h2Import, StatusType.processing);
    if (m_dbUser.isEmpty())
    {
      throw new StopException("資料庫帳號不可以為空白");
    }
    if (m_dbFolderNew.isEmpty())
    {
      throw new StopException("新資料庫目錄空白(import)");
    }
    if (!new File(m_dbFolderNew).isDirectory())
    {
      throw new StopException("新資料庫目錄不存在(import)");
    }
    
    // Import uses the new database directory, checked below, together with the old working
    // directory.
    H2ImpExp.importFiles(new File(m_dbFolderNew),
                         m_dbUser,
                         new File(m_dbFolder));
    setExecuteStatus(m_h2Import, StatusType.ok);
  }
  
  private void executeH2Create()
    throws StopException, Exception
  {
	if(m_revert) {
		setExecuteStatus(m_h2Create, StatusType.skip);
		return;
	}
    if (m_dbType != AlterEncryption.DbType.h2)
    {
      setExecuteStatus(m_h2Create, StatusType.skip);
      return;
    }
    setExecuteStatus(m_h2Create, StatusType.processing);
    if (m_dbUser.isEmpty())
    {
      throw new StopException("資料庫帳號不可以為空白");
    }
    if (m_dbFolderNew.isEmpty())
    {
      throw new StopException("新資料庫目錄空白(Create)");
    }
    if (!new File(m_dbFolderNew).isDirectory())
    {
      throw new StopException("新資料庫目錄不存在(Create)");
    }
    
    // The connection is closed in finally, so it is released even if createTable throws. The ok
    // status is set only after both calls succeed.
    Connection cn = connectToDatabase();
    try
    {
      H2BuildDb.createTable(cn);
    }
    finally
    {
      cn.close();
    }
    
    setExecuteStatus(m_h2Create, StatusType.ok);
    return;
  }
  
  private void executeConfigFileConvert()
    throws StopException
  {
	// When reverting, the config file is left untouched and later steps keep the m_startPwd given
	// to setConfigData.
	if(m_revert) {
		setExecuteStatus(m_fileConvert, StatusType.skip);
		return;
	}
    setExecuteStatus(m_fileConvert, StatusType.processing);

    if (m_dbFolder.isEmpty())
    {
      throw new StopException("舊系統工作目錄不可以為空白");
    }
    
    if (!new File(m_dbFolder).isDirectory())
    {
      throw new StopException("舊系統工作目錄應為已存在的目錄");
    }
    // The config file is looked up in the parent of the old working directory. For example,
    // D:\old\db leads to D:\old.
    File configFolder = new File(m_dbFolder).getParentFile();
    
    UserConfigFile config = UserConfigFile.getInstance(configFolder.toString());
    // The entered choice must match enable-start-pwd in the file. A mismatch in either direction
    // stops before anything is converted.
    if (m_useStartPwd && !config.getConfigValueBool("enable-start-pwd"))
    {
      throw new StopException("設定檔中未指定使用啟動密碼");
    }
    if (!m_useStartPwd && config.getConfigValueBool("enable-start-pwd"))
    {
      throw new StopException("設定檔中有指定使用啟動密碼");
    }
    
    if (m_useStartPwd)
    {
      // Decrypts the stored verifier with the entered password. Anything other than "ADMIN"
      // rejects the password.
      config.setStartPwd(this.m_startPwd);
      String pass = config.getConfigValue("start-pwd-verify");
      pass = EncryptUtil.decryptStr(pass, this.m_startPwd);
      if (!"ADMIN".equals(pass))
      {
        throw new StopException("啟動密碼不正確");
      }
      // After the check passes, the verifier is written back through setConfigValueEncrypt, and
      // the start password is set on the config again.
      config.setConfigValueEncrypt("start-pwd-verify", "ADMIN");
      config.setStartPwd(this.m_startPwd);
    }
    else
    {
      // From here on, every decrypt and encrypt call in this run, including the database steps,
      // uses a null key.
      this.m_startPwd = null;
      config.setStartPwd(null);
    }
    
    //開始進行轉新
    
    //[1] 資料庫密碼
    String pass = config.getConfigValue("db-password");
    // isEncryptedStr has three outcomes. Error stops the step, Success decrypts first, and
    // anything else is taken as plain text. Either way the value is then encrypted with the
    // current key, so plain and already encrypted inputs end up in the same form.
    EncryptUtil.EncryptRes res = EncryptUtil.isEncryptedStr(pass);
    if (res == EncryptUtil.EncryptRes.Error)
    {
      throw new StopException("設定檔內儲存的資料庫密碼格式錯誤");
    }
    if (res == EncryptUtil.EncryptRes.Success)
    {
      pass = EncryptUtil.decryptStr(pass, this.m_startPwd);
    }
    
    pass = EncryptUtil.encryptStr(pass, this.m_startPwd, false);
    config.setConfigValue("db-password", pass);
    
    //[2] 密碼設定檔填入郵件使用密碼
    pass = config.getConfigValue("mail-password");
    // Same three-way handling as the database password, applied to the mail password.
    res = EncryptUtil.isEncryptedStr(pass);
    if (res == EncryptUtil.EncryptRes.Error)
    {
      throw new StopException("設定檔內儲存的郵件密碼格式錯誤");
    }
    if (res == EncryptUtil.EncryptRes.Success)
    {
      pass = EncryptUtil.decryptStr(pass, this.m_startPwd);
    }
    pass = EncryptUtil.encryptStr(pass, this.m_startPwd, false);
    config.setConfigValue("mail-password", pass);

    //[3] 標記資料庫設定完成
    config.setConfigValueBool("db-config-ok", true);
    
    //[4] mail-port 寫入空白值
    config.setConfigValue("mail-port", "");
    
    //[5] 密碼設定檔填入正確 locale
    config.setConfigValue("locale", "2");
    // These values are set to fixed values whatever the old file contained.
    config.setConfigValueBool("file-encrypt-enable", false);
    config.setConfigValue("file-pwd", "");
    config.setConfigValueBool("encrypt-db-pwd", true);
    config.setConfigValue("platform-status", "O");
    // String.replace is literal, so this removes each two-character "\." sequence. For example,
    // new folder D:\tky\.\db has parent D:\tky\., which becomes D:\tky. A server database may
    // leave the folder empty; def-path then stays as the file has it.
    String newWorkFolder = m_dbFolderNew.isEmpty() ? config.getConfigValue("def-path") : new File(m_dbFolderNew).getParent().replace("\\.", "");
    System.out.println("newWorkFolder:" + newWorkFolder);
    config.setConfigValue("def-path", newWorkFolder);
    
    // Only SQL Server rewrites jdbc-driver and jdbc-url, using the same URL rules as
    // connectToDatabase. Other database types keep the values in the file.
    if(m_dbType == AlterEncryption.DbType.mssql) {
    	config.setConfigValue("jdbc-driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
    	
    	String url = "";
    	if (!m_dbInstance.isEmpty())
	    {
	       url = String.format("jdbc:sqlserver://;serverName=%s\\%s;databaseName=%s;encrypt=true",
	    		   						m_dbAddress,
					                        m_dbInstance,
											m_dbSchema);
	    }
	    else
	    {
	        url = String.format("jdbc:sqlserver://%s:%s;databaseName=%s;encrypt=true",
	                            m_dbAddress,
	                            m_dbPort,
	                            m_dbSchema);
	    }
    	config.setConfigValue("jdbc-url", url);
    	
    }
    
    config.saveConfig();
    
    //確認舊系統資料夾下是否有 monitorConfig 並複製至目前工作目錄下
    File oldMonitorConfig = new File(configFolder + File.separator + "monitor", "monitorConfig.json");
    // This path is relative, so it resolves against the process working directory, not against
    // def-path.
    Path newMonitorConfig = Paths.get("monitor" + "/" + "monitorConfig.json");
    
    // A failed copy is only printed and the step still ends as ok. If no monitorConfig.json
    // exists, nothing is copied.
    if(oldMonitorConfig.exists()) {
    	System.out.println("move monitor");
    	try {
    		Files.copy(oldMonitorConfig.toPath(), newMonitorConfig, StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			System.out.println("搬移monitorConfig.json，可自行由舊系統工作目錄下搬移monitor 至目前工作目錄");
		}
    }

    setExecuteStatus(m_fileConvert, StatusType.ok);
  }
  
  private void executeDbUserConvert()
    throws StopException, Exception
  {
	  setExecuteStatus(m_dbUserConvert, StatusType.processing);
	  
	    // The checks match what connectToDatabase needs. H2 needs only the new folder. SQL Server
	    // needs exactly one of instance and port, and every other server type needs a port. The
	    // address and schema are required for all servers.
	    if (m_dbType == AlterEncryption.DbType.h2)
	    {
	      if (m_dbFolderNew.isEmpty())
	      {
	        throw new StopException("新資料庫目錄空白(DbUserConvert)");
	      }
	    }
	    else
	    {
	      if (m_dbAddress.isEmpty())
	      {
	        throw new StopException("資料庫位址不可以為空白");
	      }
	      if(m_dbType == AlterEncryption.DbType.mssql)
	      {
             if(m_dbInstance.isEmpty() && m_dbPort.isEmpty())
			    throw new StopException("資料庫實體和資料庫埠號不可皆為空值");
		     if(!m_dbInstance.isEmpty() && !m_dbPort.isEmpty())
            	throw new StopException("資料庫實體和資料庫埠號只能擇一輸入");
      	}
      	else
      	{
      		if (m_dbPort.isEmpty())
            	throw new StopException("資料庫埠號不可以為空白");	
      	}
	      if (m_dbSchema.isEmpty())
	      {
	        throw new StopException("資料庫名稱不可以為空白");
	      }    
	    }
	    
	    if (m_dbUser.isEmpty())
	    {
	      throw new StopException("資料庫帳號不可以為空白");
	    }
	    
	Connection cn = connectToDatabase();
	try
	{
	// All rows are read into memory and the result set is closed before any update runs, so the
	// table is not changed while it is being read.
	PreparedStatement stmt = cn.prepareStatement("SELECT USER_ID, USER_PASSWORD\n" +
	  "  FROM TURNKEY_USER_PROFILE\n");

	  ResultSet rs = stmt.executeQuery();
	  List<String[]> data = new ArrayList<String[]>();
	  while (rs.next())
	  {
	    String[] line = new String[2];
	    line[0] = rs.getString(1);
	    line[1] = rs.getString(2);
	    
	    data.add(line);
	  }
	  rs.close();
	  stmt.close();
	  
	  stmt = cn.prepareStatement("UPDATE TURNKEY_USER_PROFILE SET\n" +
	  "       USER_PASSWORD = ?\n" +
	  " WHERE USER_ID = ?\n");

	  for (String[] line : data)
	  {
	    String user = line[0];
	    String pass = line[1];
	    
	    // Same three-way handling as in the config-file step. Here the third argument of
	    // encryptStr carries m_revert.
	    EncryptUtil.EncryptRes res = EncryptUtil.isEncryptedStr(pass);
	    if (res == EncryptUtil.EncryptRes.Error)
	    {
	      throw new StopException(String.format("登入帳號 %s 的密碼格式錯誤", user));
	    }
	    if (res == EncryptUtil.EncryptRes.Success)
	    {
	      pass = EncryptUtil.decryptStr(pass, this.m_startPwd);
	    }
	    String newPass;
        // When reverting, a password equal to ADMIN in any letter case is written as the plain
        // string ADMIN instead of going through encryptStr. For example, a stored admin becomes
        // ADMIN.
        if(this.m_revert && pass.equalsIgnoreCase("ADMIN")) {
        	newPass = "ADMIN";
        }else {
        	newPass = EncryptUtil.encryptStr(pass, this.m_startPwd, this.m_revert);
        }
        
        stmt.setString(1, newPass);
        stmt.setString(2, user);
        // Each row is updated with its own executeUpdate. With JDBC's default auto-commit, rows
        // updated before a failing row stay changed.
        stmt.executeUpdate();
	  }
	  stmt.close();
	}
	finally
	{
	  cn.close();
	}
	  
	  setExecuteStatus(m_dbUserConvert, StatusType.ok);
  }
  
  /**
   * Same validation, read-then-update pattern and password handling as executeDbUserConvert,
   * applied to TURNKEY_TRANSPORT_CONFIG, but without the ADMIN special case.
   */
  private void executeDbTransConvert()
    throws StopException, Exception
  {
	  setExecuteStatus(m_dbTransConvert, StatusType.processing);
	  
	    if (m_dbType == AlterEncryption.DbType.h2)
	    {
	      if (m_dbFolderNew.isEmpty())
	      {
	        throw new StopException("新資料庫目錄空白(DbTransConvert)");
	      }
	    }
	    else
	    {
	      if (m_dbAddress.isEmpty())
	      {
	        throw new StopException("資料庫位址不可以為空白");
	      }
	      if(m_dbType == AlterEncryption.DbType.mssql)
	      {
             if(m_dbInstance.isEmpty() && m_dbPort.isEmpty())
			    throw new StopException("資料庫實體和資料庫埠號不可皆為空值");
		     if(!m_dbInstance.isEmpty() && !m_dbPort.isEmpty())
            	throw new StopException("資料庫實體和資料庫埠號只能擇一輸入");
      	}
      	else
      	{
      		if (m_dbPort.isEmpty())
            	throw new StopException("資料庫埠號不可以為空白");	
      	}
	      if (m_dbSchema.isEmpty())
	      {
	        throw new StopException("資料庫名稱不可以為空白");
	      }    
	    }
	    
	    if (m_dbUser.isEmpty())
	    {
	      throw new StopException("資料庫帳號不可以為空白");
	    }
	    
	Connection cn = connectToDatabase();
	try
	{
	PreparedStatement stmt = cn.prepareStatement("SELECT TRANSPORT_ID, TRANSPORT_PASSWORD\n" +
	  "  FROM TURNKEY_TRANSPORT_CONFIG\n");

	  ResultSet rs = stmt.executeQuery();
	  List<String[]> data = new ArrayList<String[]>();
	  while (rs.next())
	  {
	    String[] line = new String[2];
	    line[0] = rs.getString(1);
	    line[1] = rs.getString(2);
	    
	    data.add(line);
	  }
	  rs.close();
	  stmt.close();
	  
	  stmt = cn.prepareStatement("UPDATE TURNKEY_TRANSPORT_CONFIG SET\n" +
	  "       TRANSPORT_PASSWORD = ?\n" +
	  " WHERE TRANSPORT_ID = ?\n");

	  for (String[] line : data)
	  {
	    String user = line[0];
	    String pass = line[1];
	    
	    EncryptUtil.EncryptRes res = EncryptUtil.isEncryptedStr(pass);
	    if (res == EncryptUtil.EncryptRes.Error)
	    {
	      throw new StopException(String.format("傳輸帳號 %s 的密碼格式錯誤", user));
	    }
	    
	    if (res == EncryptUtil.EncryptRes.Success)
	    {
	      pass = EncryptUtil.decryptStr(pass, this.m_startPwd);
	    }

        String newPass;
        // Every decrypted or plain password is re-encrypted, with m_revert passed as the third
        // argument.
        newPass = EncryptUtil.encryptStr(pass, this.m_startPwd, this.m_revert);
        
        stmt.setString(1, newPass);
        stmt.setString(2, user);
        stmt.executeUpdate();
	  }
	  stmt.close();
	}
	finally
	{
	  cn.close();
	}
	  
	  setExecuteStatus(m_dbTransConvert, StatusType.ok);
  }
  
  /**
   * Same pattern as the transport step, applied to SIGN_CONFIG and keyed by SIGN_ID.
   */
  private void executeDbSignConvert()
    throws StopException, Exception
  {
	  setExecuteStatus(m_dbSignConvert, StatusType.processing);
	  
	    if (m_dbType == AlterEncryption.DbType.h2)
	    {
	      if (m_dbFolderNew.isEmpty())
	      {
	        throw new StopException("新資料庫目錄空白(DbSignConvert)");
	      }
	    }
	    else
	    {
	      if (m_dbAddress.isEmpty())
	      {
	        throw new StopException("資料庫位址不可以為空白");
	      }
	      if(m_dbType == AlterEncryption.DbType.mssql)
	      {
             if(m_dbInstance.isEmpty() && m_dbPort.isEmpty())
			    throw new StopException("資料庫實體和資料庫埠號不可皆為空值");
		     if(!m_dbInstance.isEmpty() && !m_dbPort.isEmpty())
            	throw new StopException("資料庫實體和資料庫埠號只能擇一輸入");
      	}
      	else
      	{
      		if (m_dbPort.isEmpty())
            	throw new StopException("資料庫埠號不可以為空白");	
      	}
	      if (m_dbSchema.isEmpty())
	      {
	        throw new StopException("資料庫名稱不可以為空白");
	      }    
	    }
	    
	    if (m_dbUser.isEmpty())
	    {
	      throw new StopException("資料庫帳號不可以為空白");
	    }
	    
	Connection cn = connectToDatabase();
	try
	{
	PreparedStatement stmt = cn.prepareStatement("SELECT SIGN_ID, SIGN_PASSWORD\n" +
	  "  FROM SIGN_CONFIG\n");

	  ResultSet rs = stmt.executeQuery();
	  List<String[]> data = new ArrayList<String[]>();
	  while (rs.next())
	  {
	    String[] line = new String[2];
	    line[0] = rs.getString(1);
	    line[1] = rs.getString(2);
	    
	    data.add(line);
	  }
	  rs.close();
	  stmt.close();
	  
	  stmt = cn.prepareStatement("UPDATE SIGN_CONFIG SET\n" +
	  "       SIGN_PASSWORD = ?\n" +
	  " WHERE SIGN_ID = ?\n");

	  for (String[] line : data)
	  {
	    String signId = line[0];
	    String pass = line[1];
	    
	    EncryptUtil.EncryptRes res = EncryptUtil.isEncryptedStr(pass);
	    if (res == EncryptUtil.EncryptRes.Error)
	    {
	      // The error names the signing ID whose stored value has a bad format. Rows before it
	      // have already been updated.
	      throw new StopException(String.format("簽章代碼 %s 的密碼格式錯誤", signId));
	    }
	    if (res == EncryptUtil.EncryptRes.Success)
	    {
	      pass = EncryptUtil.decryptStr(pass, this.m_startPwd);
	    }

        String newPass;
        newPass = EncryptUtil.encryptStr(pass, this.m_startPwd, this.m_revert);
        
        stmt.setString(1, newPass);
        stmt.setString(2, signId);
        stmt.executeUpdate();
	  }
	  stmt.close();
	}
	finally
	{
	  cn.close();
	}
	  
	  setExecuteStatus(m_dbSignConvert, StatusType.ok);
  }
  
  public void execute()
  {
	  System.out.println("execute");
    // Holds the label of the step in progress, so the catch blocks mark exactly that step red.
    // Labels of later steps are not touched.
    JLabel executStep = null;;
    try
    {
      // The order matters: the config step sets m_startPwd to the key that the three password
      // steps use afterwards.
      executStep = m_fileConvert;
      executeConfigFileConvert();
      executStep = m_h2Export;
      executeH2Export();
      executStep = m_h2Create;
      executeH2Create();
      executStep = m_h2Import;
      executeH2Import();
      executStep = m_dbUserConvert;
      executeDbUserConvert();
      executStep = m_dbTransConvert;
      executeDbTransConvert();
      executStep = m_dbSignConvert;
      executeDbSignConvert();
    }
    catch (StopException e)
    {
      // A StopException shows only its message, while any other exception also shows its stack
      // trace.
      setExecuteStatus(executStep, StatusType.error);
      m_message.setText(e.getMessage());
    }
    catch (Exception e)
    {
      setExecuteStatus(executStep, StatusType.error);

      // The stack trace is printed into memory so that it can be shown in the message area instead
      // of the console.
      ByteArrayOutputStream os = new ByteArrayOutputStream();
      PrintStream ps = new PrintStream(os);
      e.printStackTrace(ps);
      m_message.setText(String.format("程式執行時例外: %s\n%s", e, os.toString(StandardCharsets.UTF_8)));
    }
    
    // Runs after both success and failure, since every exception from the steps is caught above.
    m_close.setEnabled(true);
  } // execute()
} // ProcessDlg
