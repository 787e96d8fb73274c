/*
 * JavaFX controller for a configuration-check screen in which each button clears the message area
 * and one or more status icons, runs a check that writes text into a StringBuffer and returns a
 * ConfigStat, then shows that icon and text. The transport, SFTP and web API checks run inside
 * LoadingView.run, while the database and path checks run directly in the handler.
 * TurnkeyApp.c_app_version decides the label text, which grid rows exist and which path checks
 * run. The static checkWebApi and outCheck can be called without an instance, and outCheck chains
 * the database, API, account and SFTP checks.
 */
package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.WizardView.ConfigStat;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector.VersionRes;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.LoadingView;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.layout.GridPane;
import javafx.scene.shape.SVGPath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Check configuration View
 *
 */
public class ConfCheckView {

	private static final Logger log = LoggerFactory.getLogger(ConfCheckView.class);

	@FXML
	private GridPane gridCheckDir;
	@FXML
	private Label lblDbConn;
	@FXML
	private Label lblConn;
	@FXML
	private Label lblSftpConn;
	@FXML
	private Label lblWebConn;
	@FXML
	private Label lblB2bchg;
	@FXML
	private Label lblStorge;
	@FXML
	private Label lblInvoice;
	@FXML
	private Label lblDownload;
	@FXML
	private Label lblTxtMessage;
	@FXML
	private SVGPath imgDbStat;
	@FXML
	private SVGPath imgAccountStat;
	@FXML
	private SVGPath imgSftpStat;
	@FXML
	private SVGPath imgWebapiStat;
	@FXML
	private SVGPath imgB2bchgStat;
	@FXML
	private SVGPath imgStorageStat;
	@FXML
	private SVGPath imgInvnoStat;
	@FXML
	private SVGPath imgDlflowStat;
	@FXML
	private TextArea txtMessage;
	@FXML
	private AppButton btnDb;
	@FXML
	private AppButton btnAccount;
	@FXML
	private AppButton btnSftp;
	@FXML
	private AppButton btnWebapi;

	@FXML
	private AppButton btnPath;

	@FXML
	private void initialize() {
		loadLanguage();
		setVersionLayout();
	}

	/**
	 * Check database
	 */
	@FXML
	private void onDbCheckAction() {

		txtMessage.setText("");
		// Resetting first leaves the icon empty if checkConfig throws instead of returning a
		// status.
		WizardView.changeIcon(imgDbStat, ConfigStat.empty);
		StringBuffer msg = new StringBuffer();
		WizardView.changeIcon(imgDbStat, ConfDbView.checkConfig(msg));
		txtMessage.setText(msg.toString());
	}

	/**
	 * Check Transport Action
	 */
	@FXML
	private void onTransportCheckAction() {
		// Same clear, check and display sequence as the database check, but run through
		// LoadingView.
		LoadingView.getInstance().run(() -> {
			txtMessage.setText("");
			WizardView.changeIcon(imgAccountStat, ConfigStat.empty);
			StringBuffer msg = new StringBuffer();
			WizardView.changeIcon(imgAccountStat, ConfXferAccountView.checkConfig(msg));
			txtMessage.setText(msg.toString());
		});
	}

	/**
	 * Check Sftp
	 */
	@FXML
	private void onSftpCheckAction() {
		LoadingView.getInstance().run(() -> {

			txtMessage.setText("");
			WizardView.changeIcon(imgSftpStat, ConfigStat.empty);
			StringBuffer msg = new StringBuffer();
			WizardView.changeIcon(imgSftpStat, ConfXferAccountView.checkSftpConfig(msg));
			txtMessage.setText(msg.toString());
		});
	}

	/**
	 * Check web api
	 */
	@FXML
	private void onWebapiCheckAction() {
		LoadingView.getInstance().run(() -> {
			txtMessage.setText("");
			WizardView.changeIcon(imgWebapiStat, ConfigStat.empty);
			StringBuffer msg = new StringBuffer();
			WizardView.changeIcon(imgWebapiStat, checkWebApi(msg));
			txtMessage.setText(msg.toString());
		});

	}

