/*
 * Runs a fixed chain of conversion steps in a modal dialog and shows each step's outcome beside
 * its caption. The chain covers re-encrypting the passwords in the config file, exporting,
 * creating and importing an H2 database, and re-encrypting the password columns of three tables.
 * The caller must pass the connection and folder settings to setConfigData before showing the
 * dialog, because opening the window starts execute on a new thread. Each step reads the shared m_
 * fields, checks the ones it needs and throws StopException on bad input. The first exception ends
 * the chain, marks that step's row as failed and puts the reason in the message area. In revert
 * mode the config file and H2 steps are skipped, and the three table steps pass m_revert to
 * EncryptUtil.encryptStr.
 */
package gov.zenlalix.einvoice.tky.alterEncrypt;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.StopException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * 處理中訊息
 */
public class ProcessDlg extends JDialog{
    /**
     * Preferred size of the content pane; pack() at the end of initComponents sizes the dialog
     * from it.
     */
    private static final Dimension c_size = new Dimension(400, 530);
    private static final String c_title = "資料及密碼轉換作業";

    /**
     * Display states of one step row; setExecuteStatus turns each state into a label text and
     * colour.
     */
    private enum StatusType{
        processing, ok, error, skip, empty
    }
    /**
     * Connection and folder settings stored by setConfigData and read by connectToDatabase and the
     * step methods. m_dbFolder is the old work folder and m_dbFolderNew is the new folder that
     * holds the H2 database file and gives the new def-path.
     */
    private AlterEncryption.DbType m_dbType;
    private String m_dbAddress;
    private String m_dbInstance;
    private String m_dbPort;
    private String m_dbSchema;
    private String m_dbUser;
    private String m_dbPass;
    private String m_dbFolder;
    private String m_dbFolderNew;
    /**
     * Start-password choice and key used by EncryptUtil. executeConfigFileConvert sets m_startPwd
     * to null when no start password is used, so the later table steps also decrypt and encrypt
     * with a null key.
     */
    private boolean m_useStartPwd;
    private String m_startPwd;
    /**
     * One status label per step, filled in the order that execute calls the steps.
     */
    private JLabel m_fileConvert;
    private JLabel m_h2Export;
    private JLabel m_h2Create;
    private JLabel m_h2Import;
    private JLabel m_dbUserConvert;
    private JLabel m_dbTransConvert;
    private JLabel m_dbSignConvert;
    /**
     * Read-only area that shows a StopException message or a full stack trace when the chain
     * fails.
     */
    private JTextArea m_message;
    private JButton   m_close;
    /**
     * When true, the config file and H2 steps report skip, and the table steps pass true as the
     * third argument of encryptStr.
     */
    private boolean   m_revert;

    /**
     * The dialog is modal, so setVisible(true) blocks the caller until the dialog is disposed; the
     * work itself runs on the thread started in windowOpened.
     */
    public ProcessDlg(Frame parent){
        super(parent, true);
        initComponents();
    }

