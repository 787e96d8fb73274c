/*
 * Encrypts text the user types and shows the result in the window. onEncrypt clears the old
 * output, then requires the Encode permission from AuthUtils and a non-empty plaintext. It passes
 * the text to EncryptUtil.encryptStr with the start password from UserConfigFile and shows the
 * cipher text in txtCiphertext. showResultMsg colors the status line by status, and initialize
 * sets the window title and empties the fields.
 */
package gov.zenlalix.einvoice.tky.tool;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b> Encrypt Tool Entry Window </b>
 */
public class ToolEncryptView {
    private static final Logger log = LoggerFactory.getLogger(ToolEncryptView.class);

    @FXML
    private Label lblPlaintext;
    @FXML
    private AppTextField txtPlaintext;
    @FXML
    private Label lblCiphertext;
    @FXML
    private AppTextField txtCiphertext;
    @FXML
    private AppButton btnEncode;
    @FXML
    TextField txtResultMsg;

    @FXML
    private void initialize() {
        loadLocale();
        initUI();
    }

    @FXML
    private void onEncrypt() {
        clearResultMsg();
        // Old cipher text is cleared first, so a refused or failed attempt never leaves an earlier
        // result in view.
        txtCiphertext.setText("");
        //Check auth
        if (!AuthUtils.checkAuth(FunctionCode.Encode)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }
        // Check Value
        if (!chkSettingValue()) {
            return;
        }

        String encode = "";
        try {
            // The key is the start password held by UserConfigFile, so the cipher text depends on
            // that setting.
            encode = EncryptUtil.encryptStr(txtPlaintext.getText(), UserConfigFile.getInstance().getStartPwd());
            txtCiphertext.setText(encode);
            // Set without showResultMsg, so the line keeps the normal color that clearResultMsg
            // gave it at the start.
            txtResultMsg.setText(I18nMessage.getMsg("Ecp006"));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            log.error("Tool encrypt: encrypt fail");
            // Only these two exception types are caught; both are reported as an encryption
            // failure in the error color.
            showResultMsg(I18nMessage.getMsg("Ecp007"), UIUtils.MsgStatus.error);
        }
    }


    /**
     * Returns false with a warning and focus on the plaintext field when it is empty; otherwise
     * true.
     */
    private Boolean chkSettingValue() {
        if (txtPlaintext.getText().length() == 0) {
            txtPlaintext.requestFocus();
            showResultMsg(I18nMessage.getMsg("Ecp004"), UIUtils.MsgStatus.warning);
            return false;
        }
        return true;
    }

    private void showResultMsg(String msg, UIUtils.MsgStatus status) {
        txtResultMsg.setText(msg);
        switch (status) {
            case normal:
                UIUtils.setNormalColor(txtResultMsg);
                break;
            case warning:
                UIUtils.setWarningColor(txtResultMsg);
                break;
            case error:
                UIUtils.setErrorColor(txtResultMsg);
                break;
            default:
                break;
        }
    }

    private void clearResultMsg() {
        // Clearing also resets the color to normal.
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    private void loadLocale() {
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu303"));
    }

    private void initUI() {
        txtPlaintext.setText("");
        txtCiphertext.setText("");
        clearResultMsg();
    }


    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.Encode);
    }

}
