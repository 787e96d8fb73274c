/*
 * Manages the file encryption settings and encrypts or decrypts single files with the configured
 * file password. initialize loads file-encrypt-enable, file-pwd and e0504-pwd from UserConfigFile
 * into the form, and onChkEnableAction makes the password field editable only while the box is
 * ticked. onEncryptEnableAction either stores the password in encrypted form and turns the option
 * on, or turns it off, then saves the config. Both file actions read the saved file-pwd and
 * decrypt it to get the key. onEncryptFile writes the path plus .encode beside the source, and
 * onFileDecryptAction writes a .decode file into decodeFolder under def-path.
 */
package gov.zenlalix.einvoice.tky.tool;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppPasswordField;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b> File Encrypt Tool Entry Window </b>
 * <p>Uses the configuration values file-encrypt-enable(b),file-pwd(s)
 */
public class ToolFileEncryptView {
    private static final Logger log = LoggerFactory.getLogger(ToolFileEncryptView.class);

    @FXML
    private AppCheckBox chkFileEncrypt;
    @FXML
    private AppPasswordField txtFilePwd;
    @FXML
    private AppTextField txtFilePath;
    @FXML
    private TextArea txtDecryptPath;
    @FXML
    private TextField txtResultMsg;
    @FXML
    private AppPasswordField txtE0504Pwd;
    @FXML
    private Label folderName;



    @FXML
    private void initialize() {
        // These defaults stay in the fields only if reading the passwords below throws.
        String configloadPwd = EncryptUtil.getDefStr();
        String configloadE0504Pwd = EncryptUtil.getDefStr();
        folderName.setText("encodeFolder");
        // set default
        Boolean fileEncryptEnable = Boolean.FALSE;
        // A setting that can't be read as a boolean is set to false in the config and treated as
        // disabled.
        try {
            fileEncryptEnable = UserConfigFile.getInstance().getConfigValueBool("file-encrypt-enable");
        } catch (IllegalArgumentException | ClassCastException e) {
            UserConfigFile.getInstance().setConfigValueBool("file-encrypt-enable", Boolean.FALSE);
            fileEncryptEnable = Boolean.FALSE;
        }

        try {
            configloadPwd = UserConfigFile.getInstance().getConfigValue("file-pwd");
            configloadE0504Pwd = UserConfigFile.getInstance().getConfigValue("e0504-pwd");
        } catch (IllegalArgumentException | ClassCastException e) {
            log.error("can't get pwd");
        }
        chkFileEncrypt.setSelected(fileEncryptEnable);
        txtFilePwd.setText(configloadPwd);
        // The path can't be typed; it is filled only by the browse dialog.
        txtFilePath.setEditable(false);
        txtE0504Pwd.setText(configloadE0504Pwd);
        // Applies the loaded enable state to the password field and clears the decrypt output.
        onChkEnableAction();
        TurnkeyApp.setStageTitle(I18nMessage.M("Menu306"));
    }

    @FXML
    private void onChkEnableAction() {
        txtResultMsg.clear();
        if (chkFileEncrypt.isSelected()) {
            txtFilePwd.setEditable(Boolean.TRUE);
            txtFilePwd.setDisable(Boolean.FALSE);
        } else {
            txtFilePwd.setEditable(Boolean.FALSE);
            txtFilePwd.setDisable(Boolean.TRUE);
        }
        // clear text area
        txtDecryptPath.setText("");
    }

