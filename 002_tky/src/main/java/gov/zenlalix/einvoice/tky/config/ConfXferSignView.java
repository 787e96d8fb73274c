/*
 * Lets the user maintain the signing settings kept as SignConfigEntity rows in the database, shown
 * in a table of TabSign rows. Add and edit both validate the form and check that the password
 * field can be decrypted when the encrypt box is ticked. For a card they wait for a card to be
 * present; for a PFX file they copy it into the "cert" folder under the configured def-path. They
 * then run a test signature and only persist after it succeeds. The edit button works in two
 * steps: load the selected row, then save. While editing, the delete button cancels the edit
 * instead of deleting. After each action the static checkConfig recomputes the overall status and
 * updates the wizard's "#imgSignStat" icon.
 */
package gov.zenlalix.einvoice.tky.config;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.sign.Sign;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignConstant;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignResult;
import gov.zenlalix.einvoice.tky.job.LogInfoBase;
import gov.zenlalix.einvoice.tky.job.TaskTools;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppPasswordField;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.shape.SVGPath;
import javafx.stage.FileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * FXML controller for the signing settings screen. The table holds only rows read from, or already
 * committed to, the SignConfigEntity table, so table and database stay in step.
 */
public class ConfXferSignView {

    /**
     * Shared by the instance handlers and the static checkConfig.
     */
    private static final Logger log = LoggerFactory.getLogger(ConfXferSignView.class);

    /**
     * Index of the table row being edited, or -1 when no edit is in progress. onEditAction uses it
     * to tell "load the row" from "save the row".
     */
    private int m_editingRow;
    /**
     * True between loading a row for editing and saving or cancelling it. The change listeners
     * only mark changes while it is set.
     */
    private boolean isEditMode;

    /**
     * Column 0 shows signId, column 1 signType and column 2 pfxPath (see initialize).
     */
    @FXML
    TableView<TabSign> tabSignList;
    @FXML
    AppTextField txtSignId;
    @FXML
    AppCheckBox chkEncrypt;
    @FXML
    AppPasswordField txtSignPwd;
    @FXML
    JFXComboBox<String> cboSignType;
    @FXML
    AppTextField txtPfxPath;

    @FXML
    private AppButton btnAdd;
    @FXML
    private AppButton btnEdit;
    @FXML
    private AppButton btnDel;
    @FXML
    private TextField txtResultMsg;
    @FXML
    private Label lblList;
    @FXML
    private TableColumn TabColCode;
    @FXML
    private Label lblCod;
    @FXML
    private Label lblPass;
    @FXML
    private TableColumn TabColSignKind;
    @FXML
    private TableColumn TabColPath;
    @FXML
    private Label lblSignSet;
    @FXML
    private Label lblKind;
    @FXML
    private Label lblPath;
    @FXML
    private Button btnBrowse;

    /**
     * Set by the field listeners only while isEditMode is true. onDelAction reads it to decide
     * whether cancelling needs a confirmation dialog.
     */
    private boolean lblSignSetChanged = false;

