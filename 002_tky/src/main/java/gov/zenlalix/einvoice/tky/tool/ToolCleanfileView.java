/*
 * Drives the window that deletes stored data older than a chosen number of days. initialize fills
 * the labels from I18nMessage and preloads the day count from the data-keep-days setting, and the
 * check box handlers keep the all box in step with the three single boxes. onRun checks the input,
 * asks for confirmation, locks the controls and the main menu, and starts CleanFileRunnable on a
 * background thread. That method routes log output into txtDelLog, runs CleanFileProcess.doDel on
 * a further thread, and waits for it before unlocking the window. onStopCleanRun interrupts the
 * process created by that run.
 */
package gov.zenlalix.einvoice.tky.tool;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.job.CleanFileProcess;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.ui.TextAreaOutputStream;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LogMessageOutputStreamAppender;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import java.io.IOException;
import java.io.OutputStream;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <b> Temporary File Cleaning Setting </b>
 */
public class ToolCleanfileView {
    private static final Logger log = LoggerFactory.getLogger(ToolCleanfileView.class);

    @FXML
    Label labDel;
    @FXML
    AppTextField txtDays;
    @FXML
    Label labDay;
    @FXML
    AppCheckBox chkClnMsg;
    @FXML
    AppCheckBox chkClnEve;
    @FXML
    AppCheckBox chkClnFile;
    @FXML
    AppCheckBox chkClnAll;
    @FXML
    AppButton btnRun;
    @FXML
    AppButton btnStop;
    @FXML
    TextArea txtDelLog;
    @FXML
    TextField txtResultMsg;

    /**
     * Created anew in each CleanFileRunnable call; onStopCleanRun interrupts whichever instance
     * the latest run made.
     */
    private CleanFileProcess process;
    /**
     * Set true before the worker thread starts and set false by that worker once doDel returns;
     * CleanFileRunnable polls it to know when to tidy up.
     */
    private Boolean running = false;

    @FXML
    private void initialize() {
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu302"));
        labDel.setText(I18nMessage.getMsg("Cln001"));
        labDay.setText(I18nMessage.getMsg("Cln002"));
        chkClnMsg.setText(I18nMessage.getMsg("Cln003"));
        chkClnEve.setText(I18nMessage.getMsg("Cln004"));
        chkClnFile.setText(I18nMessage.getMsg("Cln005"));
        chkClnAll.setText(I18nMessage.getMsg("Cln006"));
        btnRun.setText(I18nMessage.getMsg("Cln007"));
        btnStop.setText(I18nMessage.getMsg("Cln009"));
        // Restricts the days field through UIUtils with a limit argument of 3; CleanFileRunnable
        // later parses this text with Integer.parseInt.
        UIUtils.setTextFieldOnlyNumber(txtDays, 3);
        // The field starts from the saved data-keep-days setting; this class never writes an
        // edited value back to the config.
        txtDays.setText(UserConfigFile.getInstance().getConfigValue("data-keep-days"));
        txtDelLog.clear();
        txtResultMsg.clear();
    }

    @FXML
    private void onStopCleanRun() {
        process.interrupt();
    }

    @FXML
    private void onChkCleanAll() {
        // Checking or unchecking the all box puts all three single boxes into the same state.
        boolean setSelected = chkClnAll.isSelected() ? Boolean.TRUE : Boolean.FALSE;
        chkClnMsg.setSelected(setSelected);
        chkClnEve.setSelected(setSelected);
        chkClnFile.setSelected(setSelected);
    }

    @FXML
    private void onChkSingle() {
        // Clearing any single box clears the all box, but ticking all three singles does not tick
        // it again here.
        if (!chkClnMsg.isSelected() || !chkClnEve.isSelected() || !chkClnFile.isSelected()) {
            chkClnAll.setSelected(Boolean.FALSE);
        }
    }

    @FXML
    private void onRun() {
        log.debug(I18nMessage.getMsg("Cln001") + txtDays.getText() + I18nMessage.getMsg("Cln002"));
        txtDelLog.clear();
        txtResultMsg.clear();
        // Stops with a warning when the day field is empty or no category is chosen.
        if (!chkSettingValue()) {
            return;
        }
        // Nothing runs unless the user confirms the deletion in the dialog.
        if (!gov.zenlalix.einvoice.tky.util.UIUtils.showDeleteRequestDialog()) {
            return;
        }
        log.debug("user press clean file start");
        // The work runs off the FX thread so the window stays responsive; Run is disabled before
        // the thread starts, so a second run can't be launched while this one works.
        Thread t = new Thread(this::CleanFileRunnable);
        setMenuMainEnable(false);
        setStopEnable(true);
        t.start();
    }