    @FXML
    private void onEncryptEnableAction() {
        txtResultMsg.clear();
        UserConfigFile conf = UserConfigFile.getInstance();
        // clear text area
        txtDecryptPath.setText("");
        // A null field text is treated as an empty password.
        String pwd = Objects.toString(txtFilePwd.getText(), "");
        if (chkFileEncrypt.isSelected()) {
            // check text is empty
            if (pwd.equals("")) {
                txtResultMsg.setText(I18nMessage.M("Edf007"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }
            // password must not be encrypted already
            if (!EncryptUtil.isEncryptedStr(pwd).equals(EncryptUtil.EncryptRes.Unencrypted)) {
                txtResultMsg.setText(I18nMessage.M("Edf016"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }

            // Encrypted with a null key argument; afterwards both the config and the field hold
            // the encrypted form.
            String encStr = EncryptUtil.encryptStr(pwd, null);
            conf.setConfigValue("file-pwd", encStr);
            conf.setConfigValueBool("file-encrypt-enable", Boolean.TRUE);
            txtFilePwd.setText(encStr);
            txtResultMsg.setText(I18nMessage.M("Edf009"));
            UIUtils.setNormalColor(txtResultMsg);
        } else {
            conf.setConfigValueBool("file-encrypt-enable", Boolean.FALSE);
            // When disabling, a typed password stays in the config; file-pwd is cleared only when
            // the field is empty.
            if (pwd.equals("")) {
                // only empty can writein
                conf.setConfigValue("file-pwd", "");
            }
            txtResultMsg.setText(I18nMessage.M("Edf015"));
            UIUtils.setNormalColor(txtResultMsg);
        }
        try {
            // Writes all changes made above; a StopException is reported with its message in the
            // status line.
            conf.saveConfig(new LogInfo());
        } catch (StopException e) {
            txtResultMsg.setText(I18nMessage.getMsg("Msg010") + "," + e.getMessage());
            UIUtils.setErrorColor(txtResultMsg);
        }
    }

    @FXML
    private void onCancelEditAction() {
        txtResultMsg.clear();
        // reinit page
        initialize();
        txtResultMsg.setText(I18nMessage.M("Edf014"));
        UIUtils.setNormalColor(txtResultMsg);
    }

    @FXML
    private void onDecryptFileBrowseAction() {
        txtResultMsg.clear();
        txtDecryptPath.setText("");
        FileChooser fc = new FileChooser();
        // The chooser opens in def-path unless the current path names an existing file, in which
        // case it opens in that file's folder.
        if(txtFilePath.getText().isBlank() || !new File(txtFilePath.getText()).isFile()){
            fc.setInitialDirectory((new File(UserConfigFile.getInstance().getConfigValue("def-path"))));
        } else {
            fc.setInitialDirectory(new File(txtFilePath.getText()).getParentFile());
        }
        fc.setTitle(I18nMessage.M("Edf005"));
        File selFile = fc.showOpenDialog(TurnkeyApp.getDefaultStage());
        // Cancelling the dialog returns null and keeps the previous path.
        if (selFile != null) {
            txtFilePath.setText(selFile.getPath());
        }
    }

    @FXML
    private void onFileDecryptAction() {
        txtResultMsg.clear();
        txtDecryptPath.setText("");
        // Get password
        String pwd = UserConfigFile.getInstance().getConfigValue("file-pwd");
        if (pwd.equals("")) {
            txtResultMsg.setText(I18nMessage.M("Edf007"));
            UIUtils.setErrorColor(txtResultMsg);
            return;
        }
        // The saved password is in encrypted form and is decrypted before being used as the key.
        String orgPwd = EncryptUtil.decryptStr(pwd);
        Path path = Path.of(txtFilePath.getText());
        try {
            if (!FileUtils.isExists(path)) {
                // not exist
                txtResultMsg.setText(I18nMessage.M("Err002"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }
            if (FileUtils.isDirectories(path)) {
                // can't be a directory
                txtResultMsg.setText(I18nMessage.M("Err002"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }

            String cypherText = Files.readString(path);
            // Files whose text EncryptUtil reports as unencrypted are refused.
            if (EncryptUtil.isEncryptedStr(cypherText).equals(EncryptUtil.EncryptRes.Unencrypted)) {
                // file content is not encrypted
                txtResultMsg.setText(I18nMessage.M("Edf012"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }

            String planText = EncryptUtil.decryptStr(cypherText, orgPwd);
            // null or empty means decryption failed. It is shown with the same message as a read error.
            if (Objects.toString(planText, "").isEmpty()) {
                txtResultMsg.setText(I18nMessage.M("Edf011"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }
            //create decode folder
            File deCryptoFolder = new File(UserConfigFile.getInstance().getConfigValue("def-path"), "decodeFolder");
            if (!deCryptoFolder.exists()) {
                if (!deCryptoFolder.mkdirs()) {
                    txtResultMsg.setText(I18nMessage.M("Edf027"));
                    UIUtils.setErrorColor(txtResultMsg);
                    return;
                }
            }
            // Example: data.xml.encode becomes decodeFolder/data.xml.decode. replace removes every
            // .encode in the name, not only a trailing one.
            File deCryptoFile = new File(deCryptoFolder, path.getFileName().toString().replace(".encode", "") + ".decode");
            // Written as UTF-8, replacing any earlier output of the same name.
            org.apache.commons.io.FileUtils.writeStringToFile(deCryptoFile, planText, Charset.forName("UTF-8"));
            txtDecryptPath.setText(I18nMessage.M("Edf013") + ": " + deCryptoFile.toString());
            txtResultMsg.setText(I18nMessage.M("Edf010"));
            UIUtils.setNormalColor(txtResultMsg);
        } catch (IOException e) {
            // Any I/O error, including a failed read or write, is shown with the same message as a
            // failed decryption.
            log.error("Tool file encrypt: decrypt fail");
            txtResultMsg.setText(I18nMessage.M("Edf011"));
            UIUtils.setErrorColor(txtResultMsg);
        }
    }


    @FXML
    private void onEncryptFile() {
        // The status line is written here only on failure.
        Path path = Path.of(txtFilePath.getText());
        try {
            if (!FileUtils.isExists(path)) {
                txtResultMsg.setText(I18nMessage.M("Err002"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }
            if (FileUtils.isDirectories(path)) {
                txtResultMsg.setText(I18nMessage.M("Err002"));
                UIUtils.setErrorColor(txtResultMsg);
                return;
            }
            String pwd = UserConfigFile.getInstance().getConfigValue("file-pwd");
            String orgPwd = EncryptUtil.decryptStr(pwd);
            // A null key is accepted only when the saved value is blank; otherwise the failure is
            // raised as an IOException and reported like a read error.
            if (orgPwd == null && !pwd.isBlank()) {
                throw new IOException("file-pwd cannot be decrypted");
            }
            String encode = EncryptUtil.encryptStr(Files.readString(path), orgPwd);
            // The output goes next to the source: a.txt gives a.txt.encode, overwriting any file
            // of that name.
            org.apache.commons.io.FileUtils.writeStringToFile(new File(path.toString() + ".encode"), encode, Charset.forName("UTF-8"));
        } catch (IOException e) {
            log.error("Tool file encrypt: encrypt fail");
            txtResultMsg.setText(I18nMessage.M("Err002"));
            UIUtils.setErrorColor(txtResultMsg);
        }
    }


    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.FileEncrypt);
    }

    /*
     * <b>LogInfo extension of LogInfoBase, used when saving the config</b>
     */
    private static class LogInfo extends LogInfoBase {
        @Override
        protected String getTitle() {
            // The class's toString form, for example "class
            // gov.zenlalix.einvoice.tky.tool.ToolFileEncryptView$LogInfo".
            return getClass().toString();
        }
        /**
         * Exposes the errorMessage field inherited from LogInfoBase.
         */
        public String getErrorMessage() {
            return this.errorMessage;
        }
    }
}