    private void initComponents(){
        // Dialog 基本設定
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(c_title);
        JPanel panel = (JPanel) this.getContentPane();
        panel.setPreferredSize(c_size);
        panel.setLayout(new GridBagLayout());
        // 畫面開始時執行處理
        this.addWindowListener(new WindowAdapter(){
            @Override
            public void windowOpened(WindowEvent e){
                super.windowOpened(e);
                new Thread(() -> execute()).start();
            }
        });
        Font title_font = new Font("Serif", Font.BOLD, 16);
        GridBagConstraints titleGridC;
        JLabel label;
        // 結果
        JPanel titlePanel;
        // The status panel spans the whole row (REMAINDER), so the message panel added next starts
        // on a new row below it.
        titleGridC = new GridBagConstraints();
        titleGridC.gridwidth = GridBagConstraints.REMAINDER;
        titlePanel = new JPanel(new GridBagLayout());
        panel.add(titlePanel, titleGridC);
        {
            // Each step takes one row: a caption anchored EAST in the first column, then a status
            // label anchored WEST that ends the row through REMAINDER.
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.EAST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            label = new JLabel("設定檔密碼轉換:");
            label.setFont(title_font);
            titlePanel.add(label, titleGridC);
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.WEST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            titleGridC.gridwidth = GridBagConstraints.REMAINDER;
            // Fifty spaces give the status label an initial preferred width, so pack() leaves room
            // for the status texts set later.
            m_fileConvert = new JLabel(" ".repeat(50));
            m_fileConvert.setFont(title_font);
            titlePanel.add(m_fileConvert, titleGridC);
            
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.EAST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            label = new JLabel("H2 資料匯出:");
            label.setFont(title_font);
            titlePanel.add(label, titleGridC);
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.WEST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            titleGridC.gridwidth = GridBagConstraints.REMAINDER;
            m_h2Export = new JLabel(" ".repeat(50));
            m_h2Export.setFont(title_font);
            titlePanel.add(m_h2Export, titleGridC);

            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.EAST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            label = new JLabel("H2 資料表建立:");
            label.setFont(title_font);
            titlePanel.add(label, titleGridC);
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.WEST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            titleGridC.gridwidth = GridBagConstraints.REMAINDER;
            m_h2Create = new JLabel(" ".repeat(50));
            m_h2Create.setFont(title_font);
            titlePanel.add(m_h2Create, titleGridC);

            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.EAST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            label = new JLabel("H2 資料匯入:");
            label.setFont(title_font);
            titlePanel.add(label, titleGridC);
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.WEST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            titleGridC.gridwidth = GridBagConstraints.REMAINDER;
            m_h2Import = new JLabel(" ".repeat(50));
            m_h2Import.setFont(title_font);
            titlePanel.add(m_h2Import, titleGridC);

            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.EAST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            label = new JLabel("登入帳號密碼轉換:");
            label.setFont(title_font);
            titlePanel.add(label, titleGridC);
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.WEST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            titleGridC.gridwidth = GridBagConstraints.REMAINDER;
            m_dbUserConvert = new JLabel(" ".repeat(50));
            m_dbUserConvert.setFont(title_font);
            titlePanel.add(m_dbUserConvert, titleGridC);

            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.EAST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            label = new JLabel("傳輸設定密碼轉換:");
            label.setFont(title_font);
            titlePanel.add(label, titleGridC);
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.WEST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            titleGridC.gridwidth = GridBagConstraints.REMAINDER;
            m_dbTransConvert = new JLabel(" ".repeat(50));
            m_dbTransConvert.setFont(title_font);
            titlePanel.add(m_dbTransConvert, titleGridC);
            
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.EAST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            label = new JLabel("電子簽章密碼轉換:");
            label.setFont(title_font);
            titlePanel.add(label, titleGridC);
            titleGridC = new GridBagConstraints();
            titleGridC.anchor = GridBagConstraints.WEST;
            titleGridC.insets = new Insets(10, 10, 0, 0);
            titleGridC.gridwidth = GridBagConstraints.REMAINDER;
            m_dbSignConvert = new JLabel(" ".repeat(50));
            m_dbSignConvert.setFont(title_font);
            titlePanel.add(m_dbSignConvert, titleGridC);
        }
        //　訊息
        JPanel messagePanel;
        // The message panel also ends its row, with a 20-pixel gap above it.
        titleGridC = new GridBagConstraints();
        titleGridC.gridwidth = GridBagConstraints.REMAINDER;
        titleGridC.insets = new Insets(20, 0, 0, 0);
        messagePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(messagePanel, titleGridC);
        {
            label = new JLabel("訊息:");
            label.setFont(title_font);
            messagePanel.add(label);
            m_message = new JTextArea();
            m_message.setEditable(false);
            JScrollPane scrollPane = new JScrollPane(m_message);
            // Fixed viewport of 300x200 so a long stack trace scrolls instead of growing the
            // dialog.
            scrollPane.setPreferredSize(new Dimension(300, 200));
            messagePanel.add(scrollPane);
        }
        // label空行
        titleGridC = new GridBagConstraints();
        // This empty label fills the first cell of the last row, so the close button, which ends
        // that row and is anchored EAST, sits after it.
        label = new JLabel("");
        panel.add(label, titleGridC);

        // 按鈕
        titleGridC = new GridBagConstraints();
        titleGridC.anchor = GridBagConstraints.EAST;
        titleGridC.insets = new Insets(20, 0, 0, 30);
        titleGridC.gridwidth = GridBagConstraints.REMAINDER;
        // The close button starts disabled; execute enables it through invokeLater after the chain
        // finishes, whether the chain succeeded or failed.
        m_close = new JButton("關閉");
        m_close.setEnabled(false);
        m_close.addActionListener((event) -> this.dispose());
        panel.add(m_close, titleGridC);
        pack();
    }

