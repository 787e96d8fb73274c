package gov.zenlalix.einvoice.tky.alterEncrypt;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.util.StopException;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Alter encryption routine
 */
public class AlterEncryption extends JFrame
{
    private static final Dimension c_frameSize = new Dimension(600, 400);
    private static final String c_title = "新舊密碼轉換程式";
    private static final String c_version = "0.2.0";
    private JComboBox<String> m_dbType;
    private JTextField m_dbAddress;
    private JTextField m_dbInstance;
    private JTextField m_dbPort;
    private JTextField m_dbSchema;
    private JTextField m_dbUser;
    private JPasswordField m_dbPass;
    private JTextField m_dbFolder;
    private JButton m_dbFolderBrowse;
    private JCheckBox m_useStartPwd;
    private JPasswordField m_startPwd;

    public enum DbType
    {
        postgresql,
        mysql,
        mssql,
        oracle,
        mariadb,
        h2;
    }

    /**
     * All the conversion work happens here in the constructor. The Swing fields are never built or
     * shown on this path.
     */
    public AlterEncryption(){
        UserConfigFile config = UserConfigFile.getInstance();
        // The whole conversion runs only when the configured db-type is exactly the enum name
        // "h2". Any other value only prints a message.
        if (config.getConfigValue("db-type").equals(DbType.h2.toString())) {

            String startPwd = "";
            // No startup password is used, so startPwd stays empty.
            boolean useStartPwd = false;

            ProcessDlg processDlg = new ProcessDlg();
            //取得舊系統DB解壓縮目錄
            DbType Old_dbType = DbType.h2;
            String Old_dbAddress = "";
            String Old_dbInstance = "";
            String Old_dbPort = "";
            String Old_dbSchema = "";

            // The H2 connection uses user "sa" with an empty password. Address, instance, port and
            // schema stay empty because the database is a local file.
            String Old_dbUser = "sa";
            String Old_dbPass = "";

            // Turns the H2 JDBC URL into the database folder by dropping the "jdbc:h2:file:"
            // prefix and every "/EINVTurnkey". For example, "jdbc:h2:file:/opt/tky/db/EINVTurnkey"
            // gives "/opt/tky/db", and the backup folder becomes "/opt/tky/db/bak".
            String Old_dbFolder = config.getConfigValue("jdbc-url").replaceFirst("jdbc:h2:file:", "").replace("/EINVTurnkey", "");
            String Old_backFolder = Old_dbFolder + "/bak";

            // 寫入到舊DB元件中
            processDlg.setConfigData(Old_dbType, Old_dbAddress, Old_dbInstance, Old_dbPort, Old_dbSchema, Old_dbUser, Old_dbPass, Old_backFolder, Old_dbFolder, useStartPwd, startPwd, false);
            /*** 連線是否有問題 */
            if (processDlg.testNewH2Connect() == 0) {
                /*** 執行 export / import */
                try {
                    System.out.println("export H2 Data");
                    // Export must run first, because the import below reads the backup folder that
                    // this export writes. If the export throws StopException, the import is
                    // skipped.
                    H2ImpExp.exportFiles(null, Old_dbUser, new File(Old_backFolder), 2);
                    System.out.print("import H2 Data");
                    H2ImpExp.importFiles(new File(Old_dbFolder), Old_dbUser, new File(Old_backFolder), 2);
                    System.out.print("Trans H2 Data End");
                } catch (StopException e) {
                    e.printStackTrace();
                    System.exit(1);
                }
            } else if (processDlg.testNewH2Connect() == 1) {
                System.out.println("h2 Database need upgrade version 2.2.x.");
            } else if (processDlg.testNewH2Connect() == -1) {
                System.out.println("h2 Database unable to connect.");
            }
        } else {
            System.out.println("not h2 Database setting");
        }
    }