	/**
	 * check up/down path
	 */
	@FXML
	private void onUpDownPathCheckAction() {
		txtMessage.setText("");
		WizardView.changeIcon(imgB2bchgStat, ConfigStat.empty);
		WizardView.changeIcon(imgStorageStat, ConfigStat.empty);
		WizardView.changeIcon(imgInvnoStat, ConfigStat.empty);
		WizardView.changeIcon(imgDlflowStat, ConfigStat.empty);
		StringBuffer totalMsg = new StringBuffer();
		StringBuffer msg = new StringBuffer();
		// When the shared database connection error flag is set, no path check runs, all four
		// icons stay empty and only the combined Chk022/Chk025 text is shown.
		if (TkyEntityManager.s_dbConfConnectionError) {
			totalMsg.append(String.format("%s, %s", I18nMessage.getMsg("Chk022"), I18nMessage.getMsg("Chk025")));
		} else {
			WizardView.changeIcon(imgB2bchgStat, ConfXferB2bchgView.checkConfig(msg));

			// A section header and separator are added only when the check wrote text; for
			// example, if only the download check writes "x\n", the result is the Chk018 text,
			// "\nx\n==========\n", then Chk019.
			if (msg.length() > 0) {
				totalMsg.append(
						String.format(I18nMessage.getMsg((TurnkeyApp.c_app_version == AppVersion.einv) ? "Chk015" : "Chk021") + "\n%s==========\n", msg));
			}

			// Only the einv version runs the storage and invoice-number checks; for any other
			// version their icons keep the empty state set above.
			if (TurnkeyApp.c_app_version == AppVersion.einv) {
				msg = new StringBuffer();
				WizardView.changeIcon(imgStorageStat, ConfXferStorageView.checkConfig(msg));
				if (msg.length() > 0) {
					totalMsg.append(String.format(I18nMessage.getMsg("Chk016") + "\n%s==========\n", msg));
				}

				msg = new StringBuffer();
				WizardView.changeIcon(imgInvnoStat, ConfXferInvnoView.checkConfig(msg));
				if (msg.length() > 0) {
					totalMsg.append(String.format(I18nMessage.getMsg("Chk017") + "\n%s==========\n", msg));
				}
			}

			msg = new StringBuffer();
			WizardView.changeIcon(imgDlflowStat, ConfXferDlflowView.checkConfig(msg));
			if (msg.length() > 0) {
				totalMsg.append(String.format(I18nMessage.getMsg("Chk018") + "\n%s==========\n", msg));
			}

			// The closing Chk019 text is appended whether or not any section was added.
			totalMsg.append(I18nMessage.getMsg("Chk019"));
		}
		txtMessage.setText(totalMsg.toString());
	}

	/**
	 * set i18n text
	 */
	private void loadLanguage() {
		// The same label shows a different message key depending on the application version.
		lblB2bchg.setText(I18nMessage.getMsg((TurnkeyApp.c_app_version == AppVersion.einv) ? "Chk006" : "Chk020"));
	}

	/**
	 * layout for version
	 */
	private void setVersionLayout() {
		// ercp, remove layouts not used
		if (TurnkeyApp.c_app_version == AppVersion.ercp) {
			// The nodes are only taken out of the grid's children; the fields still reference
			// them.
			gridCheckDir.getChildren().remove(lblStorge);
			gridCheckDir.getChildren().remove(imgStorageStat);
			gridCheckDir.getChildren().remove(lblInvoice);
			gridCheckDir.getChildren().remove(imgInvnoStat);
		}
	}

	/**
	 * Public handler that opens the help view for the CheckConfig function.
	 */
	public void onHelpAction(ActionEvent actionEvent) {
		HelpUtils.showHelpView(FunctionCode.CheckConfig);
	}

	/**
	 * Returns ok unless getApiVersion reports a failed result or throws IllegalArgumentException;
	 * in both failure cases the Chk014 text plus the error is appended and fail is returned. Other
	 * exceptions propagate to the caller.
	 */
	public static ConfigStat checkWebApi(StringBuffer msg) {
		ConfigStat result = ConfigStat.ok;
		try {
			// check web api
			VersionRes versionRes = new VersionRes();
			ConnectResult connectResult = TurnkeyTools.getApiVersion(versionRes);
			if (connectResult.isOk()) {
				msg.append(I18nMessage.getMsg("Chk014") + " CONNECT \n");
			} else {
				msg.append(String.format(I18nMessage.getMsg("Chk014") + "%s\n", connectResult.getErrorMessage()));
				result = ConfigStat.fail;
				// The exception is logged only when the connect result carries one; the message
				// text alone has already been appended.
				if (Objects.nonNull(connectResult.getException()))
					log.error("conn status: ", connectResult.getException());
			}
		} catch (IllegalArgumentException e) {
			msg.append(String.format(I18nMessage.getMsg("Chk014") + "%s\n", e.toString()));
			result = ConfigStat.fail;
		}
		return result;
	}

	/**
	 * Runs checks only when the caller's simple class name is "MainView"; any other caller gets
	 * false without any check. Message text is discarded, and each stage runs only if the previous
	 * one was ok.
	 */
	public static boolean outCheck(Class<?> callerClass) {
		if (callerClass.getSimpleName().equals("MainView")) {

			log.debug("check DB");
			ConfigStat statDb = ConfDbView.checkConfig(new StringBuffer());
			ConfigStat statAcc = ConfigStat.empty;
			ConfigStat statSftp = ConfigStat.empty;
			ConfigStat statApi = ConfigStat.empty;

			if (statDb.equals(ConfigStat.ok)) {
				// check web api
				log.debug("check Api");
				statApi = checkWebApi(new StringBuffer());

				// The account and SFTP checks run only after a successful API check; the account
				// check is given 5000 as its second argument.
				if (statApi.equals(ConfigStat.ok)) {
					// check transport account
					log.debug("check Acc");
					statAcc = ConfXferAccountView.checkConfig(new StringBuffer(), 5000);
					// check sftp account
					log.debug("check Sftp");
					statSftp = ConfXferAccountView.checkSftpConfig(new StringBuffer());
				}
			}

			// An empty status counts as failure, so if the database is ok but the API fails, the
			// account and SFTP checks never run and false is returned.
			if (statDb.equals(ConfigStat.ok) && statAcc.equals(ConfigStat.ok) && statSftp.equals(ConfigStat.ok) && statApi.equals(ConfigStat.ok)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

}