    /**
     * 初期化。
     */
    private void initUI() {

        //入力あり
        txtSignId.textProperty().addListener((observable, oldValue, newValue) -> {
            // 編集モード中の変更を記録する
            if (isEditMode) {
                // Any later edit of a loaded row marks the form dirty. The same rule applies to
                // the password, sign type, path and encrypt checkbox below.
                lblSignSetChanged = true;
            }
        });
        txtSignPwd.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblSignSetChanged = true;
            }
        });
        // Besides marking changes, this enables the path field and browse button only when the PFX
        // type is chosen. It reacts to later selection changes only, since the initial select(0)
        // happens before this listener is registered.
        cboSignType.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblSignSetChanged = true;
            }

            if (cboSignType.getValue().equals(SignInfo.SignType.PFX.toString())) {
                txtPfxPath.setDisable(false);
                btnBrowse.setDisable(false);
            } else {
                txtPfxPath.setDisable(true);
                btnBrowse.setDisable(true);
            }
        });
        txtPfxPath.textProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblSignSetChanged = true;
            }
        });
        chkEncrypt.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (isEditMode) {
                lblSignSetChanged = true;
            }
        });

        // The id field is disabled only while an existing row is being edited, because the key
        // must not change there.
        txtSignId.setDisable(false);

        // These limits of 4, 60 and 100 characters match the checks in chkField.
        UIUtils.setTextFieldNoSpace(txtSignId, 4);
        UIUtils.setTextFieldNoSpace(txtSignPwd, 60);
        UIUtils.setTextFieldLimitLength(txtPfxPath, 100);
        // The path can only be filled by the browse dialog or by copyPFX, never typed.
        txtPfxPath.setEditable(false);
    }

    /**
     * 初期化。
     */
    @FXML
    private void initialize() {

        // Starts in non-edit mode. The order below matters: the combo items and table columns must
        // exist before loadConfig fills the rows.
        m_editingRow = -1;
        isEditMode = false;
        lblSignSetChanged = false;

        // 署名型式の選択肢リストを登録する
        for (SignInfo.SignType type : SignInfo.SignType.values()) {
            // Items are the enum constant names. Other code compares cboSignType values against
            // SignType.toString(), and checkConfig compares against name().
            cboSignType.getItems().add(type.name());
        }
        // 署名型式の初期値を設定する
        cboSignType.getSelectionModel().select(0);

        // 表列のデータ型を設定する
        ((TableColumn) tabSignList.getColumns().get(0)).setCellValueFactory(new PropertyValueFactory("signId"));
        ((TableColumn) tabSignList.getColumns().get(1)).setCellValueFactory(new PropertyValueFactory("signType"));
        ((TableColumn) tabSignList.getColumns().get(2)).setCellValueFactory(new PropertyValueFactory("pfxPath"));

        // 表を選択した時の処理を設定する
        tabSignList.getSelectionModel().selectedIndexProperty().addListener((observable, oldValue, newValue) -> {
            // Edit and delete are usable only while a row is selected. Index -1 means no
            // selection.
            btnEdit.setDisable(newValue.intValue() < 0);
            btnDel.setDisable(newValue.intValue() < 0);
        });

        // 署名設定を読み込む
        loadConfig();


        // Labels are set after loading so they use the current I18nMessage language.
        loadLanguage();

        // Listeners are attached last, so filling the controls during initialization is not
        // recorded as a user change.
        initUI();
    }

    /**
     * 公開鍵証明書 Pfxファイルパスのファイル参照ボタン押下時処理。
     */
    @FXML
    private void onPfxPathBrowseAction() {

        // Opens a file chooser for the PFX certificate and puts the chosen path into txtPfxPath.
        // Cancelling the dialog leaves the field unchanged.
        FileChooser fc = new FileChooser();
        UserConfigFile conf = UserConfigFile.getInstance();
        fc.setTitle(I18nMessage.getMsg("Sig019"));
        // The default start folder is <def-path>/cert. It is created if missing, so
        // setInitialDirectory gets an existing directory. copyPFX writes into the same folder.
        File cert = new File(conf.getConfigValue("def-path") + File.separator + "cert");
        if (!cert.exists()) {
            cert.mkdirs();
        }

        fc.setInitialDirectory(cert);

        // If the field already points to an existing file, browsing starts in that file's folder
        // instead.
        if (!txtPfxPath.getText().isBlank() && new File(txtPfxPath.getText()).isFile()) {
            fc.setInitialDirectory(new File(txtPfxPath.getText()).getParentFile());
        }

        File selFile = fc.showOpenDialog(TurnkeyApp.getDefaultStage());
        if (selFile != null) {
            txtPfxPath.setText(selFile.getPath());
        }
    }

    /**
     * [追加]ボタン押下時処理。
     */
    @FXML
    private void onAddAction() {
        // Adds a new signing setting. Each failure shows a message and returns without touching
        // the table. Every return after the EntityManager is obtained closes it first.
        clearResultMsg();

        // Without the SignConfig permission nothing is validated or stored.
        if (!AuthUtils.checkAuth(FunctionCode.SignConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // 入力項目をチェックする
        if (!chkField()) {
            return;
        }

        // Duplicates are first looked up among the rows in the table, then in the database,
        // because the table could be stale.
        String signId = Objects.toString(txtSignId.getText(), "");

        // 同じ認証コードを存在するかチェックする
        for (int i = 0; i < tabSignList.getItems().size(); i++) {
            String id = tabSignList.getItems().get(i).signIdProperty().get();
            if (id.equals(signId)) {
                txtSignId.requestFocus();
                showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
                return;
            }
        }
        // A null EntityManager means the database is not available. The add is aborted with the
        // Dbs018 message.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            txtSignId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
            return;
        }

        // The sign id is the primary key, so an existing entity with this id blocks the add.
        SignConfigEntity conf = em.find(SignConfigEntity.class, signId);
        if (conf != null) {
            showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.error);
            em.close();
            return;
        }

        conf = new SignConfigEntity();
        conf.setSignId(signId);
        conf.setSignType(cboSignType.getValue());
        // When the box is ticked, the typed text is treated as an already-encrypted password. It
        // is decrypted with the user's start password before being stored.
        if (chkEncrypt.isSelected()) {
            // 暗号化済みで入力されたパスワードを復号する
            String deRes = EncryptUtil.decryptStr(Objects.toString(txtSignPwd.getText(), "").trim(),
                    UserConfigFile.getInstance().getStartPwd());
            // Decryption counts as failed if it returns null or returns the input unchanged, for
            // example when plain text was typed with the box ticked.
            if (deRes == null || deRes.equals(txtSignPwd.getText().trim())) {
                showResultMsg(I18nMessage.getMsg("Sig009") + I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
                em.close();
                return;
            }
            // In both branches setSignPasswordEncrypt receives the decrypted or plain password.
            // getSignPasswordDecrypt is then checked below.
            conf.setSignPasswordEncrypt(deRes);
        } else {
            conf.setSignPasswordEncrypt(txtSignPwd.getText().trim());
        }

        // The stored form must decrypt back, or the setting could not be used for signing.
        if (conf.getSignPasswordDecrypt() == null) {
            log.error("sign password decrypt error");
            showResultMsg(I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
            em.close();
            return;
        }

        // 入力情報でSignInfoを作成
        SignInfo signInfo = new SignInfo();
        // A Sign and SignInfo pair is built only to run a test signature before anything is saved.
        Sign sign = new Sign();
        SignResult result = null;

        // Cardの場合、カードがあるかもチェックする
        if (cboSignType.getValue().equals(SignInfo.SignType.Card.toString())) {
            // For a card, the decrypted password is used as the card PIN.
            signInfo.setSignType(SignInfo.SignType.Card);
            signInfo.setPinCode(conf.getSignPasswordDecrypt());
            
            //カード存在チェック
            boolean rtry = true;
            // Repeats the card-presence check while the user agrees to retry in the Sig027/Sig025
            // dialog. If the user declines, the loop ends and the test signature below still runs
            // and reports the failure.
            while (rtry) {
                result = sign.chkCardExist();
                if (!result.isOk()) {
                    log.error(String.format("card is not exist: %s", result.getErrorMessage()));
                    rtry = UIUtils.showRequestDialog(I18nMessage.getMsg("Sig027"), I18nMessage.getMsg("Sig025"), "");
                } else {
                    rtry = false;
                }
            }           
            
        } else {
            //ファイルコピー
            if (!copyPFX()) {
                // copyPFX already showed its own message, so only the EntityManager is closed.
                em.close();
                return;
            }
            // copyPFX may have rewritten txtPfxPath to the copied file, so the test signature and
            // the stored path both point at the copy in the cert folder.
            signInfo.setSignType(SignInfo.SignType.PFX);
            signInfo.setPfxFile(txtPfxPath.getText());
            signInfo.setPfxPassword(conf.getSignPasswordDecrypt());
            conf.setPfxPath(txtPfxPath.getText());
        }

        //署名チェック
        StringBuilder signature = new StringBuilder();
        log.debug("call Sign.sign to test sign");
        // Signs the UTF-8 bytes of "testSign" as a probe. The signature text itself is not used;
        // only the result status matters.
        result = sign.sign(signInfo, "testSign".getBytes(StandardCharsets.UTF_8), signature);
        // Each known error code is mapped to its own message. For example CKR_INCORRECT2 shows
        // Sig033 followed by " 2". An unlisted code leaves the result field empty after the
        // earlier clear.
        if (!result.isOk()) {
            txtResultMsg.requestFocus();
            log.error(String.format("check sign fail: [%s]", result.getErrorCode()));

            //エラー種別に応じてメッセージを出す
            if (result.getErrorCode().equals(SignConstant.SIGN_ERROR)) {
                // These branches append result.getException().toString(), so they rely on the
                // result carrying an exception for these codes.
                showResultMsg(I18nMessage.getMsg("Sig016") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);

            } else if (result.getErrorCode().equals(SignConstant.PFX_PWD_ERR)) {
                showResultMsg(I18nMessage.getMsg("Sig034"), UIUtils.MsgStatus.error);
            }  else if (result.getErrorCode().equals(SignConstant.CKR_LEN_RANGE)) {
                showResultMsg(I18nMessage.getMsg("Sig032"), UIUtils.MsgStatus.error);
            } else if (result.getErrorCode().equals(SignConstant.CKR_INCORRECT2)) {
                showResultMsg(I18nMessage.getMsg("Sig033") + " 2", UIUtils.MsgStatus.error);
            } else if (result.getErrorCode().equals(SignConstant.CKR_INCORRECT1)) {
                showResultMsg(I18nMessage.getMsg("Sig033") + " 1", UIUtils.MsgStatus.error);
            } else if (result.getErrorCode().equals(SignConstant.CKR_LOCKED)) {
                showResultMsg(I18nMessage.getMsg("Sig031"), UIUtils.MsgStatus.error);
            }  else if (result.getErrorCode().equals(SignConstant.ARGUMENT_INVALID)) {
                // The same error code gets a card-specific or a file-specific message, depending
                // on the sign type being tested.
                if (signInfo.getSignType() == SignInfo.SignType.Card) {
                    showResultMsg(I18nMessage.getMsg("Sig028") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                } else {
                    showResultMsg(I18nMessage.getMsg("Sig030") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                }
            }  else if (result.getErrorCode().equals(SignConstant.IO_ERROR)) {
                if (signInfo.getSignType() == SignInfo.SignType.Card) {
                    showResultMsg(I18nMessage.getMsg("Sig025") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                } else {
                    showResultMsg(I18nMessage.getMsg("Sig029") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                }
            }
            // The entity was never persisted, so closing is enough to abandon the add.
            em.close();
            return;

        }
        log.debug("sign ok");

        // 入力チェック
        if (conf.getSignPassword().length() > 60) {
            // getSignPassword is the stored form of the password, which can be longer than the 60
            // characters already checked on the typed text.
            txtSignPwd.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig009") + I18nMessage.getMsg("Msg030"),
                    UIUtils.MsgStatus.warning);
            em.close();
            return;
        }

        // 表に項目を追加する
        TabSign tabSign = new TabSign();
        // The table row is prepared here but only added after the commit succeeds.
        tabSign.signIdProperty().set(signId);
        tabSign.signPwdProperty().set(conf.getSignPassword());
        tabSign.signTypeProperty().set(cboSignType.getValue());
        // Rows always carry encrypt = true, so opening the row for editing ticks the checkbox and
        // the password shown there is decrypted on save.
        tabSign.encryptProperty().set(true);
        tabSign.pfxPathProperty().set(txtPfxPath.getText());
        // Receives error details from TaskTools.processException if the insert fails.
        LogInfo logInfo = new LogInfo();
        try {
            // On failure the handler returns before the row is added to the table. The finally
            // block still closes the EntityManager.
            em.getTransaction().begin();
            em.persist(conf);
            em.getTransaction().commit();
        } catch (Exception e) {
            TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB004"), SignConfigEntity.class.getSimpleName()));
            showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
            return;
        } finally {
            em.close();
        }
        // Reached only after a successful commit, keeping the table in step with the database.
        tabSignList.getItems().add(tabSign);

        // 画面項目をクリアする
        txtSignId.setText("");
        chkEncrypt.setSelected(false);
        txtSignPwd.setText("");
        cboSignType.getSelectionModel().select(0);
        txtPfxPath.setText("");

        // Clearing the fields and resetting the combo to index 0 prepares the form for the next
        // entry.
        showResultMsg(I18nMessage.getMsg("Msg003"), UIUtils.MsgStatus.normal);
        
          // Refreshes the wizard status icon from a fresh checkConfig run. The messages collected
          // in the StringBuffer are discarded here.
          WizardView.changeIcon((SVGPath) TurnkeyApp
                            .getDefaultStage().getScene().lookup("#imgSignStat"),
                    checkConfig( new StringBuffer()));
    }

    /**
     * [編集]ボタン押下時処理。
     */
    @FXML
    private void onEditAction() {
        // First press (m_editingRow < 0) loads the selected row into the form and enters edit
        // mode. Second press validates, test-signs and updates that row.
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.SignConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // Save step: m_editingRow was set by the earlier load step.
        if (m_editingRow >= 0) {
            // 署名設定を編集済みの場合

            // 入力項目をチェックする
            if (!chkField()) {
                return;
            }

            // The EntityManager is opened before the id comparison. Every later return closes it.
            String signId = Objects.toString(txtSignId.getText(), "");
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
                return;
            }
            // The id currently stored for the row being edited. It is the key used to find the
            // entity.
            String signIdOld = tabSignList.getItems().get(m_editingRow).signIdProperty().get();
            // A changed id must not collide with an existing entity. The change itself is still
            // refused further down with Sig024.
            if (!signId.equals(signIdOld)){
                //同じ認証コードを存在するかチェックする
                SignConfigEntity conf = em.find(SignConfigEntity.class, signId);
                if (conf != null) {
                    showResultMsg(I18nMessage.getMsg("Msg026"), UIUtils.MsgStatus.warning);
                    em.close();
                    return;
                }               
            }
            
            // A missing entity means the row was deleted elsewhere since loading; Msg027 is shown.
            SignConfigEntity conf = em.find(SignConfigEntity.class, signIdOld);
            if (conf == null) {
                showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.warning);
                em.close(); 
                return;
            }
            
            // 入力情報でSignInfoを作成
            SignInfo signInfo = new SignInfo();
            Sign sign = new Sign();
            SignResult result = null;
            
            // The sign id cannot be changed through editing. The id field is disabled in edit
            // mode, so this normally holds.
            if (!signId.equals(signIdOld)) {
                showResultMsg(I18nMessage.getMsg("Sig024"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            } 
            

            // conf is managed by this EntityManager. The changes below reach the database only
            // through the transaction further down.
            conf.setSignType(cboSignType.getValue());
            // Same decryption rule as in onAddAction: a null result or an unchanged string counts
            // as failure.
            if (chkEncrypt.isSelected()) {
                String deRes = EncryptUtil.decryptStr(Objects.toString(txtSignPwd.getText(), "").trim(),
                        UserConfigFile.getInstance().getStartPwd());
                if (deRes == null || deRes.equals(txtSignPwd.getText().trim())) {
                    showResultMsg(I18nMessage.getMsg("Sig009") + I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
                    em.close();
                    return;
                }
                // In both branches setSignPasswordEncrypt receives the decrypted or plain
                // password.
                conf.setSignPasswordEncrypt(deRes);
            } else {
                conf.setSignPasswordEncrypt(txtSignPwd.getText().trim());
            }

            // 入力チェック
            if (conf.getSignPassword().length() > 60) {
                // Checks the stored form of the password against the 60-character limit, as in
                // onAddAction.
                txtSignPwd.requestFocus();
                showResultMsg(I18nMessage.getMsg("Sig009") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
                em.close();
                return;
            }

            // The stored form must decrypt back; otherwise the update is refused with Msg035.
            if (conf.getSignPasswordDecrypt() == null) {
                log.error("sign password decrypt error");
                showResultMsg(I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.error);
                em.close();
                return;
            }
            
            // Cardの場合、カードがあるかもチェックする
            if (cboSignType.getValue().equals(SignInfo.SignType.Card.toString())) {
                // Card settings use the decrypted password as the PIN. The same retry loop as in
                // onAddAction waits for a card until the user stops retrying.
                signInfo.setSignType(SignInfo.SignType.Card);
                signInfo.setPinCode(conf.getSignPasswordDecrypt());
                //カード存在チェック
                boolean rtry = true;
                while (rtry) {
                    result = sign.chkCardExist();
                    if (!result.isOk()) {
                        log.error(String.format("card is not exist: %s", result.getErrorMessage()));
                        rtry = UIUtils.showRequestDialog(I18nMessage.getMsg("Sig027"), I18nMessage.getMsg("Sig025"), "");
                    } else {
                        rtry = false;
                    }
                }           
                
            } else {
                //ファイルコピー
                if (!copyPFX()) {
                    // The copy failed and its message is already shown; the edit stays open so the
                    // user can retry.
                    em.close();
                    return;
                }
                // Test-signs with the possibly copied file path now in txtPfxPath.
                signInfo.setSignType(SignInfo.SignType.PFX);
                signInfo.setPfxFile(txtPfxPath.getText());
                signInfo.setPfxPassword(conf.getSignPasswordDecrypt());
                conf.setPfxPath(txtPfxPath.getText());
            }

            //署名チェック
            StringBuilder signature = new StringBuilder();
            log.debug("call Sign.sign to test sign");
            // The same probe signature and error-to-message mapping as in onAddAction. The update
            // is saved only if this succeeds.
            result = sign.sign(signInfo, "testSign".getBytes(StandardCharsets.UTF_8), signature);
            if (!result.isOk()) {
                txtResultMsg.requestFocus();
                log.error(String.format("check sign fail: [%s]", result.getErrorCode()));
                
                //エラー種別に応じてメッセージを出す
                if (result.getErrorCode().equals(SignConstant.SIGN_ERROR)) {
                    showResultMsg(I18nMessage.getMsg("Sig016") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);

                } else if (result.getErrorCode().equals(SignConstant.PFX_PWD_ERR)) {
                    showResultMsg(I18nMessage.getMsg("Sig034"), UIUtils.MsgStatus.error);
                }  else if (result.getErrorCode().equals(SignConstant.CKR_LEN_RANGE)) {
                    showResultMsg(I18nMessage.getMsg("Sig032"), UIUtils.MsgStatus.error);
                } else if (result.getErrorCode().equals(SignConstant.CKR_INCORRECT2)) {
                    showResultMsg(I18nMessage.getMsg("Sig033") + " 2", UIUtils.MsgStatus.error);
                } else if (result.getErrorCode().equals(SignConstant.CKR_INCORRECT1)) {
                    showResultMsg(I18nMessage.getMsg("Sig033") + " 1", UIUtils.MsgStatus.error);
                } else if (result.getErrorCode().equals(SignConstant.CKR_LOCKED)) {
                    showResultMsg(I18nMessage.getMsg("Sig031"), UIUtils.MsgStatus.error);
                }  else if (result.getErrorCode().equals(SignConstant.ARGUMENT_INVALID)) {
                    if (signInfo.getSignType() == SignInfo.SignType.Card) {
                        showResultMsg(I18nMessage.getMsg("Sig028") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                    } else {
                        showResultMsg(I18nMessage.getMsg("Sig030") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                    }
                }  else if (result.getErrorCode().equals(SignConstant.IO_ERROR)) {
                    if (signInfo.getSignType() == SignInfo.SignType.Card) {
                        showResultMsg(I18nMessage.getMsg("Sig025") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                    } else {
                        showResultMsg(I18nMessage.getMsg("Sig029") + ", " + result.getException().toString(), UIUtils.MsgStatus.error);
                    }
                }
                // Closing without committing leaves the stored row as it was. Edit mode stays on
                // so the user can correct the input.
                em.close();
                return;

            }
            log.debug("sign ok");

            // 署名設定を更新する
            LogInfo logInfo = new LogInfo();
            // The path is set again inside the transaction. For a card it stores whatever
            // txtPfxPath holds.
            try {
                em.getTransaction().begin();
                conf.setPfxPath(txtPfxPath.getText());
                em.persist(conf);
                em.getTransaction().commit();
            } catch (Exception e) {
                // On failure the table keeps its old values and edit mode stays on.
                TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB005"), SignConfigEntity.class.getSimpleName()));
                showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
                return;
            } finally {
                em.close();
            }
            // 表の項目を更新する
            tabSignList.getItems().get(m_editingRow).signIdProperty().set(signId);
            // Updates the edited row's properties in place. Through the cell value factories this
            // also refreshes the visible cells.
            tabSignList.getItems().get(m_editingRow).signTypeProperty().set(cboSignType.getValue());
            tabSignList.getItems().get(m_editingRow).signPwdProperty().set(conf.getSignPassword());
            tabSignList.getItems().get(m_editingRow).encryptProperty().set(true);
            tabSignList.getItems().get(m_editingRow).pfxPathProperty().set(txtPfxPath.getText());

            // 画面項目をクリアする
            txtSignId.setText("");
            chkEncrypt.setSelected(false);
            txtSignPwd.setText("");
            cboSignType.getSelectionModel().select(0);
            txtPfxPath.setText("");
            // Leaves edit mode and restores the buttons and their labels to the non-edit state.
            tabSignList.setDisable(false);
            btnAdd.setDisable(false);
            btnEdit.setText(I18nMessage.getMsg("Btn005"));
            btnDel.setDisable(false);
            btnDel.setText(I18nMessage.getMsg("Btn006"));
            // Resetting these three fields ends the edit, so the next edit press goes back to the
            // load step.
            m_editingRow = -1;
            isEditMode = false;
            lblSignSetChanged = false;
            txtSignId.setDisable(false);

            showResultMsg(I18nMessage.getMsg("Msg005"), UIUtils.MsgStatus.normal);
        } else {
            // 選択された署名設定を表示する

            m_editingRow = tabSignList.getSelectionModel().getSelectedIndex();
            // No selection: stays out of edit mode, since m_editingRow is left at -1.
            if (m_editingRow < 0) {
                showResultMsg(I18nMessage.getMsg("Sig017"), UIUtils.MsgStatus.warning);
                return;
            }
            // The fields are filled while isEditMode is still false, so the listeners do not mark
            // this load as a user change.
            txtSignId.setText(tabSignList.getItems().get(m_editingRow).signIdProperty().get());
            txtSignPwd.setText(tabSignList.getItems().get(m_editingRow).signPwdProperty().get());
            chkEncrypt.setSelected(tabSignList.getItems().get(m_editingRow).encryptProperty().get());
            // Selects the combo item by its string value, which is the stored sign type.
            cboSignType.getSelectionModel().select(tabSignList.getItems().get(m_editingRow).signTypeProperty().get());
            txtPfxPath.setText(tabSignList.getItems().get(m_editingRow).pfxPathProperty().get());

            // Locks the table and add button during editing. The edit button becomes save and the
            // delete button becomes cancel.
            tabSignList.setDisable(true);
            btnAdd.setDisable(true);
            btnEdit.setText(I18nMessage.getMsg("Btn002"));
            btnDel.setText(I18nMessage.getMsg("Btn003"));
            // From here on, any field change sets lblSignSetChanged.
            isEditMode = true;
            // The id is locked because it is the entity key, which the save step refuses to
            // change.
            txtSignId.setDisable(true);

            // The wizard icon refresh below also runs after this load step.
            showResultMsg(I18nMessage.getMsg("Msg025"), UIUtils.MsgStatus.normal);
        }
        
        // Recomputes the signing status for the wizard icon after both the load and the save step.
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene()
                            .lookup("#imgSignStat"),
                    checkConfig( new StringBuffer()));
    }

    /**
     * [削除]ボタン押下時処理。
     */
    @FXML
    private void onDelAction() {
        // In edit mode this button cancels the edit; otherwise it deletes the selected setting
        // after a confirmation.
        clearResultMsg();

        if (!AuthUtils.checkAuth(FunctionCode.SignConfig)) {
            showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
            return;
        }

        // The selected row is read first but used only in the delete branch.
        int sel = tabSignList.getSelectionModel().getSelectedIndex();

        // Cancelling an edit never touches the database.
        if (isEditMode) {
            // 編集モードの処理

            if (lblSignSetChanged) {
                // 確認ダイアログを表示する
                if (!UIUtils.showCancelEditRequestDialog()) {
                    // The user kept editing, so nothing is reset.
                    return;
                }
            }

            // 入力項目をクリアする
            txtSignId.setText("");
            // Restores the same non-edit state that a successful save sets.
            chkEncrypt.setSelected(false);
            txtSignPwd.setText("");
            cboSignType.getSelectionModel().select(0);
            txtPfxPath.setText("");
            tabSignList.setDisable(false);
            btnAdd.setDisable(false);
            btnEdit.setDisable(false);
            btnEdit.setText(I18nMessage.getMsg("Btn005"));
            btnDel.setText(I18nMessage.getMsg("Btn006"));
            m_editingRow = -1;
            isEditMode = false;
            lblSignSetChanged = false;
            txtSignId.setDisable(false);
        } else {

            // Deleting needs a selected row; otherwise Sig017 is shown.
            if (sel < 0) {
                showResultMsg(I18nMessage.getMsg("Sig017"), UIUtils.MsgStatus.warning);
                return;
            }
            // 認証情報を削除する
            if (UIUtils.showDeleteRequestDialog()) {

                // Runs only if the user confirmed the delete dialog. Declining falls through to
                // the icon refresh.
                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) {
                    showResultMsg(I18nMessage.getMsg("Dbs018"), UIUtils.MsgStatus.error);
                    return;
                }
                // The entity is looked up by the row's id, and a row already gone from the
                // database shows Msg027.
                String signId = tabSignList.getItems().get(sel).signIdProperty().get();
                SignConfigEntity conf = em.find(SignConfigEntity.class, signId);
                if (conf == null) {
                    showResultMsg(I18nMessage.getMsg("Msg027"), UIUtils.MsgStatus.error);
                    em.close();
                    return;
                }
                LogInfo logInfo = new LogInfo();
                try {
                    em.getTransaction().begin();
                    em.remove(conf);
                    em.getTransaction().commit();
                    // The table row is removed only after the commit succeeds.
                    tabSignList.getItems().remove(sel);
                    showResultMsg(I18nMessage.getMsg("Msg007"), UIUtils.MsgStatus.normal);
                } catch (Exception e) {
                    TaskTools.processException(e, logInfo, String.format("%s %s", I18nMessage.M("EXDB006"), SignConfigEntity.class.getSimpleName()));
                    showResultMsg(logInfo.getErrorMessage(), UIUtils.MsgStatus.warning);
                    return;
                } finally {
                    em.close();
                }
            }
        }
        // The status icon is refreshed after a cancel, a declined dialog or a successful delete.
        // Failure paths return before this.
        WizardView.changeIcon((SVGPath) TurnkeyApp.getDefaultStage().getScene()
                            .lookup("#imgSignStat"),
                    checkConfig( new StringBuffer()));
    }

    /**
     * 署名設定表示。
     */
    private void loadConfig() {
        // Rebuilds the table from all stored settings, sorted by signId. If the database is
        // unavailable, the table is left untouched.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            return;
        }
        // Cleared only after an EntityManager was obtained.
        tabSignList.getItems().clear();
        List<SignConfigEntity> storedList = em.createQuery("SELECT t FROM SignConfigEntity t ORDER BY signId", SignConfigEntity.class)
                .getResultList();
        for (SignConfigEntity stored : storedList) {
            TabSign sign = new TabSign();
            sign.signIdProperty().set(stored.getSignId());
            sign.signTypeProperty().set(stored.getSignType());
            // Each loaded row is marked as encrypted and holds the stored password form, so
            // editing it goes through the decrypt branch.
            sign.encryptProperty().set(true);
            sign.signPwdProperty().set(stored.getSignPassword());
            sign.pfxPathProperty().set(stored.getPfxPath());
            tabSignList.getItems().add(sign);
        }
        em.close();
    }

    /**
     * メッセージ表示。
     *
     * @param msg　メッセージ
     * @param status　状態
     */
    private void showResultMsg(String msg, UIUtils.MsgStatus status) {
        // Sets the text, then colours the field by status. clearResultMsg uses this with an empty
        // string and normal status.
        txtResultMsg.setText(msg);
        switch (status) {
            case normal ->
                UIUtils.setNormalColor(txtResultMsg);
            case warning ->
                UIUtils.setWarningColor(txtResultMsg);
            case error ->
                UIUtils.setErrorColor(txtResultMsg);
        }
    }

    /**
     * 入力チェックする
     *
     * @return True:OK　False:Error
     */
    private boolean chkField() {
        // Checks the form in order: id, password, then path. It stops at the first problem,
        // focuses that field and shows a warning.
        String signId = Objects.toString(txtSignId.getText(), "");
        if (signId.isBlank()) {
            txtSignId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig011"), UIUtils.MsgStatus.warning);
            return false;
        } else if (signId.length() > 4) {
            // Mirrors the 4-character input limit set in initUI.
            txtSignId.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig003") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return false;
        }
        // The password is trimmed before the blank and length checks, as in the add and edit
        // paths.
        String signPwd = Objects.toString(txtSignPwd.getText(), "").trim();
        if (signPwd.isBlank()) {
            txtSignPwd.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig012"), UIUtils.MsgStatus.warning);
            return false;
        } else if (signPwd.length() > 60) {
            txtSignPwd.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig009") + I18nMessage.getMsg("Msg030"),
                    UIUtils.MsgStatus.warning);
            return false;
        }

        // A path is required only for the PFX type, but the length and existence checks below
        // apply to whatever text the path field holds.
        String signPath = Objects.toString(txtPfxPath.getText(), "");
        if (cboSignType.getValue().equals(SignInfo.SignType.PFX.toString()) && signPath.isBlank()) {
            txtPfxPath.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig014"), UIUtils.MsgStatus.warning);
            return false;
        } else if (signPath.length() > 100) {
            txtPfxPath.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig007") + I18nMessage.getMsg("Msg030"),
                    UIUtils.MsgStatus.warning);
            return false;
        }

        try {
            // The existence check goes through FileUtils.isExists; an IOException from it is
            // reported as a path error.
            if (!FileUtils.isExists(Path.of(signPath))) {
                txtPfxPath.requestFocus();
                showResultMsg(I18nMessage.getMsg("Sig022"), UIUtils.MsgStatus.warning);
                return false;
            }
        } catch (IOException e) {
            txtPfxPath.requestFocus();
            showResultMsg(I18nMessage.getMsg("Sig007") + I18nMessage.getMsg("Msg035"),
                    UIUtils.MsgStatus.warning);
            return false;
        }
        return true;
    }

    /**
     * ファイルコピーする
     *
     * @return True:OK　False:Error
     */
    private boolean copyPFX() {
        // Ensures the PFX file used for signing lives in <def-path>/cert under the name
        // <signId>_<original name>, and points txtPfxPath at that copy. Non-PFX types return true
        // without doing anything.
        boolean result = true;
        if (!cboSignType.getValue().equals(SignInfo.SignType.PFX.toString())) {
            return result;
        }

        UserConfigFile conf = UserConfigFile.getInstance();
        // The trailing separator lets the file name be appended directly.
        String outPath = conf.getConfigValue("def-path") + File.separator + "cert" + File.separator;

        File in = new File(txtPfxPath.getText());
        // Example: id "A001" and chosen file /home/u/key.pfx give <def-path>/cert/A001_key.pfx.
        File out = new File(outPath + txtSignId.getText() + "_" + in.getName());
        // Copying is skipped when the file is already in the cert folder and already carries the
        // "<id>_" prefix, for example when re-saving A001_key.pfx. File.equals compares path
        // strings, so a differently written path to the same folder still triggers a copy.
        if (!(in.getParentFile().equals(out.getParentFile()))
                || !in.getName().startsWith(txtSignId.getText() + "_")) {

            File path = new File(out.getParent());
            // The folder may already exist from the browse dialog. A failure to create it is
            // reported as Sig026.
            if (!path.exists() && !path.mkdirs()) {

                showResultMsg(I18nMessage.getMsg("Sig026"), UIUtils.MsgStatus.error);
                return false;
            }
            FileInputStream from = null;
            FileOutputStream to = null;
            try {
                from = new FileInputStream(in);
                // Opened with append false, so an existing file with the same name is overwritten.
                to = new FileOutputStream(out, false);
                // Copies in 4096-byte chunks until read returns -1 at end of file.
                byte[] buffer = new byte[4096];
                int bytes_read;

                while ((bytes_read = from.read(buffer)) != -1) {
                    to.write(buffer, 0, bytes_read);
                }

                // Points the form at the copy, which the callers then use for the test signature
                // and store as the path.
                txtPfxPath.setText(out.toString());
                result = true;

            } catch (IOException e) {
                // On a read or write error the caller aborts; txtPfxPath still holds the original
                // path.
                log.debug("copyPFX have IOException");
                showResultMsg(I18nMessage.getMsg("Sig023"), UIUtils.MsgStatus.warning);
                return false;
            } finally {
                // Each stream is closed separately, so a failure closing one does not skip the
                // other.
                if (from != null) {
                    try {
                        from.close();
                    } catch (IOException e) {
                        log.error("copyPFX error");
                    }
                }
                if (to != null) {
                    try {
                        to.close();
                    } catch (IOException e) {
                        log.error("copyPFX error");
                    }
                }
            }
        }

        return result;
    }

    /**
     * エラーメッセージクリアする
     */
    private void clearResultMsg() {
        // Called at the start of each button handler so old messages do not linger.
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * 設定状況チェック。
     *
     * @return 状況
     */
    public static WizardView.ConfigStat checkConfig(StringBuffer msg) {
        // Static status check used for the wizard icon. It appends readable problems to msg and
        // returns empty, ok or fail.
        log.debug("checkConfig sign");
        // No database: the status is reported as empty along with the Dbs018 message.
        EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            msg.append(I18nMessage.getMsg("Dbs018")).append("\n");
            return WizardView.ConfigStat.empty;
        }
        // Starts as ok and is only lowered by the checks below.
        WizardView.ConfigStat result = WizardView.ConfigStat.ok;
        LogInfo logInfo = new LogInfo();
        try {
            List<SignConfigEntity> storedList = em.createQuery("SELECT t FROM SignConfigEntity t", SignConfigEntity.class).getResultList();
            // Zero stored settings means nothing is configured; status empty with the Sig018
            // message.
            if (storedList.size() == 0) {
                msg.append(I18nMessage.getMsg("Sig018")).append("\n");
                result = WizardView.ConfigStat.empty;
            }
            // Only PFX settings with a non-blank path are checked. A path that is not an existing
            // file fails the status.
            for (SignConfigEntity stored : storedList) {

                if (SignInfo.SignType.PFX.name().equals(stored.getSignType())
                        && stored.getPfxPath() != null && !stored.getPfxPath().isBlank()
                        && !new File(stored.getPfxPath()).isFile()) {
                    // The message names the sign id and the missing path.
                    msg.append(String.format(I18nMessage.getMsg("Sig003") + "%s的" + I18nMessage.getMsg("Sig020") + "%s不存在\n", stored.getSignId(), stored.getPfxPath()));
                    result = WizardView.mergeStat(result, WizardView.ConfigStat.fail);
                    // Stops at the first missing file, so at most one such message is appended.
                    break;
                }
            }
        } catch (Exception e) {
            // Any query failure forces fail regardless of earlier results. The exception is passed
            // to TaskTools.processException.
            result = WizardView.ConfigStat.fail;
            TaskTools.processException(e, logInfo, SignConfigEntity.class.getSimpleName());
        }
        // Closed after both the normal and the exception path.
        em.close();

        return result;
    }

    /**
     * Opens the help page for the SignConfig function.
     */
    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.SignConfig);
    }

    /**
     * 各種言語による表示文字を設定。
     */
    private void loadLanguage() {

        // Some keys are shared: Sig003 labels both the id column and the id field, and Sig004 and
        // Sig007 do the same for type and path.
        lblList.setText(I18nMessage.getMsg("Sig002"));
        TabColCode.setText(I18nMessage.getMsg("Sig003"));
        lblCod.setText(I18nMessage.getMsg("Sig003"));
        TabColSignKind.setText(I18nMessage.getMsg("Sig004"));
        TabColPath.setText(I18nMessage.getMsg("Sig007"));
        lblSignSet.setText(I18nMessage.getMsg("Sig008"));
        lblPass.setText(I18nMessage.getMsg("Sig009"));
        lblKind.setText(I18nMessage.getMsg("Sig004"));
        lblPath.setText(I18nMessage.getMsg("Sig007"));
        btnBrowse.setText(I18nMessage.getMsg("Btn001"));
        chkEncrypt.setText(I18nMessage.getMsg("Sig010"));
        btnAdd.setText(I18nMessage.getMsg("Btn004"));
        btnEdit.setText(I18nMessage.getMsg("Btn005"));
        btnDel.setText(I18nMessage.getMsg("Btn006"));
    }

    /**
     * 署名表示リストプロパティ。
     */
    public static class TabSign {

        /**
         * PropertyValueFactory("signId") and the others find these through the xxxProperty()
         * accessors below, so renaming an accessor breaks its table column.
         */
        private final StringProperty signId = new SimpleStringProperty();
        private final StringProperty signType = new SimpleStringProperty();
        private final StringProperty signPwd = new SimpleStringProperty();
        private final BooleanProperty encrypt = new SimpleBooleanProperty();
        private final StringProperty pfxPath = new SimpleStringProperty();

        /**
         * The table and the handlers read and write rows only through these property accessors.
         */
        public StringProperty signIdProperty() {
            return signId;
        }

        public StringProperty signTypeProperty() {
            return signType;
        }

        public StringProperty signPwdProperty() {
            return signPwd;
        }

        public BooleanProperty encryptProperty() {
            return encrypt;
        }

        public StringProperty pfxPathProperty() {
            return pfxPath;
        }
    }

    /**
     * ログ情報クラス。
     */
    private static class LogInfo extends LogInfoBase {

        /**
         * Exposes the inherited errorMessage so handlers can show it after
         * TaskTools.processException.
         */
        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * The title is the runtime class string of this nested class.
         */
        @Override
        protected String getTitle() {
            return this.getClass().toString();
        }
    }
}