    private void initComponent() {
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        // Set the frame title.
        setTitle(String.format("%s [%s]",
                c_title,
                c_version));

        // Use a grid bag layout
        JPanel contentPane = (JPanel)getContentPane();
        // Sets the content pane's preferred size, and pack() below sizes the frame to fit it at
        // 600x400.
        contentPane.setPreferredSize(c_frameSize);
        contentPane.setLayout(new GridBagLayout());

        Font labelFont = new Font(Font.SERIF, Font.BOLD, 16);
        Font fieldFont = new Font("Dialog", Font.PLAIN, 16);

        //  Database type combo box

        // DB type label
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        gbc.fill = GridBagConstraints.VERTICAL;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        JLabel lbl = new JLabel("資料庫類型:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // DB type combo box
        gbc = new GridBagConstraints();
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        List<String> dbTypeList = new ArrayList<>();
        DbType[] dbTypes = AlterEncryption.DbType.values();
        // Entries are added in DbType.values() order, one per constant, so the selected index
        // equals the enum ordinal that onDbTypeAction relies on.
        for (DbType dbType : dbTypes) {
            dbTypeList.add(AlterEncryption.getDbTypeDesc(dbType));
        }
        m_dbType = new JComboBox<String>(dbTypeList.toArray(new String[0]));
        m_dbType.setFont(fieldFont);

        // Force the component size
        m_dbType.setPrototypeDisplayValue("X".repeat(30));
        m_dbType.setSize(new Dimension(300, m_dbType.getPreferredSize().height));

        contentPane.add(m_dbType, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        // Each row is label, field, then this REMAINDER filler that ends the row. Dropping the
        // filler would pull the next label onto the same row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        // Database address label
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        lbl = new JLabel("資料庫位址:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // Database address
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbAddress = new JTextField();
        m_dbAddress.setFont(fieldFont);
        contentPane.add(m_dbAddress, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        // Database instance label
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        lbl = new JLabel("資料庫實體:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // Database instance
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbInstance = new JTextField();
        m_dbInstance.setFont(fieldFont);
        contentPane.add(m_dbInstance, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        // Database port label
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        lbl = new JLabel("資料庫埠號:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // Database port
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbPort = new JTextField();
        m_dbPort.setFont(fieldFont);
        contentPane.add(m_dbPort, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        // Database schema label
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        lbl = new JLabel("資料庫名稱:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // Database schema
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbSchema = new JTextField();
        m_dbSchema.setFont(fieldFont);
        contentPane.add(m_dbSchema, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        // Database user label
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        lbl = new JLabel("資料庫帳號:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // Database user
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbUser = new JTextField();
        m_dbUser.setFont(fieldFont);
        contentPane.add(m_dbUser, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        // Database password label
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        lbl = new JLabel("資料庫密碼:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // Database password
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbPass = new JPasswordField();
        m_dbPass.setFont(fieldFont);
        contentPane.add(m_dbPass, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        // Old Database Folder Label
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        lbl = new JLabel("舊系統工作目錄:");
        lbl.setFont(labelFont);
        contentPane.add(lbl, gbc);

        // Old Database Folder
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbFolder = new JTextField();
        m_dbFolder.setFont(fieldFont);
        contentPane.add(m_dbFolder, gbc);

        // Old Database folder browse button
        gbc = new GridBagConstraints();
        // The browse button ends this row itself, so this row has no filler.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_dbFolderBrowse = new JButton("瀏覽");
        m_dbFolderBrowse.addActionListener(e -> onFolderBrowseAction(e, m_dbFolder));
        contentPane.add(m_dbFolderBrowse, gbc);

        // Use startup password option
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);

        m_useStartPwd = new JCheckBox("使用啟動密碼:");
        m_useStartPwd.setFont(labelFont);
        m_useStartPwd.addActionListener(e -> {
            // The password field follows the checkbox. It is referenced here before it is created
            // below, which works because the listener only runs after initComponent finishes.
            m_startPwd.setEnabled(m_useStartPwd.isSelected());
        });
        contentPane.add(m_useStartPwd, gbc);

        // Startup password
        gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        m_startPwd = new JPasswordField();
        m_startPwd.setFont(fieldFont);
        // It starts disabled to match the checkbox, which starts unselected.
        m_startPwd.setEnabled(false);
        contentPane.add(m_startPwd, gbc);

        // End the row with a filler label
        gbc = new GridBagConstraints();
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        contentPane.add(new JLabel(""), gbc);

        //  Pad out between fields and buttons
        contentPane.add(new JLabel(""), new GridBagConstraints());

        // Add the revert button
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.EAST;
        //  top left right bottom
        gbc.insets = new Insets(10, 10, 0, 0);
        JButton revertButton = new JButton("還原");
        revertButton.addActionListener(this::onRevertAction);
        contentPane.add(revertButton, gbc);
        // Add 開始轉換 button
        JButton convertButton = new JButton("開始轉換");
        convertButton.addActionListener(this::onConvertAction);
        // The same constraints object is reused for both buttons. GridBagLayout keeps its own copy
        // on each add, so later changes to gbc do not affect components already added.
        contentPane.add(convertButton, gbc);
        // Populate the fields
        m_dbType.addActionListener(this::onDbTypeAction);
        // The listener is added before this call, so selecting the first entry fires it once and
        // sets the initial enabled state of the fields.
        m_dbType.setSelectedIndex(0);

        pack();
    }

    /**
     * Returns the display name for a type. The default branch only matters for a constant added
     * without its own case, which then shows "unknown".
     */
    private static String getDbTypeDesc(DbType dbType) {
        String result = "unknown";
        switch (dbType) {
            case postgresql -> result = "PostgreSQL";
            case mysql -> result = "My SQL";
            case mssql -> result = "MS SQL";
            case oracle -> result = "Oracle";
            case mariadb -> result = "MariaDB";
            case h2 -> result = "H2";
            default -> {}
        }
        return result;
    }

    private void onDbTypeAction(ActionEvent e) {
        // The combo index maps straight back to DbType.values(). This holds only while the combo
        // is filled from values() in the same order with nothing skipped or added.
        DbType dbType = DbType.values()[m_dbType.getSelectedIndex()];
        m_dbAddress.setEnabled(dbType != DbType.h2);
        m_dbPort.setEnabled(dbType != DbType.h2);
        m_dbSchema.setEnabled(dbType != DbType.h2);
        // Only MS SQL uses an instance name. Address, port and schema are disabled for H2 because
        // it is file based.
        m_dbInstance.setEnabled(dbType == DbType.mssql);
        // Switching to H2 fills the user with "sa". Switching away later leaves that text in
        // place.
        if (dbType == DbType.h2) {
            // Default user to sa for H2
            m_dbUser.setText("sa");
        }
    }

    /**
     * Opens a directory-only chooser and writes the chosen path into the given field. Cancelling
     * leaves the field unchanged.
     */
    private void onFolderBrowseAction(ActionEvent e, JTextField field) {
        // Define file chooser
        JFileChooser fileChooser = new JFileChooser();
        // Set the title
        fileChooser.setDialogTitle("請選擇資料庫所在目錄");
        // Open mode
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        // Only directories are selectable
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // If the file selection isn't blank
        if (!field.getText().isEmpty()) {
            // Set the startup directory
            fileChooser.setCurrentDirectory(new File(field.getText()).getParentFile());
            // Set the current selection
            fileChooser.setSelectedFile(new File(field.getText()));
        }
        // If the file selection is valid
        if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Save the file name
            field.setText(fileChooser.getSelectedFile().getPath());
        }
    }

    private void onConvertAction(ActionEvent e) {

    }


    private void onRevertAction(ActionEvent e) {

    }

    /**
     * Main program
     *
     * @param args  Command line arguments
     */
    public static void main(String args[])
    {
        // Builds the object, which runs the H2 export and import right away.
        new AlterEncryption();

    }
}