    /**
     * Runs on its own thread from onRun. It starts process.doDel on a second thread and polls
     * every 200 ms until that thread clears running, then restores the window on the FX thread.
     */
    private void CleanFileRunnable() {
        log.debug("run clean file thread");
        log.debug("before:" + Integer.parseInt(txtDays.getText()) + " days");
        log.debug(String.format("condition: chkClnMsg[%s] chkClnEve[%s] chkClnFile[%s]",
                chkClnMsg.isSelected() ? "Y" : "N",
                chkClnEve.isSelected() ? "Y" : "N",
                chkClnFile.isSelected() ? "Y" : "N"));
        // This method runs on a background thread, so every UI update goes through
        // Platform.runLater.
        Platform.runLater(() -> showResultMsg(I18nMessage.getMsg("Cln012"), UIUtils.MsgStatus.normal));
        // add append for ui
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
        // Finds the log area by its fx:id on the main stage's scene.
        TextArea msgLogTextArea = (TextArea) TurnkeyApp.getDefaultStage().getScene().lookup("#txtDelLog");
        OutputStream os = new TextAreaOutputStream(msgLogTextArea);
        // The "logmessage" appender of the gov.zenlalix.einvoice.tky logger is pointed at txtDelLog, so
        // log output during the cleaning shows in the window. It is stopped again after the run.
        LogMessageOutputStreamAppender.setStaticOutputStream(os);
        // The cast needs the logging configuration to define an appender named logmessage of this
        // type on that logger.
        LogMessageOutputStreamAppender<ILoggingEvent> osa = (LogMessageOutputStreamAppender<ILoggingEvent>) context.getLogger("gov.zenlalix.einvoice.tky").getAppender("logmessage");
        osa.setOutputStream(os);
        osa.start();
        process = new CleanFileProcess();
        // Example: days text 30 with only the message box ticked gives setCondition(30, true,
        // false, false).
        process.setCondition(Integer.parseInt(txtDays.getText()), chkClnMsg.isSelected(), chkClnEve.isSelected(), chkClnFile.isSelected());
        running = true;
        // When doDel returns, this thread sets running to false, which ends the poll loop below.
        Thread t = new Thread(() -> {
            process.doDel();
            running = false;
        });
        t.start();
        // Waits in 200 ms steps; an interrupt of this thread is only logged, and the wait goes on
        // until running is false.
        while (running) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                log.error("CleanFileRunnable thread interrupted");
            }
        }
        // remove OutputStream and Appender
        osa.stop();
        try {
            os.close();
        } catch (IOException e) {
        }
        // Unlocks the inputs and menu and shows the finished message on the FX thread.
        Platform.runLater(() -> {
            setStopEnable(Boolean.FALSE);
            setMenuMainEnable(Boolean.TRUE);
            showResultMsg(I18nMessage.getMsg("Cln013"), UIUtils.MsgStatus.normal);
        });
        log.debug("end clean file thread");
    }

    public void onHelpAction(ActionEvent actionEvent) {
        HelpUtils.showHelpView(FunctionCode.Cleaner);
    }

    /**
     * true locks the inputs and Run and enables Stop; false does the reverse.
     */
    public void setStopEnable(Boolean status) {
        btnStop.setDisable(!status);
        btnRun.setDisable(status);
        txtDays.setDisable(status);
        chkClnMsg.setDisable(status);
        chkClnEve.setDisable(status);
        chkClnFile.setDisable(status);
        chkClnAll.setDisable(status);
    }

    /**
     * Each text is preceded by a newline so entries land on separate lines; the two caught
     * exception types are logged, not rethrown.
     */
    public void addDelLogText(String text) {
        try {
            this.txtDelLog.appendText("\n");
            this.txtDelLog.appendText(text);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            log.error("add delLog error");
        }

    }


    /**
     * Finds the menu bar with fx:id menuMain and disables it for any value other than
     * Boolean.TRUE.
     */
    public void setMenuMainEnable(Boolean status) {
        if (status == Boolean.TRUE) {
            ((MenuBar) TurnkeyApp.getDefaultStage().getScene().lookup("#menuMain")).setDisable(false);
        } else {
            ((MenuBar) TurnkeyApp.getDefaultStage().getScene().lookup("#menuMain")).setDisable(true);
        }
    }

    /**
     * Only normal and warning set a color; other statuses keep the previous one.
     */
    private void showResultMsg(String msg, UIUtils.MsgStatus status) {
        txtResultMsg.setText(msg);
        switch (status) {
            case normal:
                UIUtils.setNormalColor(txtResultMsg);
                break;
            case warning:
                UIUtils.setWarningColor(txtResultMsg);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false with a warning when the days text is empty (also focusing that field) or when
     * none of the three categories is ticked; otherwise true.
     */
    private Boolean chkSettingValue() {
        if (txtDays.getText().length() == 0) {
            txtDays.requestFocus();
            showResultMsg(I18nMessage.getMsg("Cln010"), UIUtils.MsgStatus.warning);
            return false;
        } else if (!chkClnMsg.isSelected() && !chkClnEve.isSelected() && !chkClnFile.isSelected()) {
            showResultMsg(I18nMessage.getMsg("Cln011"), UIUtils.MsgStatus.warning);
            return false;
        } else {
            return true;
        }
    }
}
