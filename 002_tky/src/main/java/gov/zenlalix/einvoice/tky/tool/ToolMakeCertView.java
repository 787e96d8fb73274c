/*
 * Drives a three-step tool for making a software certificate, with one tab per step: create a
 * password-protected key file for an 8-digit BAN, derive a CSR from that key file, then merge the
 * key file with an issued .cer file into a .pfx that is test-signed. Each action handler follows
 * the same order: it checks authorization for FunctionCode.SoftwareCert, validates its tab's
 * fields with the matching checkStep method, does the work inside try, and sets a local isSuccess
 * flag. The finally block then reveals that tab's result labels or writes the failure text. A
 * successful step 1 copies the new key path into the tab 2 and tab 3 path fields, so those steps
 * can run without browsing. All user feedback goes through showResultMsg into the single
 * txtResultMsg field.
 */
package gov.zenlalix.einvoice.tky.tool;

import com.cht.kms.pkcs.PFXBuilder;
import com.cht.kms.pkcs.PFXKeyStore;
import com.cht.kms.util.CryptoUtil;
import com.cht.org.bouncycastle.operator.OperatorCreationException;
import com.cht.org.bouncycastle.pkcs.PKCSException;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.sign.Sign;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignResult;
import gov.zenlalix.einvoice.tky.monitor.MonitorApp;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppPasswordField;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.awt.Desktop;
import java.awt.EventQueue;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ToolMakeCertView {
    private static final Logger log = LoggerFactory.getLogger(ToolMakeCertView.class);
    /**
     * Sub-path under the configured def-path where step 1 writes key files, for example "cert/PFX"
     * when the separator is "/".
     */
    private final String FOLDER = "cert" + File.separator + "PFX";

    @FXML private Tab tab1;
    @FXML private Label lblBan1;
    @FXML private AppTextField txtBan1;
    @FXML private Label lblPwd1;
    @FXML private AppPasswordField txtPwd1;
    @FXML private AppButton btnStep1;
    @FXML private Label lblKeyFileName;
    @FXML private Label lblKeyFileNameData;

    @FXML private Tab tab2;
    @FXML private Label lblPath2;
    @FXML private AppTextField txtPath2;
    @FXML private AppButton btnBrowse2;
    @FXML private Label lblPwd2;
    @FXML private AppPasswordField txtPwd2;
    @FXML private AppButton btnStep2;
    @FXML private Label lblCSR;
    @FXML private Label lblCSRResult;
    @FXML private AppButton btnOpenCSR;
    @FXML private Label lblCert;


    @FXML private Tab tab3;
    @FXML private Label lblPath3;
    @FXML private AppTextField txtPath3;
    @FXML private AppButton btnBrowse3;
    @FXML private Label lblCerPath3;
    @FXML private AppTextField txtCerPath3;
    @FXML private AppButton btnBrowseCer3;
    @FXML private Label lblPwd3;
    @FXML private AppPasswordField txtPwd3;
    @FXML private AppButton btnStep3;
    @FXML private TextField txtResultMsg;
    @FXML private Label lblCertTitle;
    @FXML private Label lblCertResult;
    @FXML private AppButton btnOpenPFX;

    /**
     * Called by the FXML loader after field injection, so every control used by initUI and
     * loadLocale is already set; it resets all three tabs to their empty starting state.
     */
    @FXML
    private void initialize(){
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu304"));
        initUI();
        loadLocale();
    }

    public void onGenerate(ActionEvent actionEvent) {

        if (!AuthUtils.checkAuth(FunctionCode.SoftwareCert)) {
            return;
        }

        if(!checkStep1())
            return;

        // The target path is fixed before the try, so the finally block can show it;
        // getPfxFileName also creates the folder if it is missing.
        String file = getPfxFileName().getAbsolutePath();
        boolean isSuccess = false;
        String failDesc="";

        try {
            // Generates an RSA key pair and writes the key store to the .key path, protected by
            // the step 1 password, with the BAN as the third argument.
            PFXBuilder b = new PFXBuilder.CKM_RSA_PKCS_KEY_PAIR_GEN();
            b.generate(file, txtPwd1.getText().toCharArray(), txtBan1.getText());
            isSuccess = true;
        } catch (OperatorCreationException e) {
            failDesc = e.getMessage();
            log.error("Tool make cert: operator creation error");
            showResultMsg(I18nMessage.getMsg("Pfx024"), UIUtils.MsgStatus.error);
        } catch ( IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | PKCSException e) {
            failDesc = e.getMessage();
            log.error("generate error");
            showResultMsg(I18nMessage.getMsg("Pfx024"), UIUtils.MsgStatus.error);
        } finally {
            // On failure, failDesc goes into lblKeyFileNameData, but that label stays hidden
            // unless an earlier successful run made it visible; the visible error is the Pfx024
            // message set in the catch.
            if(isSuccess) {
                lblKeyFileName.setVisible(true);
                lblKeyFileNameData.setVisible(true);
                lblKeyFileNameData.setText(file);
                // Prefills the CSR tab and the combine tab with the new key file, which is how
                // step 1 feeds the later steps.
                txtPath2.setText(file);
                showResultMsg(I18nMessage.getMsg("Pfx013"), UIUtils.MsgStatus.normal);
                txtPath3.setText(file);
            } else {
                lblKeyFileNameData.setText(failDesc);
            }
        }

    }

    /**
     * Lets the user pick a .key file for tab 2; the dialog opens in the folder of the current path
     * only if that path names an existing file, and a cancelled dialog leaves the field unchanged.
     */
    public void onBrowseFile(ActionEvent actionEvent) {
        FileChooser fc = new FileChooser();
        fc.setTitle("");
        fc.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("KEY", "*.key"));
        if(!txtPath2.getText().isBlank() && new File(txtPath2.getText()).isFile()) {
            fc.setInitialDirectory(new File(txtPath2.getText()).getParentFile());
        }
        File selFile = fc.showOpenDialog(MonitorApp.getDefaultStage());
        if(selFile!=null){
            txtPath2.setText(selFile.getPath());
        }
    }

    public void onGenCSRFile(ActionEvent actionEvent) {
        if (!AuthUtils.checkAuth(FunctionCode.SoftwareCert)) {
            return;
        }
        if(!checkStep2())
            return;

        boolean isSuccess = false;
        String fileName = "";
        String failDesc = "";
        try {
            // This existence check sits inside try, so its early return still runs finally with
            // isSuccess false and clears lblCSRResult to the empty failDesc.
            if(!FileUtils.checkFilePathExist(new File(txtPath2.getText()).toPath())) {
                txtPath2.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
                return;
            }

            PFXKeyStore ks = PFXKeyStore.load(txtPath2.getText(), txtPwd2.getText().toCharArray());
            // Objects.toString turns a null password into an empty array instead of throwing.
            String csr = ks.generateCertreq(Objects.toString(txtPwd2.getText(), "").toCharArray());
            // The CSR path is the key path cut at the first ".key" plus ".csr", so
            // "C:\k\12345678_x.key" becomes "C:\k\12345678_x.csr"; the path must contain ".key",
            // which the non-editable field and the *.key chooser filter support.
            fileName = txtPath2.getText().substring(0, txtPath2.getText().indexOf(".key")) + ".csr";
            // write csr file
            writeFile(fileName, csr);
            isSuccess = true;

        } catch (IOException | NoSuchAlgorithmException | KeyStoreException | CertificateException | OperatorCreationException | UnrecoverableEntryException e) {
            failDesc = e.getMessage();
            log.error("generate CSR file error :{}", failDesc);
            // Exact text matching on the exception message picks the wrong-password message
            // Pfx023; every other failure shows Pfx009 followed by Pfx024.
            if (failDesc.equals("keystore password was incorrect")) {
                showResultMsg(I18nMessage.getMsg("Pfx023"), UIUtils.MsgStatus.error);
            } else {
                showResultMsg(I18nMessage.getMsg("Pfx009") + I18nMessage.getMsg("Pfx024"), UIUtils.MsgStatus.error);
            }
        } finally {
            if(isSuccess) {
                lblCSR.setVisible(true);
                lblCSRResult.setVisible(true);
                lblCert.setVisible(true);
                btnOpenCSR.setVisible(true);
                lblCSRResult.setText(fileName);
                showResultMsg(I18nMessage.getMsg("Pfx014"), UIUtils.MsgStatus.normal);
            } else {
                lblCSRResult.setText(failDesc);
            }
        }
    }

    /**
     * Same chooser behaviour as onBrowseFile, but it fills the key path of the combine tab.
     */
    public void onBrowseStep1File(ActionEvent actionEvent) {
        FileChooser fc = new FileChooser();
        fc.setTitle("");
        fc.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("KEY", "*.key"));
        if(!txtPath3.getText().isBlank() && new File(txtPath3.getText()).isFile()) {
            fc.setInitialDirectory(new File(txtPath3.getText()).getParentFile());
        }
        File selFile = fc.showOpenDialog(MonitorApp.getDefaultStage());
        if(selFile!=null){
            txtPath3.setText(selFile.getPath());
        }
    }

    /**
     * Picks the issued certificate for tab 3 and accepts only *.cer files.
     */
    public void onBrowseCERFile(ActionEvent actionEvent) {
        FileChooser fc = new FileChooser();
        fc.setTitle("");
        fc.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("CER", "*.cer"));
        if(!txtCerPath3.getText().isBlank() && new File(txtCerPath3.getText()).isFile()) {
            fc.setInitialDirectory(new File(txtCerPath3.getText()).getParentFile());
        }
        File selFile = fc.showOpenDialog(MonitorApp.getDefaultStage());
        if(selFile!=null){
            txtCerPath3.setText(selFile.getPath());
        }
    }

    public void onCombo(ActionEvent actionEvent) {

        if (!AuthUtils.checkAuth(FunctionCode.SoftwareCert)) {
            return;
        }

        if(!checkStep3())
            return;

        boolean isSuccess = false;
        String failDesc = "";
        FileOutputStream stream =null;
        // The .pfx path replaces the last extension of the key path, so "C:\k\a.b.key" becomes
        // "C:\k\a.b.pfx"; this differs from the first-".key" cut used for the CSR.
        String pfxOutFilePath = Objects.toString(txtPath3.getText(),"").substring(0,txtPath3.getText().lastIndexOf(".")) + ".pfx";
        try {

            // Both input files must exist before any key store work starts; each early return
            // leaves stream null, so finally has nothing to close.
            if (!FileUtils.checkFilePathExist(new File(txtPath3.getText()).toPath())) {
                txtPath3.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
                return;
            } else if (!FileUtils.checkFilePathExist(new File(txtCerPath3.getText()).toPath())) {
                txtCerPath3.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.warning);
                return;
            }

            // Loads the key store with the step 3 password, imports the certificate read from the
            // .cer file, and stores the result as a new .pfx under the same password.
            PFXKeyStore ks = PFXKeyStore.load(txtPath3.getText(), txtPwd3.getText().toCharArray());
            ks.importCert(txtPwd3.getText().toCharArray(), CryptoUtil.loadCertificateFromFile(txtCerPath3.getText()));
            stream = new FileOutputStream(pfxOutFilePath);
            ks.store(stream, txtPwd3.getText().toCharArray());

            // testSign reads the written .pfx back by path and runs a sign-then-verify round trip;
            // if that fails, the .pfx is deleted so only a working file is left.
            if(testSign(pfxOutFilePath,txtPwd3.getText().toCharArray())) {
                isSuccess = true;
            } else {
                showResultMsg(I18nMessage.getMsg("Pfx042"), UIUtils.MsgStatus.error);
                try {
                    Files.delete(new File(pfxOutFilePath).toPath());
                } catch (IOException ex) {
                    // a failed delete is ignored
                }
            }
        } catch (KeyStoreException e) {
            failDesc = e.getMessage();
            log.error("Tool make cert keyStore error :{}", failDesc);
            showResultMsg(I18nMessage.getMsg("Pfx039"), UIUtils.MsgStatus.error);
        } catch (IOException | NoSuchAlgorithmException | CertificateException | UnrecoverableKeyException e) {
            failDesc = e.getMessage();
            log.error("combo error :{}", failDesc);
            // Failures are mapped to messages by the text of the exception message: an exact
            // wrong-password text, a "DerInputStream.getLength" prefix, or an "Unable to
            // initialize" prefix, with Pfx024 for anything else.
            if (failDesc.equals("keystore password was incorrect")) {
                showResultMsg(I18nMessage.getMsg("Pfx023"), UIUtils.MsgStatus.error);
            } else if(failDesc.matches("^DerInputStream.getLength.*")) {
                showResultMsg(I18nMessage.getMsg("Pfx040"), UIUtils.MsgStatus.error);
            } else if(failDesc.matches("^Unable to initialize.*")) {
                    showResultMsg(I18nMessage.getMsg("Pfx041"), UIUtils.MsgStatus.error);
            }else {
                showResultMsg(I18nMessage.getMsg("Pfx024"), UIUtils.MsgStatus.error);
            }
        } finally {
            if(isSuccess){
                lblCertTitle.setVisible(true);
                lblCertResult.setVisible(true);
                btnOpenPFX.setVisible(true);
                lblCertResult.setText(pfxOutFilePath);
                showResultMsg(I18nMessage.getMsg("Pfx015"), UIUtils.MsgStatus.normal);
            } else {
                lblCertResult.setText(failDesc);
            }
            // The output stream is closed here on every path that opened it, including after a
            // failed test sign.
            if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        log.error("Tool make cert: closes file error");
                        showResultMsg(I18nMessage.getMsg("Pfx024"), UIUtils.MsgStatus.error);
                    }
                }
        }
    }

    /**
     * Opens the folder of whatever lblKeyFileNameData holds; when it holds failure text instead of
     * a path, the isFile check in openParentFolder makes this do nothing.
     */
    public void onOpenFolder3(ActionEvent actionEvent) {
        openParentFolder(lblKeyFileNameData.getText());

    }

    public void onOpenFolder2(ActionEvent actionEvent) {
        openParentFolder(lblCSRResult.getText());
    }

    /**
     * Does nothing unless fileName names an existing file. When os.name contains "nix", "nux" or
     * "aix", Desktop.open is queued on the AWT event thread with EventQueue.invokeLater, and its
     * errors are handled inside that task. On other systems it is called directly here. A missing
     * os.name is treated as "".
     */
    private void openParentFolder(String fileName){
        try {
            if(!fileName.isBlank() && new File(fileName).isFile()) {
                String os = Objects.nonNull(System.getProperty("os.name")) ? System.getProperty("os.name") : "";
                os = os.toLowerCase();
                if(os.contains("nix") ||  os.contains("nux") ||  os.contains("aix")){
                    EventQueue.invokeLater(() -> {
                        try {
                            Desktop.getDesktop().open(new File(fileName).getParentFile());
                        } catch (IOException e) {
                            log.error("Tool make cert: open file error");
                            showResultMsg(I18nMessage.getMsg("Pfx024"), UIUtils.MsgStatus.error);
                        }
                    });
                }else
                    Desktop.getDesktop().open(new File(fileName).getParentFile());
            }
        } catch (IOException e) {
            log.error("Tool make cert: open file error");
            showResultMsg(I18nMessage.getMsg("Pfx024"), UIUtils.MsgStatus.error);
        }
    }
    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.SoftwareCert);
    }


    /**
     * Hides every result label and button until its step succeeds, and sets input limits: the BAN
     * takes digits with limit 8, and each password takes letters and digits with limit 8.
     */
    private void initUI(){
        //region tab 1
        lblKeyFileName.setVisible(false);
        lblKeyFileNameData.setVisible(false);
        lblKeyFileNameData.setText("");
        txtBan1.setText("");
        // checkStep1 also rejects a BAN shorter than 8 characters, so step 1 needs exactly the
        // full length allowed here.
        UIUtils.setTextFieldOnlyNumber(txtBan1, 8);
        txtPwd1.setText("");
        UIUtils.setTextFieldOnlyNumberAndEnglish(txtPwd1, 8);
        //endregion

        //region tab 2
        lblCSR.setVisible(false);
        lblCSRResult.setVisible(false);
        lblCert.setVisible(false);
        btnOpenCSR.setVisible(false);
        lblCSRResult.setText("");
        // Path fields are read-only, so they are filled only by a chooser or by step 1, with 200
        // as their length limit.
        txtPath2.setEditable(false);
        txtPath2.setText("");
        txtPwd2.setText("");
        UIUtils.setTextFieldLimitLength(txtPath2, 200);
        UIUtils.setTextFieldOnlyNumberAndEnglish(txtPwd2, 8);

        //endregion

        //region tab 3
        lblCertTitle.setVisible(false);
        lblCertResult.setVisible(false);
        btnOpenPFX.setVisible(false);
        lblCertResult.setText("");
        txtPath3.setEditable(false);
        txtPath3.setText("");
        txtCerPath3.setEditable(false);
        txtCerPath3.setText("");
        txtPwd3.setText("");
        UIUtils.setTextFieldLimitLength(txtPath3, 200);
        UIUtils.setTextFieldLimitLength(txtCerPath3, 200);
        UIUtils.setTextFieldOnlyNumberAndEnglish(txtPwd3, 8);

        //endregion
    }

    /**
     * Only lblCSR gets a localized caption here, formatted as the Pfx028 text followed by a colon.
     */
    private void loadLocale(){
        //region tab 2
        lblCSR.setText(String.format("%s:", I18nMessage.getMsg("Pfx028")));
        //endregion

    }
    /**
     * Writes the message and colors the field by status; a status not listed in the switch leaves
     * the previous color in place.
     */
    private void showResultMsg(String msg, UIUtils.MsgStatus status){
        txtResultMsg.setText(msg);
        switch (status){
            case normal -> UIUtils.setNormalColor(txtResultMsg);
            case warning -> UIUtils.setWarningColor(txtResultMsg);
            case error -> UIUtils.setErrorColor(txtResultMsg);
        }
    }

    private File getPfxFileName() {
        UserConfigFile userConf = UserConfigFile.getInstance();
        // Builds def-path + separator + FOLDER + separator; a null config value would appear as
        // the text "null" in the path.
        String outPath = userConf.getConfigValue("def-path") + File.separator + FOLDER + File.separator;
        File path = new File(outPath);
        // A failed mkdirs is only logged at debug level, and generation still goes on to the same
        // path.
        if (!path.exists() && !path.mkdirs())
            log.debug(String.format("path.mkdirs error: %s", path.getName()));
        DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        LocalDateTime now = LocalDateTime.now();

        // The file name is the BAN plus a 14-digit second-resolution timestamp, for example
        // "12345678_<yyyyMMddHHmmss>.key", so two runs in the same second for the same BAN give
        // the same name.
        return new File(outPath + txtBan1.getText() + "_"+ dtf.format(now)+ ".key");
    }

    /**
     * write CSR file; a failed write is passed on to the caller
     */
    public void writeFile(String fileName, String content) throws IOException {
        // FileWriter replaces any existing file of that name, and println adds a line separator
        // after the CSR text; the IOException is logged and rethrown so onGenCSRFile reports it.
        File file = new File(fileName);
        PrintWriter out;
        try {
            out = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            out.println(content);
            out.close();
        } catch (IOException e) {
            log.error("Tool make cert: write file error");
            throw e;
        }
    }


    //region checks
    private boolean checkStep1(){
        // Checks run in order, and only the first failing field gets a message and focus; isBlank
        // already covers the isEmpty case.
        if (txtBan1.getText().isBlank() || txtBan1.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Pfx016"), UIUtils.MsgStatus.error);
            txtBan1.requestFocus();
            return false;
        } else if (txtBan1.getText().length() < 8) {
            showResultMsg(I18nMessage.getMsg("Pfx022"), UIUtils.MsgStatus.error);
            txtBan1.requestFocus();
            return false;
        } else if (txtPwd1.getText().isBlank() || txtPwd1.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Pfx017"), UIUtils.MsgStatus.error);
            txtPwd1.requestFocus();
            return false;
        } else if (txtPwd1.getText().length() > 8) {
            showResultMsg(I18nMessage.getMsg("Pfx038"), UIUtils.MsgStatus.error);
            txtPwd1.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Unlike step 1, the step 2 password has no length check here beyond the field restriction.
     */
    private boolean checkStep2(){
        if (txtPath2.getText().isBlank() || txtPath2.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Pfx018"), UIUtils.MsgStatus.error);
            txtPath2.requestFocus();
            return false;
        } else if (txtPwd2.getText().isBlank() || txtPwd2.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Pfx017"), UIUtils.MsgStatus.error);
            txtPwd2.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks the key path, then the certificate path, then the password, and stops at the first
     * empty one.
     */
    private boolean checkStep3(){
        if (txtPath3.getText().isBlank() || txtPath3.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Pfx018"), UIUtils.MsgStatus.error);
            txtPath3.requestFocus();
            return false;
        } else if (txtCerPath3.getText().isBlank() || txtCerPath3.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Pfx019"), UIUtils.MsgStatus.error);
            txtCerPath3.requestFocus();
            return false;
        } else if (txtPwd3.getText().isBlank() || txtPwd3.getText().isEmpty()) {
            showResultMsg(I18nMessage.getMsg("Pfx017"), UIUtils.MsgStatus.error);
            txtPwd3.requestFocus();
            return false;
        }
        return true;
    }
    //endregion

    //region sign
    /**
     * sign with pfx file to test
     */
    public Boolean testSign(String pfxOutFilePath, char[] pwd) {
        // do sign
        SignInfo info = new SignInfo();
        // Signs the fixed UTF-8 bytes of "testSign" with the PFX at the given path, passing the
        // password as a String, and collects the signature text in the StringBuilder.
        info.setSignType(SignInfo.SignType.PFX);
        File pfxFile =new File(pfxOutFilePath);
        info.setPfxFile(pfxFile.toString());
        info.setPfxPassword(String.valueOf(pwd));

        StringBuilder signature = new StringBuilder();
        SignResult result = new Sign().sign(info, "testSign".getBytes(StandardCharsets.UTF_8), signature);
        // A failed sign returns its false result at once; otherwise the collected signature is
        // verified, and verify's output in os is discarded, since only isOk decides the result.
        if(!result.isOk()) {
            return result.isOk();
        } else {
            // verify
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            result = new Sign().verify(signature.toString(), os);
            return result.isOk();
        }
    }
    //endregion

}