    /**
     * Stores the values only; nothing is checked here. Each step checks the fields it uses and
     * throws StopException when one is empty. The string fields are called with isEmpty, so a null
     * value raises NullPointerException, and execute then shows it with its stack trace.
     */
    public void setConfigData(
        AlterEncryption.DbType dbType, String dbAddress, String dbInstance, String dbPort, String dbSchema, String dbUser,
        String dbPass, String dbFolder, String dbFolderNew, boolean useStartPwd, String startPwd, boolean revert
    ){
        m_dbType = dbType;
        m_dbAddress = dbAddress;
        m_dbInstance = dbInstance;
        m_dbPort = dbPort;
        m_dbSchema = dbSchema;
        m_dbUser = dbUser;
        m_dbPass = dbPass;
        m_dbFolder = dbFolder;
        m_dbFolderNew = dbFolderNew;
        m_useStartPwd = useStartPwd;
        m_startPwd = startPwd;
        m_revert = revert;
    }

    /**
     * Swing components may only be touched on the event thread. A call from the worker thread
     * re-posts itself with invokeLater and returns at once, so the label changes some time after
     * the caller moves on. invokeLater runs tasks in the order they were posted, so processing
     * always shows before ok or error for the same row.
     */
    private void setExecuteStatus(JLabel label, StatusType status){
        if (!SwingUtilities.isEventDispatchThread()){
            SwingUtilities.invokeLater(() -> setExecuteStatus(label, status));
            return;
        }
        switch (status){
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
            default:
                break;
        }
    }

    private Connection connectToDatabase() throws StopException, Exception{
        String driverClassName = "";
        String dbUrl = "";
        switch (m_dbType){
            case postgresql:
                driverClassName = "org.postgresql.Driver";
                dbUrl = String.format("jdbc:postgresql://%s:%s/%s", 
                    m_dbAddress, m_dbPort, m_dbSchema);
                break;
            case mysql:
                driverClassName = "com.mysql.cj.jdbc.Driver";
                dbUrl = String.format(
                    "jdbc:mysql://%s:%s/%s", 
                    m_dbAddress, m_dbPort, m_dbSchema);
                break;
            case mssql:
                driverClassName = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
                if(!m_dbInstance.isEmpty()){
                    dbUrl = String.format("jdbc:sqlserver://;serverName=%s\\%s;databaseName=%s;encrypt=true;trustServerCertificate=true",
                        m_dbAddress,
                        m_dbInstance,
                        m_dbSchema);
                }else{
                    dbUrl = String.format("jdbc:sqlserver://%s:%s;databaseName=%s;encrypt=true;trustServerCertificate=true",
                        m_dbAddress,
                        m_dbPort,
                        m_dbSchema);
                }
                break;
            case oracle:
                driverClassName = "oracle.jdbc.driver.OracleDriver";
                dbUrl = String.format("jdbc:oracle:thin:@%s:%s:%s", 
                    m_dbAddress, m_dbPort, m_dbSchema);
                break;
            case mariadb:
                driverClassName = "com.mysql.jdbc.Driver";
                dbUrl = String.format("jdbc:mysql://%s:%s/%s", 
                    m_dbAddress, m_dbPort, m_dbSchema);
                break;
            // For H2 the database file is opened inside m_dbFolderNew, so the address, port and
            // schema are not used.
            case h2:
                driverClassName = "org.h2.Driver";
                dbUrl = String.format("jdbc:h2:file:%s/%s", m_dbFolderNew, "/EINVTurnkey");
                break;
            default:
                break;
        }
        // Loads the driver class by name; a missing driver raises ClassNotFoundException, which
        // execute reports with a stack trace.
        Class.forName(driverClassName);
        Connection conn = DriverManager.getConnection(dbUrl, m_dbUser, m_dbPass);
        // A null connection is turned into a StopException, so execute shows only the short
        // message rather than a stack trace.
        if(conn == null){
            throw new StopException("無法建立資料庫連線");
        }
        return conn;
    }

