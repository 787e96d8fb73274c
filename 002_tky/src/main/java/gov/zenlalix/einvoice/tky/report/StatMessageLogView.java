/*
 * Runs a screen that filters message log records by a minute-precision time range and optional
 * party, category, process, message type, status, direction and file name, then reports how many
 * match and can write them to a CSV report. initialize fills the combos and applies default
 * criteria through onResetAction. onQueryAction checks the user's right for the statistics
 * function and validates the inputs with chkSettingValue. It then turns the date widgets into
 * Calendars and the combo selections into codes, and calls the static generateReport.
 * generateReport builds a JPQL query from only the non-blank criteria and runs it. When a report
 * is wanted, it writes one CSV line per result, running extra queries per row for the first detail
 * file name and, for status E, the first system event error.
 */
package gov.zenlalix.einvoice.tky.report;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppCheckBox;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.Query;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.FileChooser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StatMessageLogView {

	private static final Logger log = LoggerFactory.getLogger(StatMessageLogView.class);

	// PartyId区分（参与方代碼）
	private static final String[] c_categoryTypeList = {
		    "B2B", I18nMessage.getMsg("Sta010"),
		    "B2C", I18nMessage.getMsg("Sta011"),
		    "B2P", I18nMessage.getMsg("Sta012")
	};

	// 訊息流程區分類型
	private static final String[] c_processTypeList = {
		   "EXCHANGE", I18nMessage.getMsg("Sta014"),
		   "MESSAGE",  I18nMessage.getMsg("Sta016"),
		   "STORAGE",  I18nMessage.getMsg("Sta015")
	};

	// 狀態
	private static final String[] c_statusList = {
		  "A", I18nMessage.getMsg("Sta020"),
		  "G", I18nMessage.getMsg("Sta021"),
		  "C", I18nMessage.getMsg("Sta022"),
		  "P", I18nMessage.getMsg("Sta023"),
		  "I", I18nMessage.getMsg("Sta024"),
		  "E", I18nMessage.getMsg("Sta025")
	};

	// 消息開始/結束方向
	private static final String[] c_ioTypeList = {
		"I", I18nMessage.getMsg("Sta027"),
		"O", I18nMessage.getMsg("Sta028")
	};

	/**
	 * Controls injected by the FXML loader; each date is a free year text field plus two-digit
	 * month, day, hour and minute combos that initUI fills.
	 */
	@FXML
	private AppTextField txtFromPartyId;
	@FXML
	private AppTextField txtToPartyId;
	@FXML
	private JFXComboBox<String> cboCategoryType;
	@FXML
	private JFXComboBox<String> cboProcessType;
	@FXML
	private AppTextField txtStartDateYear;
	@FXML
	private JFXComboBox<String> cboStartDateMonth;
	@FXML
	private JFXComboBox<String> cboStartDateDay;
	@FXML
	private JFXComboBox<String> cboStartDateHour;
	@FXML
	private JFXComboBox<String> cboStartDateMin;
	@FXML
	private AppTextField txtEndDateYear;
	@FXML
	private JFXComboBox<String> cboEndDateMonth;
	@FXML
	private JFXComboBox<String> cboEndDateDay;
	@FXML
	private JFXComboBox<String> cboEndDateHour;
	@FXML
	private JFXComboBox<String> cboEndDateMin;
	@FXML
	private AppTextField txtMessageType;
	@FXML
	private JFXComboBox<String> cboStatus;
	@FXML
	private JFXComboBox<String> cboIoType;
	@FXML
	private AppTextField txtFileName;
	@FXML
	private AppCheckBox chkGenFile;
	@FXML
	private AppTextField txtGenFilename;
	@FXML
	private TextField txtResultMsg;
	@FXML
	private Label lblMessageType;
	@FXML
	private Label lblEndDate;
	@FXML
	private AppButton btnBrowse;
	@FXML
	private Label lblFileName;
	@FXML
	private Label lblEndDateMin;
	@FXML
	private Label lblProcessType;
	@FXML
	private Label lblStartDateMin;
	@FXML
	private Label lblToPartyId;
	@FXML
	private Label lblCategoryType;
	@FXML
	private Label lblStartDateYear;
	@FXML
	private Label lblEndDateHour;
	@FXML
	private Label lblIoType;
	@FXML
	private Label lblEndDateMonth;
	@FXML
	private Label lblStartDate;
	@FXML
	private Label lblEndDateYear;
	@FXML
	private Label lblStartDateMonth;
	@FXML
	private Label lblEndDateDay;
	@FXML
	private Label lblFromPartyId;
	@FXML
	private AppButton btnQuery;
	@FXML
	private Label lblStatus;
	@FXML
	private Label lblStartDateDay;
	@FXML
	private AppButton btnReset;
	@FXML
	private Label lblStartDateHour;

	/**
	 * 初始化
	 */
	@FXML
	private void initialize() {
		initUI();

		// 報告書生成の選択に応じてファイル名入力欄と参照ボタンを有効化する
		chkGenFile.selectedProperty().addListener((observable, oldValue, newValue) -> {
			// initUI leaves the file name field and browse button disabled, and this listener
			// keeps them in step with the checkbox from then on.
			txtGenFilename.setDisable(!newValue);
			btnBrowse.setDisable(!newValue);
		});
	}

	/**
	 * 「報告書ファイル名」の参照ボタンが押されたとき
	 */
	@FXML
    private void onGenFilenameBrowseAction() {
		try {
			clearResultMsg();

	        FileChooser fc = new FileChooser();

	        fc.setTitle("指定產生查詢結果檔案名稱");
	        fc.getExtensionFilters().addAll(
	        		new FileChooser.ExtensionFilter("CSV", "*.csv")
	        );

	        UserConfigFile userConf = UserConfigFile.getInstance();
	        String defPath = userConf.getConfigValue("def-path");
	        // Start the dialog in the folder of the name already typed, but only when that name is
	        // non-blank and its parent exists as a directory; otherwise fall back to the
	        // configured def-path value.
	        if (!txtGenFilename.getText().isBlank() &&
	                FileUtils.isExists(Path.of(txtGenFilename.getText()).getParent()) &&
	                new File(txtGenFilename.getText()).getParentFile().isDirectory()) {
	        	fc.setInitialDirectory(new File(txtGenFilename.getText()).getParentFile());
	        }
	        else {
	        	fc.setInitialDirectory(new File(defPath));
	        }

	        File fl = fc.showSaveDialog(TurnkeyApp.getDefaultStage());
	        if (fl != null) {
	        	// The chosen path is only written into the field; generateReport creates the file
	        	// later and adds .csv there if the name has no extension.
	        	txtGenFilename.setText(fl.getPath());
	        }
		}
		catch (IOException e) {
		    showResultMsg(I18nMessage.getMsg("Msg039"), UIUtils.MsgStatus.error);
		}
    }

	/**
	 * 「査詢」ボタンが押されたとき
	 */
	@FXML
	private void onQueryAction() {
		clearResultMsg();

		// A user without the right for the statistics function is stopped before any validation or
		// database access.
		if (!AuthUtils.checkAuth(FunctionCode.StatisticMsgLog)) {
			showResultMsg(I18nMessage.getMsg("Msg033"), UIUtils.MsgStatus.warning);
    		return;
    	}

		// Validation has already made sure each year is digits and each date combo has a
		// selection, so the parsing below normally succeeds; a null reportFile later tells
		// generateReport to only count.
		if (!chkSettingValue()) {
			return;
		}

		// 報告書ファイル名
		String reportFile = chkGenFile.isSelected() ? Objects.toString(txtGenFilename.getText(), "") : null;

		// 開始時間
		Calendar startDate = new GregorianCalendar();
		try {
			// The calendar starts at the current instant and only year through minute are
			// replaced. Month items run 01 to 12 while Calendar months start at 0, hence the minus
			// one. GregorianCalendar is lenient by default, so a day past the month's end, such as
			// day 31 in month 02, rolls into the next month.
			startDate.set(Calendar.YEAR, Integer.parseInt(txtStartDateYear.getText()));
			startDate.set(Calendar.MONTH, Integer.parseInt(cboStartDateMonth.getValue()) - 1);
			startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(cboStartDateDay.getValue()));
			startDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cboStartDateHour.getValue()));
			startDate.set(Calendar.MINUTE, Integer.parseInt(cboStartDateMin.getValue()));
		}
		catch (NumberFormatException e) {
			// On a parse failure the fields set before it keep their new values and the rest keep
			// the current time; the query still runs.
			log.error("Date format does not match");
		}

		// 終了時間
		Calendar endDate = new GregorianCalendar();
		try {
			endDate.set(Calendar.YEAR, Integer.parseInt(txtEndDateYear.getText()));
			endDate.set(Calendar.MONTH, Integer.parseInt(cboEndDateMonth.getValue()) - 1);
			endDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(cboEndDateDay.getValue()));
			endDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cboEndDateHour.getValue()));
			endDate.set(Calendar.MINUTE, Integer.parseInt(cboEndDateMin.getValue()));
		}
		catch (NumberFormatException e) {
			log.error("Date format does not match");
		}

		String fromPartyId = Objects.toString(txtFromPartyId.getText(), "");
		String toPartyId = Objects.toString(txtToPartyId.getText(), "");
		// Index 0 is the blank item meaning no filter, so only a real selection is mapped to its
		// code and everything else becomes an empty string.
		String category = cboCategoryType.getSelectionModel().getSelectedIndex() > 0 ?
				getComboSelectedValue(cboCategoryType, c_categoryTypeList) : "";
		String process = cboProcessType.getSelectionModel().getSelectedIndex() > 0 ?
				getComboSelectedValue(cboProcessType, c_processTypeList) : "";
	    String message = Objects.toString(txtMessageType.getText(), "");
		String status = (cboStatus.getSelectionModel().getSelectedIndex() > 0 ?
				getComboSelectedValue(cboStatus, c_statusList) : "");
		String io = cboIoType.getSelectionModel().getSelectedIndex() > 0 ?
				getComboSelectedValue(cboIoType, c_ioTypeList) : "";
		String filename = Objects.toString(txtFileName.getText(), "");

		try {
			// generateReport throws StopException when the database is unreachable or the report
			// file fails, and its message is shown as an error.
			long count = generateReport(reportFile, startDate, endDate, fromPartyId, toPartyId,
					category, process, message, status, io, filename);

			// 結果メッセージ
			if (count > 0) {
				// A positive count shows Sta034 when a file was written, otherwise Msg001,
				// followed by Sta030 and the count; a zero count shows Msg012, and generateReport
				// writes no file in that case.
				showResultMsg((reportFile != null ? I18nMessage.getMsg("Sta034") : I18nMessage.getMsg("Msg001")) + " " +
						I18nMessage.getMsg("Sta030") + count, UIUtils.MsgStatus.normal);
			}
			else {
				showResultMsg(I18nMessage.getMsg("Msg012"), UIUtils.MsgStatus.normal);
			}
		}
		catch (StopException e) {
			showResultMsg(e.getMessage(), UIUtils.MsgStatus.error);
		}
	}

	/**
	 * 「初期化」ボタンが押されたとき
	 */
	@FXML
	private void onResetAction() {
		clearResultMsg();

		txtFromPartyId.setText("");
		txtToPartyId.setText("");
		cboCategoryType.getSelectionModel().select(0);
		cboProcessType.getSelectionModel().select(0);

		// 開始・終了時間
		Calendar startDate = new GregorianCalendar();
		// The start defaults to 00:00 of the previous day and the end to 23:59 of the current day.
		startDate.add(Calendar.DAY_OF_MONTH, -1);

		txtStartDateYear.setText(String.format("%tY", startDate));
		// %tm and %td give two-digit strings, the same form as the %02d combo items, so select by
		// value finds the matching item.
		cboStartDateMonth.getSelectionModel().select(String.format("%tm", startDate));
		cboStartDateDay.getSelectionModel().select(String.format("%td", startDate));
		cboStartDateHour.getSelectionModel().select("00");
		cboStartDateMin.getSelectionModel().select("00");

		Calendar endDate = new GregorianCalendar();

		txtEndDateYear.setText(String.format("%tY", endDate));
		cboEndDateMonth.getSelectionModel().select(String.format("%tm", endDate));
		cboEndDateDay.getSelectionModel().select(String.format("%td", endDate));
		// getLeastMaximum gives 23 for hours and 59 for minutes; passed as ints, they select by
		// index, which equals the value because those combos start at 00.
		cboEndDateHour.getSelectionModel().select(startDate.getLeastMaximum(Calendar.HOUR_OF_DAY));
		cboEndDateMin.getSelectionModel().select(startDate.getLeastMaximum(Calendar.MINUTE));

		txtMessageType.setText("");
		cboStatus.getSelectionModel().select(0);
		cboIoType.getSelectionModel().select(0);
		txtFileName.setText("");

		showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
	}

	/**
	 * コンボメニューの項目を設定する
	 *
	 * @param cbo 対象となるコンボメニュー
	 * @param list 対象メニュー項目の定義情報
	 */
	private void initComboItems(ComboBox<String> cbo, String[] list) {
		// Definition arrays hold pairs, with the code at an even index and its label at the next
		// odd index. Only the labels are shown, behind a leading blank item that stands for no
		// filter, so combo index n+1 shows pair n.
		cbo.getItems().add("");

		for (int i=1; i<list.length; i+=2) {
			cbo.getItems().add(list[i]);
		}
	}

	/**
	 * 選択中の項目に対応するコンボメニュー定義の値(code)を取得する
	 *
	 * @param cbo 対象コンボボックス
	 * @param list 対象メニュー項目の定義情報
	 */
	private String getComboSelectedValue(ComboBox<String> cbo, String[] list) {
		// Undo the blank-item offset and map back to the pair's code. Example: cboStatus at index
		// 3 gives sel 2, so list[4] is returned, which is C; index 0 or no selection gives sel
		// below 0 and a blank result.
		int sel = cbo.getSelectionModel().getSelectedIndex() - 1;

		if (sel >= 0 && sel < list.length / 2) {
			return list[sel * 2];
		}

		return "";
	}

	/**
	 * 結果/エラーメッセージ表示
	 *
	 * @param msg メッセージ内容
	 * @param status メッセージ種類
	 */
	private void showResultMsg(String msg, UIUtils.MsgStatus status) {
		txtResultMsg.setText(msg);

		switch (status) {
    		case normal:  UIUtils.setNormalColor(txtResultMsg); break;
    		case warning: UIUtils.setWarningColor(txtResultMsg); break;
    		case error:   UIUtils.setErrorColor(txtResultMsg); break;
		}
	}

	/**
	 * 結果/エラーメッセージをクリア
	 */
	private void clearResultMsg() {
		showResultMsg("", UIUtils.MsgStatus.normal);
	}

	/**
	 * 入力チェック
	 */
	private Boolean chkSettingValue() {
		// 開始日時
		if (txtStartDateYear.getText().isBlank() ||
		        cboStartDateMonth.getSelectionModel().getSelectedIndex() < 0 ||
		        cboStartDateDay.getSelectionModel().getSelectedIndex() < 0 ||
		        cboStartDateHour.getSelectionModel().getSelectedIndex() < 0 ||
		        cboStartDateMin.getSelectionModel().getSelectedIndex() < 0) {
			// Checks run in order and stop at the first failure, which moves focus to the field
			// concerned and shows a warning; start-date completeness is tested before end-date
			// completeness.
			txtStartDateYear.requestFocus();
	        showResultMsg(I18nMessage.getMsg("Sta040"), UIUtils.MsgStatus.warning);
            return false;
		}
		if (txtEndDateYear.getText().isBlank() ||
		        cboEndDateMonth.getSelectionModel().getSelectedIndex() < 0 ||
		        cboEndDateDay.getSelectionModel().getSelectedIndex() < 0 ||
		        cboEndDateHour.getSelectionModel().getSelectedIndex() < 0 ||
		        cboEndDateMin.getSelectionModel().getSelectedIndex() < 0) {
			txtEndDateYear.requestFocus();
	        showResultMsg(I18nMessage.getMsg("Sta041"), UIUtils.MsgStatus.warning);
            return false;
		}

		// The year must be all digits and not below 1911; the four-character limit from initUI
		// keeps parseInt within int range.
		if (!txtStartDateYear.getText().matches("\\d+") || Integer.parseInt(txtStartDateYear.getText()) < 1911) {
	        showResultMsg(I18nMessage.getMsg("Sta042"), UIUtils.MsgStatus.warning);
			txtStartDateYear.requestFocus();
            return false;
		}
		if (!txtEndDateYear.getText().matches("\\d+") || Integer.parseInt(txtEndDateYear.getText()) < 1911) {
	        showResultMsg(I18nMessage.getMsg("Sta043"), UIUtils.MsgStatus.warning);
			txtEndDateYear.requestFocus();
            return false;
		}

		// The report file name is only checked when the report checkbox is ticked.
		if (chkGenFile.isSelected()) {
			// 報告書ファイル名
			String filePath = Objects.toString(txtGenFilename.getText(), "");
			if (filePath.isBlank()) {
		        showResultMsg(I18nMessage.getMsg("Sta035"), UIUtils.MsgStatus.warning);
				txtGenFilename.requestFocus();
	            return false;
			}

			if (filePath.length() > 300) {
		        showResultMsg(I18nMessage.getMsg("Sta032") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
				txtGenFilename.requestFocus();
	            return false;
			}

			try {
				// The parent folder must pass FileUtils.checkPermission; an IOException there is
				// also reported as a warning rather than an error.
				if (!FileUtils.checkPermission(Path.of(filePath).getParent())) {
			        showResultMsg(I18nMessage.getMsg("Sta044"), UIUtils.MsgStatus.warning);
					txtGenFilename.requestFocus();
		            return false;
				}
			}
			catch (IOException e) {
		        showResultMsg(I18nMessage.getMsg("Sta032") + I18nMessage.getMsg("Msg035"), UIUtils.MsgStatus.warning);
				txtGenFilename.requestFocus();
	            return false;
			}
		}

		return true;
	}

	/**
	 * 画面項目を初期化する
	 */
	private void initUI() {

		// Items are zero-padded two-digit strings, so onResetAction can select them by formatted
		// value and onQueryAction can parse them; days run to 31 for every month.
		for (int i = 1; i <= 12; i++) {
			cboStartDateMonth.getItems().add(String.format("%02d", i));
			cboEndDateMonth.getItems().add(String.format("%02d", i));
		}

		for (int i = 1; i <= 31; i++) {
			cboStartDateDay.getItems().add(String.format("%02d", i));
			cboEndDateDay.getItems().add(String.format("%02d", i));
		}

		for (int i = 0; i <= 23; i++) {
			cboStartDateHour.getItems().add(String.format("%02d", i));
			cboEndDateHour.getItems().add(String.format("%02d", i));
		}

		for (int i = 0; i <= 59; i++) {
			cboStartDateMin.getItems().add(String.format("%02d", i));
			cboEndDateMin.getItems().add(String.format("%02d", i));
		}

		// PartyId区分（参与方代碼）
		initComboItems(cboCategoryType, c_categoryTypeList);

		// 訊息流程區分類型
		initComboItems(cboProcessType, c_processTypeList);

		// 狀態
		initComboItems(cboStatus, c_statusList);

		// 消息開始/結束方向
		initComboItems(cboIoType, c_ioTypeList);

		// 各項目の入力制限数
	    UIUtils.setTextFieldLimitLength(txtFromPartyId, 10);
	    UIUtils.setTextFieldLimitLength(txtToPartyId, 10);
	    UIUtils.setTextFieldLimitLength(txtStartDateYear, 4);
	    UIUtils.setTextFieldLimitLength(txtEndDateYear, 4);
	    UIUtils.setTextFieldLimitLength(txtMessageType, 10);
	    UIUtils.setTextFieldLimitLength(txtFileName, 300);


		// 検索条件を初期化
		onResetAction();
		// onResetAction leaves its Msg011 notice, so clearing it here keeps the message field
		// blank when the screen first opens.
		clearResultMsg();

		txtGenFilename.setDisable(true);
		btnBrowse.setDisable(true);
	}

    public void onHelpAction(ActionEvent actionEvent) {
		HelpUtils.showHelpView(FunctionCode.StatisticMsgLog);
	}

    /**
     * 報告書を作成する
     *
     * @param reportFile 報告書ファイル名
     * @param start 開始時間
     * @param end 終了時間
     * @param fromPartyId 開始參与方代碼
     * @param toPartyId 終了參与方代碼
     * @param category Party区分（参与方代碼）
     * @param process 訊息流程区分類型
     * @param message 訊息類型
     * @param status 狀態
     * @param io 消息開始/結束方向
     * @param filename 文件名稱
     *
     * @exception StopException 処理例外（DB接続またはファイル生成でエラーが発生した)
     */
	public static long generateReport(String reportFile,
			Calendar start, Calendar end,
			String fromPartyId, String toPartyId,
			String category, String process,
			String message, String status, String io, String filename)
			throws StopException {

	    // The query text is built together with a flat params list of name and value pairs, and
	    // the binding loop reads them two at a time, so each added name must be followed directly
	    // by its value.
	    StringBuilder sql = new StringBuilder();
	    List<Object> params = new ArrayList<>();

	    sql.append(" SELECT a.seqNo, a.subSeqNo, a.fromPartyId, a.toPartyId, a.messageDts, a.categoryType, a.processType\n");
	    sql.append("      , a.messageType, a.status, a.inOutBound, a.invoiceIdentifier, a.uuid\n");
	    // A file name filter joins the detail entity and matches any detail row whose filename
	    // contains the text. One log row can have several matching detail rows, so the GROUP BY
	    // further down folds them back into one row each.
	    if (filename != null && !filename.isBlank()) {
        	sql.append("   FROM TurnkeyMessageLogEntity a, TurnkeyMessageLogDetailEntity b\n");
        	sql.append("  WHERE a.seqNo = b.seqNo AND a.subSeqNo = b.subSeqNo\n");
	    	sql.append("    AND b.filename LIKE '%' || :filename || '%' \n");
        	sql.append("    AND a.messageDts >= :startDate\n");
        	// The end bound is exclusive, but "99999" for its seconds and milliseconds keeps the
        	// messages stamped within the end minute itself.
        	sql.append("    AND a.messageDts < :endDate\n");
		    params.add("filename");
		    params.add(filename);
	    }
	    else {
	    	sql.append("   FROM TurnkeyMessageLogEntity a\n");
        	sql.append("  WHERE a.messageDts >= :startDate\n");
        	sql.append("    AND a.messageDts < :endDate\n");
	    }
	    // Both bounds are 17-digit strings: four digits for the year, two each for month, day,
	    // hour and minute, then five fixed digits. A start at 09:30 ends in 093000000, and an end
	    // at 23:59 ends in 235999999.
	    String startDateStr = String.format("%tY%tm%td%tH%tM00000", start, start, start, start, start);
	    params.add("startDate");
	    params.add(startDateStr);
	    String endDateStr = String.format("%tY%tm%td%tH%tM99999", end, end, end, end, end);
	    params.add("endDate");
	    params.add(endDateStr);

	    // Each optional filter is added only when non-blank. onQueryAction passes empty strings,
	    // not null, for unset fields, and every fragment starts with spaces so it stays separate
	    // from the text before it.
	    if (!fromPartyId.isBlank()) {
	        sql.append("    AND a.fromPartyId = :fromPartyId");
		    params.add("fromPartyId");
		    params.add(fromPartyId);
	    }

	    if (!toPartyId.isBlank()) {
	        sql.append("    AND a.toPartyId = :toPartyId");
		    params.add("toPartyId");
		    params.add(toPartyId);
	    }

	    if (!category.isBlank()) {
	        sql.append("    AND a.categoryType = :categoryType");
		    params.add("categoryType");
		    params.add(category);
	    }

	    if (!process.isBlank()) {
	        sql.append("    AND a.processType = :processType");
		    params.add("processType");
		    params.add(process);
	    }

	    if (!message.isBlank()) {
	        sql.append("    AND a.messageType = :messageType");
		    params.add("messageType");
		    params.add(message);
	    }

	    if (!status.isBlank()) {
	        sql.append("    AND a.status = :status");
		    params.add("status");
		    params.add(status);
	    }

	    if (!io.isBlank()) {
	        sql.append("    AND a.inOutBound = :ioType");
		    params.add("ioType");
		    params.add(io);
	    }

	    if (filename != null && !filename.isBlank()) {
		    sql.append(" GROUP BY a.seqNo, a.subSeqNo, a.fromPartyId, a.toPartyId, a.messageDts, a.categoryType, a.processType\n");
		    sql.append("      , a.messageType, a.status, a.inOutBound, a.invoiceIdentifier, a.uuid\n");
	    }
	    sql.append("  ORDER BY a.messageDts");

	    // A null entity manager means no database connection and ends in Dbs018; the manager is
	    // closed in the finally block even when the query throws.
	    EntityManager em = TkyEntityManager.getEntityManager();
        if (em == null) {
            throw new StopException(I18nMessage.getMsg("Dbs018"));
        }

	    List queryData;
	    try {
		    Query query = em.createQuery(sql.toString());
		    for (int i = 0; i < params.size(); i += 2) {
		    	query.setParameter((String)params.get(i), params.get(i + 1));
		    }
		    queryData = query.getResultList();
	    }
	    finally {
		    em.close();
	    }

    	// The count is taken before any file is written, so the return value is the number of
    	// matching rows whether or not a report is produced.
    	long count = queryData.size();

    	// 報告書ファイルを生成する
		if (reportFile != null && count > 0) {
			@SuppressWarnings("unchecked")
			List<Object[]> resultList = queryData;

			PrintStream pr = null;
			try {
				// 拡張子がない場合、".csv"を追加する
				if (new File(reportFile).getName().indexOf('.') < 0) {
					reportFile += ".csv";
				}

				// The PrintStream writes UTF-8 and truncates an existing file of the same name.
				pr = new PrintStream(reportFile, StandardCharsets.UTF_8);
			}
			catch (IOException e) {
				if (!Objects.isNull(pr)) {
					pr.close();
				}

				// The error text joins Sta033, the report path and the exception's own text.
				throw new StopException(I18nMessage.getMsg("Sta033") + reportFile + e);
			}

			// Dataヘッダー作成
			String[] titleList = {
					I18nMessage.getMsg("Sta001"),
					I18nMessage.getMsg("Sta002"),
					I18nMessage.getMsg("Sta036"),
					I18nMessage.getMsg("Sta009"),
					I18nMessage.getMsg("Sta013"),
					I18nMessage.getMsg("Sta018"),
					I18nMessage.getMsg("Sta019"),
					I18nMessage.getMsg("Sta026"),
					I18nMessage.getMsg("Sta037"),
					I18nMessage.getMsg("Sta038"),
					I18nMessage.getMsg("Sta029"),
					I18nMessage.getMsg("Sta039"),
					I18nMessage.getMsg("Sta045")
			};

			// The 13 headings line up with the 13 fields written per row: ten query columns, then
			// the detail file name, then the error code and text.
			for (int i = 0; i < titleList.length; i++) {
				if (i > 0) {
					pr.print(",");
				}
				pr.print("\"" + titleList[i] + "\"");
			}
			pr.print("\r\n");

			// Data行作成
			try {
			for (Object[] result : resultList) {
				// Indexes 0 and 1 (seqNo and subSeqNo) are not written but key the follow-up
				// queries, so the row starts at fromPartyId and ends at uuid. Each value is
				// wrapped in double quotes, and null becomes an empty string.
				for (int i = 2; i < 12; i++) {
					if (i > 2) {
						pr.print(",");
					}
					pr.print("\"" + Objects.toString(result[i], "") + "\"");
				}

				// ファイル名を取得する
				StringBuilder sqlD = new StringBuilder();
				// Each row opens its own entity manager for the detail lookup, so every line costs
				// one or two extra queries.
				EntityManager emD = TkyEntityManager.getEntityManager();
				if (emD == null) {
					if (!Objects.isNull(pr)) {
						pr.close();
					}

					throw new StopException(I18nMessage.getMsg("Dbs018"));
				}

				sqlD.append(" SELECT filename FROM TurnkeyMessageLogDetailEntity\n");
	            sqlD.append("  WHERE seqNo = :seqNo AND subSeqNo = :subSeqNo\n");
	            sqlD.append("  ORDER BY processDts");

			    List qryDataD;
			    try {
				    Query qryD = emD.createQuery(sqlD.toString());
				    qryD.setParameter("seqNo", Objects.toString(result[0], ""));
				    qryD.setParameter("subSeqNo", Objects.toString(result[1], ""));
				    qryDataD = qryD.getResultList();
			    } finally {
				    emD.close();
			    }

				// A single-item select returns the filename values themselves, so the first
				// element, the earliest by processDts, is printed; with no detail row an empty
				// field is written instead.
				if (qryDataD.size() > 0) {
					@SuppressWarnings("unchecked")
					List<Object[]> resultListD = qryDataD;

					pr.print(",\"" + Objects.toString(resultListD.get(0), "") + "\"");
				}
				else {
					pr.print(",\"\"");
				}

				// エラー情報を取得する
				if (Objects.toString(result[8], "").equals("E")) {
					// エラーコードとエラーテキストを取得する
					EntityManager emS = TkyEntityManager.getEntityManager();
					if (emS == null) {
						if (!Objects.isNull(pr)) {
							pr.close();
						}

						throw new StopException(I18nMessage.getMsg("Dbs018"));
					}

					// Only rows whose status column is E get this lookup. It matches on seqNo,
					// subSeqNo and uuid, and joins the five message parts into one text, with rows
					// ordered by eventDts.
					String sqlS = " SELECT errorCode, (message1 || message2 || message3 || message4 || message5)\n" +
					        "   FROM TurnkeySyseventLogEntity\n" +
					        "  WHERE seqNo = :seqNo AND subSeqNo = :subSeqNo AND uuid = :uuid\n" +
					        "  ORDER BY eventDts";

				    List qryDataS;
				    try {
					    Query qryS = emS.createQuery(sqlS);
					    qryS.setParameter("seqNo", Objects.toString(result[0], ""));
					    qryS.setParameter("subSeqNo", Objects.toString(result[1], ""));
					    qryS.setParameter("uuid", Objects.toString(result[11], ""));
					    qryDataS = qryS.getResultList();
				    } finally {
					    emS.close();
				    }

				    if (qryDataS.size() > 0) {
						@SuppressWarnings("unchecked")
						List<Object[]> resultListS = qryDataS;

						// 先頭の1件のみ出力する
						for (Object[] resultS : resultListS) {
							pr.print(",\"" + Objects.toString(resultS[0], "") + "\"");
							// Commas inside the error text are turned into semicolons before it is
							// quoted.
							pr.print(",\"" + Objects.toString(resultS[1], "").replace(",", ";") + "\"");
							break;
						}
				    }
				    else {
						// Two empty quoted fields keep the row at 13 columns when no event is
						// found or the status is not E.
						pr.print(",\"\",\"\"");
				    }
				}
				else {
					pr.print(",\"\",\"\"");
				}

				// Rows end in CRLF, the same as the header line.
				pr.print("\r\n");
			}
			}
			finally {
				// The stream is closed on every path out of the row loop, including a
				// StopException raised for a missing entity manager.
				pr.close();
			}
		}

    	return count;
	}
}
