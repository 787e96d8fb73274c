/*
 * Controller for a checking screen with two parts. The first part turns a seed password into a
 * secret-key hex string through DistKMSService and shows it in a read-only field. The second part
 * checks a 77-character QR code string against a key, which is either a seed password of the same
 * kind or a key given as-is. Both button handlers clear the result line first and stop if
 * AuthUtils.checkAuth fails for the GoalKeeper function. They then validate input, moving focus to
 * the offending field, and report through showResultMsg with a colour matching the status. The
 * decrypt-and-compare work sits in the static validateQRCode, which reads no UI state.
 */
package gov.zenlalix.einvoice.tky.tool;

import gov.zenlalix.einvoice.tky.util.DistKMSService;
import gov.zenlalix.einvoice.btc.common.qrcode.InvoiceQRCodeEncrypter;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppRadioButton;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QRCodeCheckView {

    private static final Logger log = LoggerFactory.getLogger(QRCodeCheckView.class);

    @FXML
    private Label lblAESTitle;

    @FXML
    private Label lblSeedPw;

    @FXML
    private AppTextField txtSeedPw;

    @FXML
    private AppButton btnAESKey;

    @FXML
    private Label lblAESKey;

    @FXML
    private AppTextField txtAESKey;

    @FXML
    private Label lblQRCodeTitle;

    @FXML
    private Label lblQRCodeStr;

    @FXML
    private TextArea txtQRCodeStr;

    @FXML
    private Label lblHex;

    @FXML
    private AppRadioButton rdoSeedKey;

    @FXML
    private AppRadioButton rdo32Key;

    @FXML
    private Label lblKey;

    @FXML
    private AppTextField txtQRCodeAESKey;

    @FXML
    private AppButton btnQRCodeCheck;

    @FXML
    private TextField txtResultMsg;

    @FXML
    public void initialize() {
        // Labels are set before initUI adjusts fields; neither step depends on the other's output.
        loadLanguage();
        initUI();
    }

    private void loadLanguage() {
        lblAESTitle.setText(I18nMessage.getMsg("Gkr016"));
        lblSeedPw.setText(I18nMessage.getMsg("Gkr017"));
        btnAESKey.setText(I18nMessage.getMsg("Gkr018"));
        lblAESKey.setText(I18nMessage.getMsg("Gkr076"));
        lblQRCodeTitle.setText(I18nMessage.getMsg("Gkr002"));
        lblQRCodeStr.setText(I18nMessage.getMsg("Gkr019"));
        lblHex.setText(I18nMessage.getMsg("Gkr020"));
        rdoSeedKey.setText(I18nMessage.getMsg("Gkr021"));
        rdo32Key.setText(I18nMessage.getMsg("Gkr022"));
        lblKey.setText(I18nMessage.getMsg("Gkr023"));
        btnQRCodeCheck.setText(I18nMessage.getMsg("Gkr002"));
    }

    private void initUI() {
        // Caps the seed password at 32 characters; the derived key field is read-only because only
        // onGenAESKeyAction fills it.
        UIUtils.setTextFieldLimitLength(txtSeedPw, 32);
        txtAESKey.setEditable(false);

        // The 77-character cap matches the exact-length check in onQRCodeCheckAction, so that
        // check in practice only rejects shorter input.
        UIUtils.setTextAreaLimitLength(txtQRCodeStr, 77);
        UIUtils.setTextFieldLimitLength(txtQRCodeAESKey, 32);

        // The group makes the two radio buttons mutually exclusive; none is selected at start, so
        // the key is used as-is until the seed option is picked.
        ToggleGroup group = new ToggleGroup();
        rdoSeedKey.setToggleGroup(group);
        rdo32Key.setToggleGroup(group);
    }

    @FXML
    private void onGenAESKeyAction() {
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.GoalKeeper)) {
            return;
        }

        // isBlank also treats whitespace-only input as empty.
        if (txtSeedPw.getText().isBlank()) {
            txtSeedPw.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr064"), UIUtils.MsgStatus.warning);
            return;
        }

        // Any failure in key derivation shows Gkr078; the log line leaves out the exception
        // itself.
        try {
            DistKMSService keyUtil = new DistKMSService(txtSeedPw.getText());
            txtAESKey.setText(keyUtil.getSecretKeyHex());
            showResultMsg(I18nMessage.getMsg("Gkr079"), UIUtils.MsgStatus.normal);
        } catch (Exception e) {
            showResultMsg(I18nMessage.getMsg("Gkr078"), UIUtils.MsgStatus.error);
            log.error("AES key generation failed");
        }

    }

    @FXML
    private void onQRCodeCheckAction() {
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.GoalKeeper)) {
            return;
        }

        if (txtQRCodeStr.getText().isBlank()) {
            txtQRCodeStr.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr065"), UIUtils.MsgStatus.warning);
            return;
        }

        if (txtQRCodeAESKey.getText().isBlank()) {
            txtQRCodeAESKey.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr067"), UIUtils.MsgStatus.warning);
            return;
        }

        // Runs after both blank checks, so an empty field gets its specific warning rather than
        // the length error.
        if (txtQRCodeStr.getText().length() != 77) {
            txtQRCodeStr.requestFocus();
            showResultMsg(I18nMessage.getMsg("Gkr088"), UIUtils.MsgStatus.error);
            return;
        }

        // Only the seed-password option yields "passphrase"; the 32-key option, or no selection,
        // leaves "" and the key is passed straight to the encrypter.
        String checkType = "";
        if (rdoSeedKey.isSelected()) {
            checkType = "passphrase";
        }

        // A false result covers both a real mismatch and any exception inside validateQRCode, so
        // both show Gkr081.
        if (!validateQRCode(checkType, txtQRCodeAESKey.getText(), txtQRCodeStr.getText())) {
            showResultMsg(I18nMessage.getMsg("Gkr081"), UIUtils.MsgStatus.warning);
        } else {
            showResultMsg(I18nMessage.getMsg("Gkr080"), UIUtils.MsgStatus.normal);
        }

    }

    /**
     * Returns true only when the decrypted payload's first 10 characters equal the input's first
     * 10 and payload characters 10 to 13 equal input characters 17 to 20, ignoring case. Example
     * with a 77-character input: invoice number = [0,10), random number = [17,21), ciphertext =
     * [53,77), which is 24 characters.
     */
    public static boolean validateQRCode(String checkType, String key, String validateStr) {
        boolean ret = false;
        String result = null;
        String invoiceNumber = null;
        String randomNumber = null;
        String Ciphertext = null;

        String resultInvoiceNumber = "";
        String resultRandomNumber = "";

        try {
            InvoiceQRCodeEncrypter aes = null;
            // A null checkType throws here, but it is caught below and gives false.
            if (checkType.equals("passphrase")) {
                DistKMSService service = new DistKMSService(key);
                aes = new InvoiceQRCodeEncrypter(service.getSecretKeyHex());
            } else {
                aes = new InvoiceQRCodeEncrypter(key);
            }

            // Input shorter than 21 characters throws StringIndexOutOfBoundsException, which is
            // caught and gives false.
            invoiceNumber = validateStr.substring(0, 10);
            randomNumber = validateStr.substring(17, 21);
            Ciphertext = validateStr.substring(53);

            // A decode failure, or a payload shorter than 14 characters, also ends in the catch
            // and returns false.
            result = aes.decode(Ciphertext);
            resultInvoiceNumber = result.substring(0, 10);
            resultRandomNumber = result.substring(10, 14);

            if (invoiceNumber.equalsIgnoreCase(resultInvoiceNumber) && randomNumber.equalsIgnoreCase(resultRandomNumber)) {
                ret = true;
            }
        } catch (Exception e) {
            log.error("validate QRCode error");
        }

        return ret;
    }

    @FXML
    private void onHelpAction() {
        HelpUtils.showHelpView(FunctionCode.GoalKeeper);
    }

    private void showResultMsg(String msg, UIUtils.MsgStatus status) {
        txtResultMsg.setText(msg);
        switch (status) {
            case normal -> UIUtils.setNormalColor(txtResultMsg);
            case warning -> UIUtils.setWarningColor(txtResultMsg);
            case error -> UIUtils.setErrorColor(txtResultMsg);
        }
    }

    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }
}