    /**
     * First H2 step, run only for an H2 target outside revert mode. It needs a database user and
     * an existing old work folder, then hands that folder to H2ImpExp.exportFiles. execute runs it
     * before executeH2Create and executeH2Import.
     */
    private void executeH2Export() throws StopException{
        if (m_revert){
            this.setExecuteStatus(m_h2Export, StatusType.skip);
            return;
        }
        if (m_dbType != AlterEncryption.DbType.h2){
            this.setExecuteStatus(m_h2Export, StatusType.skip);
            return;
        }
        this.setExecuteStatus(m_h2Export, StatusType.processing);
        if (m_dbUser.isEmpty()){
            throw new StopException("資料庫帳號不可以為空白");
        }
        if (m_dbFolder.isEmpty()){
            throw new StopException("舊系統工作目錄不可以為空白");
        }
        if (!new File(m_dbFolder).isDirectory()){
            throw new StopException("舊系統工作目錄應為已存在的目錄");
        }
        H2ImpExp.exportFiles(null, m_dbUser, new File(m_dbFolder));
        this.setExecuteStatus(m_h2Export, StatusType.ok);
    }

    /**
     * Last H2 step, which execute runs after executeH2Create. It needs an existing new folder and
     * passes the new folder, the user and the old folder to H2ImpExp.importFiles.
     */
    private void executeH2Import() throws StopException{
        if (m_revert){
            this.setExecuteStatus(m_h2Import, StatusType.skip);
            return;
        }
        if (m_dbType != AlterEncryption.DbType.h2){
            this.setExecuteStatus(m_h2Import, StatusType.skip);
            return;
        }
        this.setExecuteStatus(m_h2Import, StatusType.processing);
        if (m_dbUser.isEmpty()){
            throw new StopException("資料庫帳號不可以為空白");
        }
        if (m_dbFolderNew.isEmpty()){
            throw new StopException("新資料庫目錄空白(import)");
        }
        if (!new File(m_dbFolderNew).isDirectory()){
            throw new StopException("新資料庫目錄不存在(import)");
        }
        H2ImpExp.importFiles(new File(m_dbFolderNew), m_dbUser, new File(m_dbFolder));
        this.setExecuteStatus(m_h2Import, StatusType.ok);
    }

    /**
     * Opens a connection to the H2 database in the new folder and calls H2BuildDb.createTable on
     * it. The finally block closes the connection even when createTable throws, and the row is
     * marked ok only after a successful close.
     */
    private void executeH2Create() throws StopException, Exception{
        if (m_revert){
            this.setExecuteStatus(m_h2Create, StatusType.skip);
            return;
        }
        if (m_dbType != AlterEncryption.DbType.h2){
            this.setExecuteStatus(m_h2Create, StatusType.skip);
            return;
        }
        this.setExecuteStatus(m_h2Create, StatusType.processing);
        if (m_dbUser.isEmpty()){
            throw new StopException("資料庫帳號不可以為空白");
        }
        if (m_dbFolderNew.isEmpty()){
            throw new StopException("新資料庫目錄空白(Create)");
        }
        if (!new File(m_dbFolderNew).isDirectory()){
            throw new StopException("新資料庫目錄不存在(Create)");
        }
        // 建立新的 H2 資料庫資料表
        Connection conn = connectToDatabase();
        try{
            H2BuildDb.createTable(conn);
        } finally{
            conn.close();
        }
        this.setExecuteStatus(m_h2Create, StatusType.ok);
    }

    /**
     * Updates the config file found in the parent of the old work folder; for example, old folder
     * C:\old\work gives UserConfigFile.getInstance("C:\old"). It first checks that the user's
     * start-password choice matches the file's enable-start-pwd flag, then re-encrypts the two
     * stored passwords, writes fixed values, updates def-path and the mssql JDBC settings, saves
     * the file and copies the monitor config.
     */
    private void executeConfigFileConvert() throws StopException{
        if (m_revert){
            this.setExecuteStatus(m_fileConvert, StatusType.skip);
            return;
        }
        this.setExecuteStatus(m_fileConvert, StatusType.processing);
        if (m_dbFolder.isEmpty()){
            throw new StopException("舊系統工作目錄不可以為空白");
        }
        if (!new File(m_dbFolder).isDirectory()){
            throw new StopException("舊系統工作目錄應為已存在的目錄");
        }

        File rootPath;
        rootPath = new File(m_dbFolder).getParentFile();
        UserConfigFile configFile = UserConfigFile.getInstance(rootPath.toString());
        // Each mismatch aborts the step: asking for a start password when the file does not enable
        // one, or not asking when the file does.
        if (m_useStartPwd && !configFile.getConfigValueBool("enable-start-pwd")){
            throw new StopException("設定檔中未指定使用啟動密碼");
        }
        if (!m_useStartPwd && configFile.getConfigValueBool("enable-start-pwd")){
            throw new StopException("設定檔中有指定使用啟動密碼");
        }
        if (m_useStartPwd){
            // Checks the start password by a round trip: the marker ADMIN is written encrypted,
            // read back and decrypted with m_startPwd, and any other result aborts the step.
            configFile.setStartPwd(m_startPwd);
            // 寫入啟動密碼判別字串
            configFile.setConfigValueEncrypt("start-pwd-verify", "ADMIN");
            // 判別密碼是否正確
            if (!"ADMIN".equals(EncryptUtil.decryptStr(
                configFile.getConfigValue("start-pwd-verify"), m_startPwd))){
                throw new StopException("啟動密碼不正確");
            }
            configFile.setStartPwd(m_startPwd);
        } else{
            // Clearing the shared field here makes every later step use a null key as well.
            m_startPwd = null;
            configFile.setStartPwd(null);
        }

        // isEncryptedStr sorts the stored value into three cases. Error aborts the step, Success
        // is decrypted with the start password, and any other result is kept as it stands. In each
        // non-error case the value is then encrypted again with false as the third argument.
        String dbPwd = configFile.getConfigValue("db-password");
        EncryptUtil.EncryptRes encStatus = EncryptUtil.isEncryptedStr(dbPwd);
        if (encStatus == EncryptUtil.EncryptRes.Error){
            throw new StopException("設定檔內儲存的資料庫密碼格式錯誤");
        } else if (encStatus == EncryptUtil.EncryptRes.Success){
            dbPwd = EncryptUtil.decryptStr(dbPwd, m_startPwd);
        }
        configFile.setConfigValue("db-password", 
		EncryptUtil.encryptStr(dbPwd, m_startPwd, false));

	    // Same three-way handling as db-password, applied to the mail password.
	    String mailPwd = configFile.getConfigValue("mail-password");
        encStatus = EncryptUtil.isEncryptedStr(mailPwd);
        if (encStatus == EncryptUtil.EncryptRes.Error){
            throw new StopException("設定檔內儲存的郵件密碼格式錯誤");
        } else if (encStatus == EncryptUtil.EncryptRes.Success){
            mailPwd = EncryptUtil.decryptStr(mailPwd, m_startPwd);
        }
        configFile.setConfigValue("mail-password", EncryptUtil.encryptStr(mailPwd, m_startPwd, false));
	    // 調整新增值的內容
	    configFile.setConfigValueBool("db-config-ok", true);
	    configFile.setConfigValue("mail-port", "");
	    configFile.setConfigValue("locale", "2");
	    configFile.setConfigValueBool("file-encrypt-enable", false);
	    configFile.setConfigValue("file-pwd", "");
	    configFile.setConfigValueBool("encrypt-db-pwd", true);
	    configFile.setConfigValue("platform-status", "O");
	    // String.replace matches literally, not as a regex, so only backslash-dot sequences are
	    // removed. Example: D:\new\.\db gives parent D:\new\. and then D:\new. A server database
	    // may leave the folder empty; def-path then stays as the file has it.
	    String newWorkFolder = m_dbFolderNew.isEmpty() ? configFile.getConfigValue("def-path") : new File(m_dbFolderNew).getParent().replace("\\.", "");
	    System.out.println("newWorkFolder:" + newWorkFolder);
	    configFile.setConfigValue("def-path", newWorkFolder);
	    // Only mssql rewrites jdbc-driver and jdbc-url, using the same URL rules as
	    // connectToDatabase so that the file and this run agree. Other database types keep the
	    // values the file already had.
	    if (m_dbType == AlterEncryption.DbType.mssql){
            configFile.setConfigValue("jdbc-driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
            String dbUrl = "";
            if(m_dbInstance.isEmpty() == false){
                dbUrl = String.format("jdbc:sqlserver://;serverName=%s\\%s;databaseName=%s;encrypt=true;trustServerCertificate=true",
                    m_dbAddress,
                    m_dbInstance,
                    m_dbSchema);
            }else{
                dbUrl = String.format("jdbc:sqlserver://%s:%s;databaseName=%s;encrypt=true;trustServerCertificate=true",
                    m_dbAddress,
                    m_dbPort,
                    m_dbSchema);
            }
            configFile.setConfigValue("jdbc-url", dbUrl);
        }
	    // The config is saved before the monitor copy, so a failed copy leaves the saved settings
	    // in place.
	    configFile.saveConfig();
	    // 將舊系統的 monitor 設定檔複製至目前工作目錄
	    File sourceFile = new File(rootPath + File.separator + "monitor" , "monitorConfig.json");
	    Path target = Paths.get("monitor/monitorConfig.json");
	    if (sourceFile.exists()) {
			System.out.println("move monitor");
			try {
				Files.copy(sourceFile.toPath(), target, StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException e) {
				System.out.println("搬移monitorConfig.json，可自行由舊系統工作目錄下搬移monitor 至目前工作目錄");
			}
		}
        this.setExecuteStatus(m_fileConvert, StatusType.ok);
    }

    /**
     * Checks the connection fields first. An H2 target needs the new folder. Other targets need an
     * address and a schema; mssql also needs exactly one of instance or port, and every other type
     * needs a port. For example, instance SQLEXPRESS together with port 1433 is rejected. All user
     * rows are read into a list and the query statement is closed before any UPDATE runs, so no
     * result set on the same table is open during the updates.
     */
    private void executeDbUserConvert() throws StopException, Exception{
        this.setExecuteStatus(m_dbUserConvert, StatusType.processing);
        if (m_dbType == AlterEncryption.DbType.h2){
            if (m_dbFolderNew.isEmpty()){
                throw new StopException("新資料庫目錄空白(DbUserConvert)");
            }
        } else{
            if (m_dbAddress.isEmpty()){
                throw new StopException("資料庫位址不可以為空白");
            }
            if (m_dbType == AlterEncryption.DbType.mssql){
                if (m_dbInstance.isEmpty() && m_dbPort.isEmpty()){
                    throw new StopException("資料庫實體和資料庫埠號不可皆為空值");
                } else if (!m_dbInstance.isEmpty() && !m_dbPort.isEmpty()){
                    throw new StopException("資料庫實體和資料庫埠號只能擇一輸入");
                }
            } else if (m_dbPort.isEmpty()){
                throw new StopException("資料庫埠號不可以為空白");
            }
            if (m_dbSchema.isEmpty()){
                throw new StopException("資料庫名稱不可以為空白");
            }
        }
        if (m_dbUser.isEmpty()){
            throw new StopException("資料庫帳號不可以為空白");
        }
        Connection conn = this.connectToDatabase();
        PreparedStatement stmt = null;
        try{
        String sqlQuery;
        String sqlUpdate;
        sqlQuery = (
              "SELECT USER_ID, USER_PASSWORD\n"
            + "  FROM TURNKEY_USER_PROFILE\n"
        );
        stmt = conn.prepareStatement(sqlQuery);
        ResultSet rs = stmt.executeQuery();
        List<String[]> pwdData = new ArrayList<>();
        while (rs.next()){
            pwdData.add(new String[]{rs.getString(1), rs.getString(2)});
        }
        rs.close();
        stmt.close();

        sqlUpdate = (
            "UPDATE TURNKEY_USER_PROFILE SET\n"
            + "       USER_PASSWORD = ?\n"
            + " WHERE USER_ID = ?\n"
        );
        stmt = conn.prepareStatement(sqlUpdate);
        for (String[] row : pwdData){
            String userId = row[0];
            String pwd = row[1];
            // A malformed password aborts the whole step. Nothing here groups the updates into a
            // transaction, so rows written before the failure keep their new values under JDBC's
            // default auto-commit.
            EncryptUtil.EncryptRes encStatus = EncryptUtil.isEncryptedStr(pwd);
            if (encStatus == EncryptUtil.EncryptRes.Error){
                throw new StopException(String.format("登入帳號 %s 的密碼格式錯誤", userId));
            } else if (encStatus == EncryptUtil.EncryptRes.Success){
                pwd = EncryptUtil.decryptStr(pwd, m_startPwd);
            }
            String encPwd;
            // In revert mode a password equal to ADMIN in any letter case is stored as the literal
            // ADMIN without encryption; for example, admin becomes ADMIN.
            if (m_revert && pwd.equalsIgnoreCase("ADMIN")){
                encPwd = "ADMIN";
            } else{
                encPwd = EncryptUtil.encryptStr(pwd, m_startPwd, m_revert);
            }
            stmt.setString(1, encPwd);
            stmt.setString(2, userId);
            stmt.executeUpdate();
        }
        } finally{
            // Closes the update statement, or the query statement if the failure came earlier, and
            // then the connection, on both the normal and the exception path.
            if (stmt != null){
                stmt.close();
            }
            conn.close();
        }
        this.setExecuteStatus(m_dbUserConvert, StatusType.ok);
    }

    /**
     * Same validation, read-then-update pattern and decrypt-and-re-encrypt handling as
     * executeDbUserConvert, applied to transport passwords in TURNKEY_TRANSPORT_CONFIG. It has no
     * ADMIN special case.
     */
    private void executeDbTransConvert() throws StopException, Exception{
        this.setExecuteStatus(m_dbTransConvert, StatusType.processing);
        if (m_dbType == AlterEncryption.DbType.h2){
            if (m_dbFolderNew.isEmpty()){
                throw new StopException("新資料庫目錄空白(DbTransConvert)");
            }
        } else{
            if (m_dbAddress.isEmpty()){
                throw new StopException("資料庫位址不可以為空白");
            }
            if (m_dbType == AlterEncryption.DbType.mssql){
                if (m_dbInstance.isEmpty() && m_dbPort.isEmpty()){
                    throw new StopException("資料庫實體和資料庫埠號不可皆為空值");
                } else if (!m_dbInstance.isEmpty() && !m_dbPort.isEmpty()){
                    throw new StopException("資料庫實體和資料庫埠號只能擇一輸入");
                }
            } else if (m_dbPort.isEmpty()){
                throw new StopException("資料庫埠號不可以為空白");
            }
            if (m_dbSchema.isEmpty()){
                throw new StopException("資料庫名稱不可以為空白");
            }
        }
        if (m_dbUser.isEmpty()){
            throw new StopException("資料庫帳號不可以為空白");
        }
        Connection conn = this.connectToDatabase();
        PreparedStatement stmt = null;
        try{
        String sqlQuery;
        String sqlUpdate;
        sqlQuery = (
            "SELECT TRANSPORT_ID, TRANSPORT_PASSWORD\n"
            + "  FROM TURNKEY_TRANSPORT_CONFIG\n"
        );
        stmt = conn.prepareStatement(sqlQuery);
        ResultSet rs = stmt.executeQuery();
        List<String[]> pwdData = new ArrayList<>();
        while (rs.next()){
            pwdData.add(new String[]{rs.getString(1), rs.getString(2)});
        }
        rs.close();
        stmt.close();
        sqlUpdate = (
            "UPDATE TURNKEY_TRANSPORT_CONFIG SET\n"
            + "       TRANSPORT_PASSWORD = ?\n"
            + " WHERE TRANSPORT_ID = ?\n"
        );
        stmt = conn.prepareStatement(sqlUpdate);
        for (String[] row : pwdData){
            String transportId = row[0];
            String pwd = row[1];
            EncryptUtil.EncryptRes encStatus = EncryptUtil.isEncryptedStr(pwd);
            if (encStatus == EncryptUtil.EncryptRes.Error){
                throw new StopException(String.format("傳輸帳號 %s 的密碼格式錯誤", transportId));
            } else if (encStatus == EncryptUtil.EncryptRes.Success){
                pwd = EncryptUtil.decryptStr(pwd, m_startPwd);
            }
            String encPwd = EncryptUtil.encryptStr(pwd, m_startPwd, m_revert);
            stmt.setString(1, encPwd);
            stmt.setString(2, transportId);
            stmt.executeUpdate();
        }
        } finally{
            if (stmt != null){
                stmt.close();
            }
            conn.close();
        }
        this.setExecuteStatus(m_dbTransConvert, StatusType.ok);
    }

    /**
     * Same pattern again for SIGN_CONFIG signing passwords. Each row is decrypted when
     * isEncryptedStr reports Success and then encrypted with m_startPwd and m_revert.
     */
    private void executeDbSignConvert() throws StopException, Exception{
        this.setExecuteStatus(m_dbSignConvert, StatusType.processing);
        if (m_dbType == AlterEncryption.DbType.h2){
            if (m_dbFolderNew.isEmpty()){
                throw new StopException("新資料庫目錄空白(DbSignConvert)");
            }
        } else{
            if (m_dbAddress.isEmpty()){
                throw new StopException("資料庫位址不可以為空白");
            }
            if (m_dbType == AlterEncryption.DbType.mssql){
                if (m_dbInstance.isEmpty() && m_dbPort.isEmpty()){
                    throw new StopException("資料庫實體和資料庫埠號不可皆為空值");
                } else if (!m_dbInstance.isEmpty() && !m_dbPort.isEmpty()){
                    throw new StopException("資料庫實體和資料庫埠號只能擇一輸入");
                }
            } else if (m_dbPort.isEmpty()){
                throw new StopException("資料庫埠號不可以為空白");
            }
            if (m_dbSchema.isEmpty()){
                throw new StopException("資料庫名稱不可以為空白");
            }
        }
        if (m_dbUser.isEmpty()){
            throw new StopException("資料庫帳號不可以為空白");
        }
        Connection conn = this.connectToDatabase();
        PreparedStatement stmt = null;
        try{
        String sqlQuery;
        String sqlUpdate;
        sqlQuery = (
            "SELECT SIGN_ID, SIGN_PASSWORD\n"
            + "  FROM SIGN_CONFIG\n"
        );
        stmt = conn.prepareStatement(sqlQuery);
        ResultSet rs = stmt.executeQuery();
        List<String[]> pwdData = new ArrayList<>();
        while (rs.next()){
            pwdData.add(new String[]{rs.getString(1), rs.getString(2)});
        }
        rs.close();
        stmt.close();

        sqlUpdate = (
            "UPDATE SIGN_CONFIG SET\n"
            + "       SIGN_PASSWORD = ?\n"
            + " WHERE SIGN_ID = ?\n"
        );
        stmt = conn.prepareStatement(sqlUpdate);
        for (String[] row : pwdData){
            String signId = row[0];
            String pwd = row[1];
            EncryptUtil.EncryptRes encStatus = EncryptUtil.isEncryptedStr(pwd);
            if (encStatus == EncryptUtil.EncryptRes.Error){
                throw new StopException(String.format("簽章代碼 %s 的密碼格式錯誤", signId));
            } else if (encStatus == EncryptUtil.EncryptRes.Success){
                pwd = EncryptUtil.decryptStr(pwd, m_startPwd);
            }
            String encPwd = EncryptUtil.encryptStr(pwd, m_startPwd, m_revert);
            stmt.setString(1, encPwd);
            stmt.setString(2, signId);
            stmt.executeUpdate();
        }
        } finally{
            if (stmt != null){
                stmt.close();
            }
            conn.close();
        }
        this.setExecuteStatus(m_dbSignConvert, StatusType.ok);
    }
    
    /**
     * 執行轉換。
     */
    public void execute(){
        // Runs the seven steps in a fixed order and stops at the first exception. Rows after the
        // failing one keep their blank placeholder.
        System.out.println("execute");
        // currentLabel is set before each call, so the catch blocks mark the row of the step that
        // threw.
        JLabel currentLabel = null;
        try{
            currentLabel = m_fileConvert;
            this.executeConfigFileConvert();
            currentLabel = m_h2Export;
            this.executeH2Export();
            // 建立資料表
            currentLabel = m_h2Create;
            this.executeH2Create();
            // 匯入資料
            currentLabel = m_h2Import;
            this.executeH2Import();
            // 轉換各資料表密碼欄位
            currentLabel = m_dbUserConvert;
            this.executeDbUserConvert();
            currentLabel = m_dbTransConvert;
            this.executeDbTransConvert();
            currentLabel = m_dbSignConvert;
            this.executeDbSignConvert();
        } catch (StopException e){
            setExecuteStatus(currentLabel, StatusType.error);
            SwingUtilities.invokeLater(() -> m_message.setText(e.getMessage()));
        } catch (Exception e){
            setExecuteStatus(currentLabel, StatusType.error);
            ByteArrayOutputStream ostr = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(ostr));
            String text = String.format("程式執行時例外: %s\n%s", e, ostr.toString(StandardCharsets.UTF_8));
            SwingUtilities.invokeLater(() -> m_message.setText(text));
        }
        // Runs after either catch or a completed chain, so the close button is enabled once the
        // chain has ended.
        SwingUtilities.invokeLater(() -> m_close.setEnabled(true));
    }

}
