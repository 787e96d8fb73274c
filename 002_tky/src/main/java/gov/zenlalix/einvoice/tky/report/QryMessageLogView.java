/*
 * JavaFX controller for a report screen that searches message log entries in a time window and
 * shows either the matching messages or the processing steps of one selected message. The query
 * button checks the form, then builds a JPQL string and a matching list of name/value parameters
 * from checkSql plus the uuid and status filters, and runs it through LoadingView, posting table
 * updates back with Platform.runLater. With grouping checked, it first groups rows by uuid, status
 * and time and then loads one entry per group. Selecting a row enables the radio buttons that
 * switch to the detail table, and for status "E" rows the button that opens the system event log
 * window filled with that message's keys and date range.
 */
package gov.zenlalix.einvoice.tky.report;

import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.ui.LoadingView;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;
import jakarta.persistence.Query;
import jakarta.persistence.TypedQuery;

import java.io.IOException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.stage.Modality;
import javafx.stage.Stage;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 查詢訊息紀錄檔
 */
public class QryMessageLogView {

    private static final Logger log = LoggerFactory.getLogger(QryMessageLogView.class);

    /**
     * Each of these arrays holds code/label pairs: even indexes are the codes stored in the
     * database and odd indexes the localized labels shown in the combo box, fetched once when the
     * class is initialized.
     */
    private static final String[] c_categoryTypeList = { "B2B", I18nMessage.getMsg("Mgl016"), "B2C", I18nMessage.getMsg("Mgl017"), "B2P", I18nMessage.getMsg("Mgl018") };
    private static final String[] c_processTypeList = { "EXCHANGE", I18nMessage.getMsg("Mgl020"), "MESSAGE", I18nMessage.getMsg("Mgl022"), "STORAGE", I18nMessage.getMsg("Mgl021")  };
    /**
     * Status codes, in pairs as above; the selected pair's code is what gets bound as :status, so
     * the row order here must match the combo items that initComboItems builds from it.
     */
    private static final String[] c_statusList = { "A", I18nMessage.getMsg("Mgl024"), "G", I18nMessage.getMsg("Mgl025"),
            "C", I18nMessage.getMsg("Mgl026"), "P", I18nMessage.getMsg("Mgl027"), "I", I18nMessage.getMsg("Mgl028"), "E", I18nMessage.getMsg("Mgl029") };
    /**
     * Direction codes; the selected code is compared with the entity's inOutBound column, although
     * checkSql names the parameter ioType.
     */
    private static final String[] c_ioTypeList = { "I", I18nMessage.getMsg("Mgl031"), "O", I18nMessage.getMsg("Mgl032") };
    @FXML
    private TextField txtSeqNo;
    @FXML
    private TextField txtSubSeqNo;
    @FXML
    private TextField txtMessageType;
    /**
     * Row limit for the query; initUI caps it at four characters, so the largest limit is 9999,
     * and a value of 0 or a non-numeric one means no limit.
     */
    @FXML
    private TextField txtQryCount;
    @FXML
    private TextField txtUuid;
    /**
     * The start bound is assembled from this year field and the four combo boxes below, each
     * holding zero-padded two-digit strings.
     */
    @FXML
    private TextField txtStartDateYear;
    @FXML
    private ComboBox<String> cboStartDateMonth;
    @FXML
    private ComboBox<String> cboStartDateDay;
    @FXML
    private ComboBox<String> cboStartDateHour;
    @FXML
    private ComboBox<String> cboStartDateMin;

    /**
     * The end bound is assembled the same way as the start bound; onQueryAction turns it into an
     * exclusive upper limit padded to keep the whole end minute.
     */
    @FXML
    private TextField txtEndDateYear;
    @FXML
    private ComboBox<String> cboEndDateMonth;
    @FXML
    private ComboBox<String> cboEndDateDay;
    @FXML
    private ComboBox<String> cboEndDateHour;
    @FXML
    private ComboBox<String> cboEndDateMin;

    @FXML
    private TextField txtFromPartyId;
    @FXML
    private TextField txtToPartyId;
    @FXML
    private ComboBox<String> cboCategoryType;
    @FXML
    private ComboBox<String> cboProcessType;
    @FXML
    private ComboBox<String> cboStatus;
    @FXML
    private ComboBox<String> cboIoType;
    @FXML
    private TextField txtInvoiceIdentifier;
    @FXML
    private TextField txtFileName;
    @FXML
    private Button btnQuery;
    @FXML
    private Button btnReset;
    /**
     * Enabled only while the selected message row has status "E"; it opens the system event log
     * window through onSysAction.
     */
    @FXML
    private Button btnSysevent;
    @FXML
    private RadioButton rdoShowMessage;
    @FXML
    private RadioButton rdoShowDetail;
    /**
     * When checked, onQueryAction runs the two-step grouped query that shows one entry per run of
     * rows with the same uuid instead of every entry.
     */
    @FXML
    private CheckBox chkGroupBy;
    /**
     * Message rows; its selection drives the enabled state of the radio buttons and the sysevent
     * button, and its selected row is the input for queryDetail and onSysAction.
     */
    @FXML
    private TableView<MsgLog> tabMessage;
    /**
     * Detail step rows for the selected message, filled only by queryDetail when the detail radio
     * button is selected.
     */
    @FXML
    private TableView<DetailLog> tabDetail;

    /**
     * Single status line used by showResultMsg for counts, warnings and errors, with its color
     * chosen from the message status.
     */
    @FXML
    private TextField txtResultMsg;

    /**
     * Caps how many characters each input field accepts; the caps match the length checks in
     * onQueryAction, e.g. at most 8 for the sequence number and 4 for each year.
     */
    private void initUI() {
        UIUtils.setTextFieldLimitLength(txtSeqNo, 8);
        UIUtils.setTextFieldLimitLength(txtSubSeqNo, 5);
        UIUtils.setTextFieldLimitLength(txtMessageType, 10);
        UIUtils.setTextFieldLimitLength(txtUuid, 40);
        UIUtils.setTextFieldLimitLength(txtStartDateYear, 4);
        UIUtils.setTextFieldLimitLength(txtFromPartyId, 10);
        UIUtils.setTextFieldLimitLength(txtToPartyId, 10);
        UIUtils.setTextFieldLimitLength(txtEndDateYear, 4);
        UIUtils.setTextFieldLimitLength(txtInvoiceIdentifier, 30);
        UIUtils.setTextFieldLimitLength(txtFileName, 300);
        UIUtils.setTextFieldLimitLength(txtQryCount, 4);
    }

    @FXML
    private void initialize() {
        // 設定日期、時間選單的可選項目
        for (int i = 1; i <= 12; i++) {
            cboStartDateMonth.getItems().add(String.format("%02d", i));
            cboEndDateMonth.getItems().add(String.format("%02d", i));
        }
        // Every month offers days 01 to 31; an impossible day such as 31 in a 30-day month is not
        // rejected here but rolls into the next month when the lenient GregorianCalendar in
        // onQueryAction resolves it.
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

        // 設定下拉選單的內容
        initComboItems(cboCategoryType, c_categoryTypeList);
        // Each combo gets a blank item at index 0 meaning no filter, followed by the labels; index
        // 0 is why the filter checks test for a selected index greater than 0.
        initComboItems(cboProcessType, c_processTypeList);
        initComboItems(cboStatus, c_statusList);
        initComboItems(cboIoType, c_ioTypeList);

        // 訊息(群組) - 源碼顯示(逐筆)() 的狀態
        chkGroupBy.setSelected(false);
        // Binding managed to visible makes a hidden table take no layout space, so the visible
        // table can use the whole area.
        tabDetail.managedProperty().bind(tabDetail.visibleProperty());

        // 訊息(單筆) || 訊息(多筆) 的狀態， 查詢結果(訊息/源碼)
        rdoShowMessage.setSelected(true);

        // 切換為顯示訊息表
        rdoShowMessage.selectedProperty().addListener((observableValue, oldValue, newValue) -> {
            // Switching back to the message list restores the query and reset buttons that the
            // detail view disabled.
            if (newValue) {
                tabMessage.setVisible(true);
                tabDetail.setVisible(false);
                tabDetail.managedProperty().bind(tabDetail.visibleProperty());
                // 訊息(單筆/多筆) 按鈕恢復可用
                btnQuery.setDisable(false);
                btnReset.setDisable(false);
            }
        });

        // 設定顯示原始碼按鈕的狀態
        rdoShowDetail.selectedProperty().addListener((observableValue, oldValue, newValue) -> {
            // Showing the detail table hides the message table, disables query and reset so the
            // message list and its selection stay as they are, and immediately loads the steps of
            // the selected row.
            if (newValue) {
                tabDetail.setVisible(true);
                tabMessage.setVisible(false);
                tabMessage.managedProperty().bind(tabMessage.visibleProperty());

                // 訊息(單筆/多筆) 按鈕暫時不允許
                btnQuery.setDisable(true);
                btnReset.setDisable(true);

                // 查詢原始碼
                queryDetail();
            }
        });

        // 設定顯示訊息、原始碼的狀態
        rdoShowMessage.setDisable(true);
        rdoShowDetail.setDisable(true);

        // Both radio buttons and the sysevent button start disabled because nothing is selected
        // yet; the selection listener below enables them.
        btnSysevent.setDisable(true);

        // Map Table Column and Property
        String[] messageColList = { "seqNo", "subSeqNo", "invoiceIdentifier", "uuid", "messageType", "categoryType",
                "processType", "fromPartyId", "toPartyId", "messageDts", "status", "ioType" };
        // Columns are matched by position, so the table in the FXML must have at least these
        // twelve columns in this order; each name is looked up by PropertyValueFactory as the
        // matching nameProperty() method of MsgLog.
        for (int i = 0; i < messageColList.length; i++) {
            // The unchecked cast relies on every column of the message table holding String
            // values.
            final TableColumn<MsgLog, String> col = (TableColumn<MsgLog, String>) tabMessage.getColumns().get(i);
            col.setCellValueFactory(new PropertyValueFactory<>(messageColList[i]));
            col.setCellFactory(tabCol -> new MsgLogTextFieldCell());
        }

        // 設定顯示訊息、原始碼的狀態 - 訊息資料表
        tabMessage.getSelectionModel().selectedIndexProperty().addListener((observableValue, oldValue, newValue) -> {
            // A negative index means no row is selected, which also happens after the items are
            // cleared by a new query or a reset, so all three controls are disabled again.
            if (newValue.intValue() >= 0) {
                rdoShowMessage.setDisable(false);
                rdoShowDetail.setDisable(false);
                // Only a row whose status code is "E" enables the system event log button; any
                // other status disables it.
                if (tabMessage.getItems().get(newValue.intValue()).statusProperty().get().equals("E")) {
                    btnSysevent.setDisable(false);
                } else {
                    btnSysevent.setDisable(true);
                }
            } else {
                rdoShowMessage.setDisable(true);
                rdoShowDetail.setDisable(true);
                btnSysevent.setDisable(true);
            }
        });

        // Map Table Column and Property
        String[] detailColList = { "seqNo", "subSeqNo", "processDts", "task", "status", "filename" };
        // Same positional mapping as above for the six detail columns and the property methods of
        // DetailLog.
        for (int i = 0; i < detailColList.length; i++) {
            final TableColumn<DetailLog, String> col = (TableColumn<DetailLog, String>) tabDetail.getColumns().get(i);
            col.setCellValueFactory(new PropertyValueFactory<>(detailColList[i]));
            col.setCellFactory(tabCol -> new DetailLogTextFieldCell());
        }

        // Reset fills in the default search window and message before the length caps are applied
        // by initUI.
        onResetAction();
        TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu201"));

        initUI();
    }

    /**
     * 查詢(單筆或多筆) 的OnClick 事件
     *
     * @throws SQLException
     */
    @FXML
    private void onQueryAction() throws SQLException {
        // Old results and the previous message are cleared first so a failed validation never
        // leaves stale rows on screen.
        clearResultMsg();
        tabMessage.getItems().clear();

        // Objects.toString turns a null text into an empty string, so the length checks below
        // never see null.
        String seqNo = Objects.toString(txtSeqNo.getText(), "");
        if (seqNo.length() > 8) {
            txtSeqNo.requestFocus();
            showResultMsg(I18nMessage.getMsg("Mgl001") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return;
        }
        String subSeqNo = Objects.toString(txtSubSeqNo.getText(), "");
        if (subSeqNo.length() > 5) {
            txtSubSeqNo.requestFocus();
            showResultMsg(I18nMessage.getMsg("Mgl002") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return;
        }
        String messageType = Objects.toString(txtMessageType.getText(), "");
        if (messageType.length() > 10) {
            txtMessageType.requestFocus();
            showResultMsg(I18nMessage.getMsg("Mgl003") + I18nMessage.getMsg("Msg030"), UIUtils.MsgStatus.warning);
            return;
        }
        // The row limit and both years must be filled in; the month, day, hour and minute combos
        // are not checked here and fail later as a date format warning if empty.
        if (txtQryCount.getText().isBlank()) {
            txtQryCount.requestFocus();
            showResultMsg(I18nMessage.getMsg("Mgl041"), UIUtils.MsgStatus.warning);
            return;
        }
        if (txtStartDateYear.getText().isBlank()) {
            txtStartDateYear.requestFocus();
            showResultMsg(I18nMessage.getMsg("Mgl039"), UIUtils.MsgStatus.warning);
            return;
        }
        if (txtEndDateYear.getText().isBlank()) {
            txtEndDateYear.requestFocus();
            showResultMsg(I18nMessage.getMsg("Mgl040"), UIUtils.MsgStatus.warning);
            return;
        }

        // The query runs inside LoadingView; every change to the table or status line from inside
        // it is posted with Platform.runLater so it happens on the JavaFX application thread.
        LoadingView.getInstance().run(() -> {
            try {
                // params holds alternating entries, a parameter name followed by its value, which
                // the binding loops below read two at a time.
                boolean groupBy = chkGroupBy.isSelected();

                // 設定參數
                List<Object> params = new ArrayList<>();

                // 開始日期
                Calendar startDate = new GregorianCalendar();
                try {
                    // Integer.parseInt throws NumberFormatException for both non-numeric text and
                    // a null combo value, so an empty month or day combo lands in the catch below.
                    startDate.set(Calendar.YEAR, Integer.parseInt(txtStartDateYear.getText()));
                    startDate.set(Calendar.MONTH, Integer.parseInt(cboStartDateMonth.getValue()) - 1);
                    startDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(cboStartDateDay.getValue()));
                    startDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cboStartDateHour.getValue()));
                    startDate.set(Calendar.MINUTE, Integer.parseInt(cboStartDateMin.getValue()));
                } catch (NumberFormatException e) {
                    // The warning is posted to the UI thread and the whole lambda returns, so no
                    // query is run with a half-built start date.
                    Platform.runLater(() -> showResultMsg(I18nMessage.getMsg("Mgl006") + I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.warning));
                    log.error("Date format does not match");
                    return;
                }
                // Produces a 17-character string in yyyyMMddHHmmssSSS layout, the twelve digits of
                // year to minute followed by "00000" for zero seconds and milliseconds, so the
                // bound compares as a plain fixed-width digit string against messageDts.
                String startDateStr = String.format("%tY%tm%td%tH%tM00000", startDate, startDate, startDate, startDate, startDate);
                params.add("startDate");
                params.add(startDateStr);

                // 結束日期
                Calendar endDate = new GregorianCalendar();
                try {
                    endDate.set(Calendar.YEAR, Integer.parseInt(txtEndDateYear.getText()));
                    endDate.set(Calendar.MONTH, Integer.parseInt(cboEndDateMonth.getValue()) - 1);
                    endDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(cboEndDateDay.getValue()));
                    endDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cboEndDateHour.getValue()));
                    endDate.set(Calendar.MINUTE, Integer.parseInt(cboEndDateMin.getValue()));
                } catch (NumberFormatException e) {
                    Platform.runLater(() -> showResultMsg(I18nMessage.getMsg("Mgl014") + I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.warning));
                    log.error("Date format does not match");
                    return;
                }
                // The end bound is used with "<", so it is exclusive, but "99999" for its seconds and
                // milliseconds keeps the entries of the end minute itself.
                String endDateStr = String.format("%tY%tm%td%tH%tM99999", endDate, endDate, endDate, endDate, endDate);
                params.add("endDate");
                params.add(endDateStr);

                // Grouped mode: first collect distinct uuid, status and time combinations, then
                // load one full entry for each, instead of loading every matching entry directly.
                if (groupBy) {             // Group By Query for Message Log
                    // @formatter:off
                    StringBuilder sqlUuid = new StringBuilder("SELECT a.uuid, a.status, a.messageDts\n")
                                .append("   FROM TurnkeyMessageLogEntity a\n")
                                .append("   WHERE a.messageDts >= :startDate\n")
                                .append("   AND a.messageDts < :endDate\n")
                                .append(checkSql(params));

                    // Message log: Input uuid parameter
                    if (!txtUuid.getText().isBlank()) {
                        // Matches any uuid that contains the typed text, built by concatenating
                        // '%' on both sides in JPQL rather than in Java.
                        sqlUuid.append("    AND a.uuid LIKE '%' || :uuid || '%'");
                        params.add("uuid");
                        params.add(txtUuid.getText());
                    }

                    // Message log: Input status parameter
                    if (cboStatus.getSelectionModel().getSelectedIndex() > 0) {
                        // The code bound here comes from getComboSelectedValue, so the label shown
                        // in the combo is turned back into its status code first.
                        sqlUuid.append("    AND a.status = :status");
                        params.add("status");
                        params.add(getComboSelectedValue(cboStatus, c_statusList));
                    }

                    // Message log group by
                    sqlUuid.append(" GROUP BY a.uuid, a.status, a.messageDts\n");
                    // Ordering by time, then uuid, then status descending puts rows with the same
                    // time and uuid together with the highest status letter first; for statuses C
                    // and E at the same time, E comes first and is the one kept below.
                    sqlUuid.append(" ORDER BY a.messageDts, a.uuid, a.status DESC\n");
                    // @formatter:on

                    // 處理"查詢"筆數
                    int qryCount;
                    try {
                        // A non-numeric limit falls back to 0, which the query step treats as no
                        // limit.
                        qryCount = Integer.parseInt(txtQryCount.getText());
                    } catch (NumberFormatException e) {
                        qryCount = 0;
                    }

                    // 查詢資料
                    EntityManager em = TkyEntityManager.getEntityManager();
                    // A null EntityManager stops the query with a database message, shown in red
                    // by the StopException handler at the end of the lambda.
                    if (em == null) {
                        throw new StopException(I18nMessage.getMsg("Dbs018"));
                    }

                    List<Map<String, String>> rsList = new ArrayList<>();
                    try {
                        // 執行UUID group by 查詢
                        Query queryUuid = em.createQuery(sqlUuid.toString());

                        // Binds each name/value pair collected by checkSql and the uuid and status
                        // filters; a pair count mismatch would shift every later name onto the
                        // wrong value.
                        for (int i = 0; i < params.size(); i += 2) {
                            queryUuid.setParameter((String)params.get(i), params.get(i + 1));
                        }

                        // In grouped mode the limit caps the number of groups returned, so the
                        // table can show fewer rows than the limit once repeated uuids are
                        // skipped.
                        if (qryCount != 0) {
                            queryUuid.setMaxResults(qryCount); // 限制查詢筆數
                        }

                        // Each result row is an Object array in select order: index 0 is uuid,
                        // index 1 is status and index 2 is the message time.
                        List<Object[]> resultList = (List<Object[]>) queryUuid.getResultList();
                        if (!resultList.isEmpty()) {
                            StringBuilder sql = new StringBuilder();
                            // @formatter:off
                            sql = new StringBuilder("\n SELECT a FROM TurnkeyMessageLogEntity a\n");
                            sql.append(" WHERE a.uuid = :uuid \n");
                            sql.append(" AND a.status = :status\n");
                            sql.append(" ORDER BY a.seqNo\n");
                            // @formatter:on
                            TypedQuery<TurnkeyMessageLogEntity> query = em.createQuery(sql.toString(), TurnkeyMessageLogEntity.class);

                            // 進行UUID的迴圈查詢
                            String tempUuid = "";
                            // tempUuid remembers the uuid of the previous group row so that only
                            // the first row of each run with the same uuid is used.
                            for (Object[] rs : resultList) {
                                String uuid = Objects.toString(rs[0], "");

                                // 連續相同的UUID 只取第一筆
                                if (tempUuid.isEmpty() || !tempUuid.equals(uuid)) {
                                    // Only adjacent repeats are skipped: for groups u1/E, u1/C,
                                    // u2/A, u1/A the rows for u1/E, u2/A and u1/A are loaded and
                                    // u1/C is not.
                                    tempUuid = uuid;
                                } else {
                                    continue;
                                }

                                query.setParameter("uuid", uuid);
                                query.setParameter("status", Objects.toString(rs[1], ""));

                                List<TurnkeyMessageLogEntity> results = query.getResultList();

                                // The entry with the lowest sequence number, in the column's sort
                                // order, stands for the whole group.
                                TurnkeyMessageLogEntity result = results.get(0);
                                // Entity values are copied into a plain map before the
                                // EntityManager closes so the UI thread never touches the entity
                                // or its manager.
                                Map<String, String> map = new HashMap<>();
                                map.put("seqNo", result.getSeqNo());
                                map.put("subSeqNo", result.getSubSeqNo());
                                map.put("uuid", result.getUuid());
                                map.put("messageType", result.getMessageType());
                                map.put("categoryType", result.getCategoryType());
                                map.put("processType", result.getProcessType());
                                map.put("fromPartyId", result.getFromPartyId());
                                map.put("toPartyId", result.getToPartyId());
                                map.put("messageDts", result.getMessageDts());
                                map.put("characterCount", result.getCharacterCount());
                                map.put("status", result.getStatus());
                                map.put("inOutBound", result.getInOutBound());
                                map.put("fromRoutingId", result.getFromRoutingId());
                                map.put("toRoutingId", result.getToRoutingId());
                                map.put("invoiceIdentifier", result.getInvoiceIdentifier());
                                rsList.add(map);
                            }
                        }

                    } finally {
                        // The EntityManager is closed in finally whether or not a query failed,
                        // before the results are handed to the UI thread.
                        em.close();
                    }

                    // 將查詢結果放入表格在紀錄UI 執行緒中執行
                    Platform.runLater(() -> {
                        // Builds one MsgLog per collected map; keys that the table does not show,
                        // such as routing ids and character count, are carried in the map but not
                        // used here.
                        for (int i = 0; i < rsList.size(); i++) {
                            MsgLog msgLog = new MsgLog();
                            msgLog.seqNoProperty().set(rsList.get(i).get("seqNo"));
                            msgLog.subSeqNoProperty().set(rsList.get(i).get("subSeqNo"));
                            msgLog.invoiceIdentifierProperty().set(rsList.get(i).get("invoiceIdentifier"));
                            msgLog.uuidProperty().set(rsList.get(i).get("uuid"));
                            msgLog.messageTypeProperty().set(rsList.get(i).get("messageType"));
                            msgLog.categoryTypeProperty().set(rsList.get(i).get("categoryType"));
                            msgLog.processTypeProperty().set(rsList.get(i).get("processType"));
                            msgLog.fromPartyIdProperty().set(rsList.get(i).get("fromPartyId"));
                            msgLog.toPartyIdProperty().set(rsList.get(i).get("toPartyId"));
                            // Stored times are 17-digit yyyyMMddHHmmssSSS strings shown as
                            // yyyy-MM-dd HH:mm:ss, dropping the milliseconds; a null time leaves
                            // the cell empty.
                            if (rsList.get(i).get("messageDts") != null) {
                                try {
                                    // Non-lenient parsing rejects impossible field values such as
                                    // month 13 instead of rolling them over.
                                    SimpleDateFormat parseFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                    parseFormatter.setLenient(false);
                                    Date dateTime = parseFormatter.parse(rsList.get(i).get("messageDts"));
                                    SimpleDateFormat displayFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String dateTimeStamp = displayFormatter.format(dateTime);
                                    msgLog.messageDtsProperty().set(dateTimeStamp);
                                } catch (ParseException e1) {
                                    // A time that cannot be parsed is shown as an empty cell
                                    // rather than failing the whole result list.
                                    msgLog.messageDtsProperty().set(null);
                                }
                            }
                            msgLog.statusProperty().set(rsList.get(i).get("status"));
                            msgLog.ioTypeProperty().set(rsList.get(i).get("inOutBound"));

                            tabMessage.getItems().add(msgLog);
                        }
                        // The count shown is the number of rows added to the table, after
                        // duplicate uuids were skipped.
                        if (rsList.size() > 0) {
                            // 使用 I18nMessage.getMsg() 將 key 轉換成對應語言的字串
                            String cnt = " " + I18nMessage.getMsg("Mgl045") + rsList.size();
                            showResultMsg(I18nMessage.getMsg("Msg001") + cnt, UIUtils.MsgStatus.normal);
                        } else {
                            showResultMsg(I18nMessage.getMsg("Msg012"), UIUtils.MsgStatus.normal);
                        }
                    });
                } else {  // Query for Message Log
                    // @formatter:off
                    // 設定查詢條件
                    StringBuilder sql = new StringBuilder(" SELECT a\n")
                                .append("   FROM TurnkeyMessageLogEntity a\n")
                                .append("  WHERE a.messageDts >= :startDate\n")
                                .append("    AND a.messageDts < :endDate\n")
                                .append(checkSql(params));

                    // Message log: Input uuid parameter
                    if (!txtUuid.getText().isBlank()) {
                        // Same contains-match on uuid as the grouped path, so both modes filter
                        // identically apart from grouping.
                        sql.append("    AND a.uuid LIKE '%' || :uuid || '%'");
                        params.add("uuid");
                        params.add(txtUuid.getText());
                    }

                    // Message log: Input status parameter
                    if (cboStatus.getSelectionModel().getSelectedIndex() > 0) {
                        // Status filter uses the code from the combo's selected pair, as in the
                        // grouped branch.
                        sql.append("    AND a.status = :status");
                        params.add("status");
                        params.add(getComboSelectedValue(cboStatus, c_statusList));
                    }

                    // Message log: Order by
                    sql.append(" ORDER BY a.messageDts, a.seqNo\n");
                    // @formatter:on

                    // 處理"查詢"筆數
                    int qryCount;
                    // Same limit handling as the grouped path: 0 or non-numeric means every
                    // matching entry is returned.
                    try {
                        qryCount = Integer.parseInt(txtQryCount.getText());
                    } catch (NumberFormatException e) {
                        qryCount = 0;
                    }

                    // 查詢資料
                    EntityManager em = TkyEntityManager.getEntityManager();
                    if (em == null) {
                        throw new StopException(I18nMessage.getMsg("Dbs018"));
                    }
                    // Declared outside the try so the UI update lambda below can read it after the
                    // EntityManager has been closed.
                    List<TurnkeyMessageLogEntity> resultList;
                    try {
                        TypedQuery<TurnkeyMessageLogEntity> query = em.createQuery(sql.toString(), TurnkeyMessageLogEntity.class);
                        for (int i = 0; i < params.size(); i += 2) {
                            query.setParameter((String) params.get(i), params.get(i + 1));
                        }
                        // Here the limit applies directly to entries, ordered by time and then
                        // sequence number, so the earliest entries in the window are the ones
                        // kept.
                        if (qryCount != 0) {
                            query.setMaxResults(qryCount); // 限制查詢筆數
                        }
                        resultList = query.getResultList();
                    } finally {
                        // Closed in finally; the entities are only read for their already-loaded
                        // string fields afterwards on the UI thread.
                        em.close();
                    }

                    // 將查詢結果放入表格在紀錄UI 執行緒中執行
                    Platform.runLater(() -> {
                        // Each entity becomes one MsgLog row using the same time conversion as the
                        // grouped path.
                        for (TurnkeyMessageLogEntity result : resultList) {
                            MsgLog msgLog = new MsgLog();

                            msgLog.seqNoProperty().set(result.getSeqNo());
                            msgLog.subSeqNoProperty().set(result.getSubSeqNo());
                            msgLog.invoiceIdentifierProperty().set(result.getInvoiceIdentifier());
                            msgLog.uuidProperty().set(result.getUuid());
                            msgLog.messageTypeProperty().set(result.getMessageType());
                            msgLog.categoryTypeProperty().set(result.getCategoryType());
                            msgLog.processTypeProperty().set(result.getProcessType());
                            msgLog.fromPartyIdProperty().set(result.getFromPartyId());
                            msgLog.toPartyIdProperty().set(result.getToPartyId());
                            if (result.getMessageDts() != null) {
                                try {
                                    SimpleDateFormat parseFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                    parseFormatter.setLenient(false);
                                    Date dateTime = parseFormatter.parse(result.getMessageDts());
                                    SimpleDateFormat displayFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String dateTimeStamp = displayFormatter.format(dateTime);
                                    msgLog.messageDtsProperty().set(dateTimeStamp);
                                } catch (ParseException e1) {
                                    msgLog.messageDtsProperty().set(null);
                                }
                            }
                            msgLog.statusProperty().set(result.getStatus());
                            msgLog.ioTypeProperty().set(result.getInOutBound());

                            tabMessage.getItems().add(msgLog);
                        }
                        // The count reported is the number of entities returned, which never
                        // exceeds the row limit when one is set.
                        if (resultList.size() > 0) {
                            // 使用 I18nMessage.getMsg() 將 key 轉換成對應語言的字串
                            String cnt = " " + I18nMessage.getMsg("Mgl045") + resultList.size();
                            showResultMsg(I18nMessage.getMsg("Msg001") + cnt, UIUtils.MsgStatus.normal);
                        } else {
                            showResultMsg(I18nMessage.getMsg("Msg012"), UIUtils.MsgStatus.normal);
                        }
                    });
                }
            } catch (StopException e) {
                // StopException carries an already localized message, so it is shown as is, in
                // error color.
                Platform.runLater(() -> showResultMsg(e.getMessage(), UIUtils.MsgStatus.error));
            }
        });
    }

    /**
     * 重設條件 - 取"前一天" 到"當天結束" 的訊息
     */
    @FXML
    private void onResetAction() {
        // Puts every filter back to its default; it runs on the UI thread both from the reset
        // button and once at the end of initialize.
        clearResultMsg();
        txtSeqNo.setText("");
        txtSubSeqNo.setText("");
        txtMessageType.setText("");
        // Default row limit, which also keeps the first query after opening the screen bounded.
        txtQryCount.setText("1000"); // 設定預設值為1000 筆
        txtUuid.setText("");

        // 設定開始日期為前一天
        Calendar startDate = new GregorianCalendar();
        // The default window starts yesterday at 00:00 and ends today at 23:59, and the query
        // keeps the entries of the end minute itself.
        startDate.add(Calendar.DATE, -1);
        // Calendar.add moves correctly across month and year ends, so on the first day of a month
        // the start falls on the last day of the previous month.
        txtStartDateYear.setText(String.format("%tY", startDate));
        // Selection is by item text, so the zero-padded "%tm" and "%td" strings match the
        // two-digit items built in initialize.
        cboStartDateMonth.getSelectionModel().select(String.format("%tm", startDate));
        cboStartDateDay.getSelectionModel().select(String.format("%td", startDate));
        cboStartDateHour.getSelectionModel().select("00");
        cboStartDateMin.getSelectionModel().select("00");

        txtFromPartyId.setText("");
        txtToPartyId.setText("");

        // 設定結束日期為當天，時分為當天最後一分鐘
        Calendar endDate = new GregorianCalendar();
        // The end date is today, taken from a fresh calendar rather than from startDate.
        txtEndDateYear.setText(String.format("%tY", endDate));
        cboEndDateMonth.getSelectionModel().select(String.format("%tm", endDate));
        cboEndDateDay.getSelectionModel().select(String.format("%td", endDate));
        // This overload selects by index; getLeastMaximum gives 23 for the hour and 59 for the
        // minute, and since the items start at 00 those indexes hold "23" and "59".
        cboEndDateHour.getSelectionModel().select(startDate.getLeastMaximum(Calendar.HOUR_OF_DAY));
        cboEndDateMin.getSelectionModel().select(startDate.getLeastMaximum(Calendar.MINUTE));

        // Index 0 is the blank item added by initComboItems, so each of these filters is cleared.
        cboCategoryType.getSelectionModel().select(0);
        cboProcessType.getSelectionModel().select(0);
        cboStatus.getSelectionModel().select(0);
        cboIoType.getSelectionModel().select(0);

        txtInvoiceIdentifier.setText("");
        txtFileName.setText("");
        tabMessage.getItems().clear();
        chkGroupBy.setSelected(false);

        // A ready message replaces the cleared status line so the user sees the form was reset.
        showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
    }

    /**
     * 查詢所選訊息的明細資料
     */
    private void queryDetail() {
        // Loads the processing steps of the selected message on the UI thread; it is triggered by
        // the detail radio button's listener.
        clearResultMsg();
        tabDetail.getItems().clear();

        try {
            // 查詢資料
            int sel = tabMessage.getSelectionModel().getSelectedIndex();
            // No selection raises the localized message that a row must be chosen, shown in the
            // status line by the catch below.
            if (sel < 0) {
                throw new StopException(I18nMessage.getMsg("Mgl043"));
            }

            // Sequence number, sub-sequence number and uuid of the selected row are the keys for
            // all the detail queries below.
            String seqNo = tabMessage.getItems().get(sel).seqNoProperty().get();
            String subSeqNo = tabMessage.getItems().get(sel).subSeqNoProperty().get();
            String uuid = tabMessage.getItems().get(sel).uuidProperty().get();

            // 查詢資料
            EntityManager em = TkyEntityManager.getEntityManager();
            // Same null check as the message query, reported through StopException.
            if (em == null) {
                throw new StopException(I18nMessage.getMsg("Dbs018"));
            }

            // 處理List
            List<TurnkeyMessageLogDetailEntity> resultList  = new ArrayList<>();
            // UpCast steps are matched only by sequence and sub-sequence number and come first in
            // the combined list.
            List<TurnkeyMessageLogDetailEntity> resultListUpcast  = em.createQuery("SELECT t FROM TurnkeyMessageLogDetailEntity t   WHERE t.seqNo = :seqNo AND t.subSeqNo = :subSeqNo AND t.task = 'UpCast' ", TurnkeyMessageLogDetailEntity.class)
                .setParameter("seqNo", seqNo).setParameter("subSeqNo", subSeqNo)
                .getResultList();

            // 增加Pack,SendFile,ReceiveFile 的資料
            List<TurnkeyMessageLogDetailEntity> resultListPack  = em.createQuery("SELECT t FROM TurnkeyMessageLogDetailEntity t  WHERE t.task IN ('Pack', 'SendFile', 'ReceiveFile')    AND ((uuid = '' AND seqNo = :seqNo AND subSeqNo = :subSeqNo) OR (uuid = :uuid))  ORDER BY processDts ", TurnkeyMessageLogDetailEntity.class)
                .setParameter("seqNo", seqNo).setParameter("subSeqNo", subSeqNo).setParameter("uuid", uuid)
                .getResultList();

            // 處理Unpack 的資料
            List<TurnkeyMessageLogDetailEntity> resultListUnpack  = em.createQuery("SELECT t FROM TurnkeyMessageLogDetailEntity t   WHERE t.seqNo = :seqNo AND t.subSeqNo = :subSeqNo AND t.task IN ('Unpack', 'DownCast', 'ReceiveTarget')  ORDER BY processDts ", TurnkeyMessageLogDetailEntity.class)
                .setParameter("seqNo", seqNo).setParameter("subSeqNo", subSeqNo)
                .getResultList();

            /** 將各項 list 加入 資料合併 */
            if (Objects.nonNull(resultListUpcast) && resultListUpcast.size() > 0) {
                // The final list is built in group order, UpCast then Pack/SendFile/ReceiveFile
                // then the receive-side steps, so it is not sorted by time across groups.
                resultList.addAll(resultListUpcast);
            }
            // Pack, SendFile and ReceiveFile steps match either by uuid or, for entries with an
            // empty uuid, by sequence and sub-sequence number, and are sorted by process time.
            if (Objects.nonNull(resultListPack) && resultListPack.size() > 0) {
                resultList.addAll(resultListPack);
            }
            // Unpack, DownCast and ReceiveTarget steps are first looked up by sequence and
            // sub-sequence number; only when none are found does the fallback below look up Unpack
            // steps by uuid.
            if (Objects.nonNull(resultListUnpack) && resultListUnpack.size() > 0) {
                resultList.addAll(resultListUnpack);
            } else {
                // 如果依序號找不到Unpack 資料，改以UUID 查詢Unpack 資料
                resultListUnpack  = em.createQuery("SELECT t FROM TurnkeyMessageLogDetailEntity t   WHERE uuid = :uuid AND t.task IN ('Unpack') ", TurnkeyMessageLogDetailEntity.class)
                    .setParameter("uuid", uuid)
                    .getResultList();
                if (Objects.nonNull(resultListUnpack) && resultListUnpack.size() > 0) {
                    resultList.addAll(resultListUnpack);
                }
            }

            // Closed after all lookups; the rows below only read string fields already loaded from
            // the entities.
            em.close();

            // One DetailLog per step, in the combined group order built above.
            for (TurnkeyMessageLogDetailEntity result : resultList) {
                DetailLog detailLog = new DetailLog();

                // Every row shows the selected message's sequence and sub-sequence numbers, even
                // for steps that were matched by uuid.
                detailLog.seqNoProperty().set(seqNo);
                detailLog.subSeqNoProperty().set(subSeqNo);
                // Process times use the same 17-digit parse and display conversion as message
                // times, with null shown as an empty cell.
                if (result.getProcessDts() != null) {
                    try {
                        SimpleDateFormat parseFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                        parseFormatter.setLenient(false);
                        Date dateTime = parseFormatter.parse(result.getProcessDts());
                        SimpleDateFormat displayFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String dateTimeStamp = displayFormatter.format(dateTime);
                        detailLog.processDtsProperty().set(dateTimeStamp);
                    } catch (ParseException e) {
                        detailLog.processDtsProperty().set(null);
                    }
                }
                detailLog.taskProperty().set(result.getTask());
                detailLog.statusProperty().set(result.getStatus());
                detailLog.filenameProperty().set(result.getFilename());

                tabDetail.getItems().add(detailLog);
            }
            // The status line reports how many steps were found, or a no-data message when none
            // were.
            if (resultList.size() > 0) {
                // 使用 I18nMessage.getMsg() 將 key 轉換成對應語言的字串
                String cnt = " " + I18nMessage.getMsg("Mgl045") + resultList.size();
                showResultMsg(I18nMessage.getMsg("Mgl038") + cnt, UIUtils.MsgStatus.normal);
            } else {
                showResultMsg(I18nMessage.getMsg("Msg012"), UIUtils.MsgStatus.normal);
            }
        } catch (StopException e) {
            // Errors raised above, such as a missing selection or database, are shown in error
            // color.
            showResultMsg(e.getMessage(), UIUtils.MsgStatus.error);
        }
    }

    /**
     * System log Click 事件
     */
    @FXML
    private void onSysAction() {
        // Opens the system event log window for the selected message, passing its keys and a date
        // range derived from the message and its steps.
        clearResultMsg();

        try {
            // 查詢資料
            int sel = tabMessage.getSelectionModel().getSelectedIndex();
            // A missing selection is only logged by the StopException handler at the end, not
            // shown in the status line.
            if (sel < 0) {
                throw new StopException(I18nMessage.getMsg("Mgl043"));
            }

            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                throw new StopException(I18nMessage.getMsg("Dbs018"));
            }

            // Both bounds start as the row's displayed time in yyyy-MM-dd HH:mm:ss form and are
            // replaced below by raw digit strings when the lookups succeed.
            String startDt = tabMessage.getItems().get(sel).messageDtsProperty().get();
            String endDt = tabMessage.getItems().get(sel).messageDtsProperty().get();

            try {
                // @formatter:off
                // MessageLog
                StringBuilder sqlM = new StringBuilder("SELECT m FROM TurnkeyMessageLogEntity m WHERE m.seqNo =: mSeqNo");
                // MessageLogDetail
                StringBuilder sqlD = new StringBuilder("SELECT d FROM TurnkeyMessageLogDetailEntity d WHERE d.seqNo =: dSeqNo");
                // @formatter:on

                TypedQuery<TurnkeyMessageLogEntity> queryM = em.createQuery(sqlM.toString(), TurnkeyMessageLogEntity.class);
                TypedQuery<TurnkeyMessageLogDetailEntity> queryD = em.createQuery(sqlD.toString(), TurnkeyMessageLogDetailEntity.class);
                queryM.setParameter("mSeqNo", tabMessage.getItems().get(sel).seqNoProperty().get());
                queryD.setParameter("dSeqNo", tabMessage.getItems().get(sel).seqNoProperty().get());
                List<TurnkeyMessageLogEntity> resultListM = queryM.getResultList();
                List<TurnkeyMessageLogDetailEntity> resultListD = queryD.getResultList();
                List<Long> list = new ArrayList<>();
                // Times are converted to Long so they can be compared numerically; a 17-digit
                // value fits easily in a long.
                list.add(Long.valueOf(resultListM.get(0).getMessageDts()));
                for (int i = 0; i < resultListD.size(); i++) {
                    list.add(Long.valueOf(resultListD.get(i).getProcessDts()));
                }
                // The range spans from the earliest to the latest of the message time and all of
                // its step times, e.g. a message at ...1200 with steps at ...1130 and ...1305
                // gives ...1130 to ...1305.
                Long min = list.stream().min(Long::compare).get();
                Long max = list.stream().max(Long::compare).get();
                startDt = min.toString();
                endDt = max.toString();

            } catch (HibernateException e) {
                // Lookup failures are logged and the displayed row time is kept as both bounds.
                log.error("Initial SessionFactory creation failed.");
            } catch (PersistenceException e) {
                log.error("MessageLog persistence error.");
            } catch (IllegalArgumentException e) {
                // NumberFormatException from Long.valueOf is also an IllegalArgumentException, so
                // a non-numeric time ends up here as well.
                log.error("MessageLog sql illegal");
            } finally {
                // The EntityManager is closed in finally whatever the outcome of the lookups.
                em.close();
            }

            // Load language resource
            UserConfigFile userConf = UserConfigFile.getInstance();
            // The language of the new window follows the "locale" setting: blank or 2 selects
            // Locale.TAIWAN, and any other number, such as 1, selects Locale.US.
            String userConfigLocale = userConf.getConfigValue("locale");
            int locale = userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale);
            Locale configLocale = Locale.US;
            if (locale == 2) {
                configLocale = Locale.TAIWAN;
            }
            // The FXML labels of the new window come from the Turnkey resource bundle for the
            // chosen locale.
            ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);

            // 載入查詢系統紀錄檔畫面
            FXMLLoader fxmlLoader = new FXMLLoader(MainView.class.getResource("report/qry-sysevent-log.fxml"), resourceBundle);
            // Loading the FXML also creates the controller, which is fetched right after so the
            // search values can be handed to it before it is shown.
            Parent parent = fxmlLoader.load();
            QrySysEventLogView sysView = fxmlLoader.getController();
            String seqNo = tabMessage.getItems().get(sel).seqNoProperty().get();
            String subSeqNo = tabMessage.getItems().get(sel).subSeqNoProperty().get();
            String uuid = tabMessage.getItems().get(sel).uuidProperty().get();

            // 傳入訊息日期參數到查詢系統紀錄檔
            if (seqNo != null && !seqNo.isBlank()) {
                // Each key is passed only if it holds text, so blank values leave the defaults of
                // the event log window in place.
                sysView.setSeqNo(seqNo);
            }
            if (subSeqNo != null && !subSeqNo.isBlank()) {
                sysView.setSubSeqNo(subSeqNo);
            }
            if (uuid != null && !uuid.isBlank()) {
                sysView.setUuid(uuid);
            }
            if ((startDt != null && !startDt.isBlank()) && (endDt != null && !endDt.isBlank())) {
                // Removing every non-digit makes both formats work: "yyyy-MM-dd HH:mm:ss" becomes
                // 14 digits and a raw time stays 17 digits, and either way the first 8 digits are
                // year, month and day.
                startDt = startDt.replaceAll("[^0-9]", "");
                endDt = endDt.replaceAll("[^0-9]", "");
                // Year stays a string while month and day become ints, e.g. digits starting 2024
                // 03 07 give year "2024", month 3 and day 7; hours and minutes are not passed on.
                String startDtY = startDt.substring(0, 4);
                int startDtM = Integer.parseInt(startDt.substring(4, 6));
                int startDtD = Integer.parseInt(startDt.substring(6, 8));
                String endDtY = endDt.substring(0, 4);
                int endDtM = Integer.parseInt(endDt.substring(4, 6));
                int endDtD = Integer.parseInt(endDt.substring(6, 8));
                sysView.setStartDateY(startDtY);
                sysView.setEndDateY(endDtY);
                sysView.setStartDateM(startDtM);
                sysView.setEndDateM(endDtM);
                sysView.setStartDateD(startDtD);
                sysView.setEndDateD(endDtD);
            }

            // A new window that blocks input to the other application windows while it is open;
            // show returns immediately, so the query below runs with the window already on screen.
            Stage sysStage = new Stage();
            UIUtils.setIcon(sysStage);
            sysStage.setTitle(I18nMessage.getMsg("Menu202"));
            sysStage.setScene(new Scene(parent));
            sysStage.initModality(Modality.APPLICATION_MODAL);
            sysStage.show();

            // System log: 以傳入的條件執行查詢
            sysView.outQuery(this.getClass());
            // The main stage title is set back to this screen's title after the event log query
            // has run.
            TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu201"));
        } catch (IOException e) {
            // FXML loading failures are only logged, so nothing changes on screen.
            log.error("Message log: load error, {}", e.toString());
        } catch (StopException e) {
            log.error(e.getMessage());
        }
    }

    /**
     * Adds a blank item and then the label at each odd index of the pair array, so combo index k
     * (k ≥ 1) shows the label of pair k - 1.
     */
    private void initComboItems(ComboBox<String> cbo, String[] list) {
        cbo.getItems().add("");
        for (int i = 1; i < list.length; i += 2) {
            cbo.getItems().add(list[i]);
        }
    }

    /**
     * Reverses initComboItems: combo index 3 gives pair 2, whose code is at list[4]; the blank
     * item or no selection returns an empty string.
     */
    private String getComboSelectedValue(ComboBox<String> cbo, String[] list) {
        int sel = cbo.getSelectionModel().getSelectedIndex() - 1;
        if (sel >= 0 && sel < list.length / 2) {
            return list[sel * 2];
        }
        return "";
    }

    /**
     * Sets the text and then the color for the given status; every status path on this screen goes
     * through here.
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
        case error:
            UIUtils.setErrorColor(txtResultMsg);
            break;
        }
    }

    /**
     * Clears the status line and resets it to the normal color.
     */
    private void clearResultMsg() {
        showResultMsg("", UIUtils.MsgStatus.normal);
    }

    /**
     * Shows a value as a Label; during an edit it swaps in a read-only TextField with the text
     * selected so it can be copied, and swaps back when editing is cancelled.
     */
    public static class MsgLogTextFieldCell extends TableCell<MsgLog, String> {
        private final Label m_valueShow = new Label();
        private final TextField m_valueEdit = new TextField();

        /**
         * The TextField is read-only, so an edit can never change the row value, and losing focus
         * ends the edit.
         */
        public MsgLogTextFieldCell() {
            m_valueEdit.setEditable(false);
            setGraphic(m_valueShow);
            m_valueEdit.focusedProperty().addListener((ChangeListener) (observableValue, oldValue, newValue) -> {
                if (!((boolean) newValue)) {
                    cancelEdit();
                }
            });
        }

        /**
         * The edit field takes the label's current text and receives focus with everything
         * selected.
         */
        @Override
        public void startEdit() {
            super.startEdit();
            m_valueEdit.setText(m_valueShow.getText());
            this.setGraphic(m_valueEdit);
            m_valueEdit.requestFocus();
            m_valueEdit.selectAll();
        }

        /**
         * Cancelling always puts the Label back, whether the edit was ended by focus loss or by
         * the table.
         */
        @Override
        public void cancelEdit() {
            super.cancelEdit();
            this.setGraphic(m_valueShow);
        }

        /**
         * Only the label text is updated; for an empty cell the item is null and the label shows
         * nothing.
         */
        @Override
        protected void updateItem(String item, boolean empty) {
            super.updateItem(item, empty);
            m_valueShow.setText(item);
        }
    }

    /**
     * Same display and read-only copy behaviour as MsgLogTextFieldCell, for the detail table.
     */
    public static class DetailLogTextFieldCell extends TableCell<DetailLog, String> {
        private final Label m_valueShow = new Label();
        private final TextField m_valueEdit = new TextField();

        public DetailLogTextFieldCell() {
            m_valueEdit.setEditable(false);
            setGraphic(m_valueShow);
            m_valueEdit.focusedProperty().addListener((ChangeListener) (observableValue, oldValue, newValue) -> {
                if (!((boolean) newValue)) {
                    cancelEdit();
                }
            });
        }

        @Override
        public void startEdit() {
            super.startEdit();
            m_valueEdit.setText(m_valueShow.getText());
            this.setGraphic(m_valueEdit);
            m_valueEdit.requestFocus();
            m_valueEdit.selectAll();
        }

        @Override
        public void cancelEdit() {
            super.cancelEdit();
            this.setGraphic(m_valueShow);
        }

        @Override
        protected void updateItem(String item, boolean empty) {
            super.updateItem(item, empty);
            m_valueShow.setText(item);
        }
    }

    /**
     * Row model for the message table; every field is a JavaFX property whose accessor name
     * matches a key in messageColList so PropertyValueFactory can find it.
     */
    public static class MsgLog {
        private final StringProperty seqNo = new SimpleStringProperty();
        private final StringProperty subSeqNo = new SimpleStringProperty();
        private final StringProperty invoiceIdentifier = new SimpleStringProperty();
        private final StringProperty uuid = new SimpleStringProperty();
        private final StringProperty messageType = new SimpleStringProperty();
        private final StringProperty categoryType = new SimpleStringProperty();
        private final StringProperty processType = new SimpleStringProperty();
        private final StringProperty fromPartyId = new SimpleStringProperty();
        private final StringProperty toPartyId = new SimpleStringProperty();
        private final StringProperty messageDts = new SimpleStringProperty();
        private final StringProperty status = new SimpleStringProperty();
        private final StringProperty ioType = new SimpleStringProperty();

        public StringProperty seqNoProperty() {
            return seqNo;
        }

        public StringProperty subSeqNoProperty() {
            return subSeqNo;
        }

        public StringProperty invoiceIdentifierProperty() {
            return invoiceIdentifier;
        }

        public StringProperty uuidProperty() {
            return uuid;
        }

        public StringProperty messageTypeProperty() {
            return messageType;
        }

        public StringProperty categoryTypeProperty() {
            return categoryType;
        }

        public StringProperty processTypeProperty() {
            return processType;
        }

        public StringProperty fromPartyIdProperty() {
            return fromPartyId;
        }

        public StringProperty toPartyIdProperty() {
            return toPartyId;
        }

        public StringProperty messageDtsProperty() {
            return messageDts;
        }

        public StringProperty statusProperty() {
            return status;
        }

        public StringProperty ioTypeProperty() {
            return ioType;
        }
    }

    /**
     * Row model for the detail table, with property accessors named after the keys in
     * detailColList.
     */
    public static class DetailLog {
        private final StringProperty seqNo = new SimpleStringProperty();
        private final StringProperty subSeqNo = new SimpleStringProperty();
        private final StringProperty processDts = new SimpleStringProperty();
        private final StringProperty task = new SimpleStringProperty();
        private final StringProperty status = new SimpleStringProperty();
        private final StringProperty filename = new SimpleStringProperty();

        public StringProperty seqNoProperty() {
            return seqNo;
        }

        public StringProperty subSeqNoProperty() {
            return subSeqNo;
        }

        public StringProperty processDtsProperty() {
            return processDts;
        }

        public StringProperty taskProperty() {
            return task;
        }

        public StringProperty statusProperty() {
            return status;
        }

        public StringProperty filenameProperty() {
            return filename;
        }
    }

    /**
     * Display Help by keyword
     *
     * @param actionEvent
     */
    public void onHelpAction(ActionEvent actionEvent) {
        // Opens the help view for the message log function.
        HelpUtils.showHelpView(FunctionCode.MsgLog);
    }

    /**
     * Builds the optional AND clauses shared by both query modes and adds each value to params,
     * right after its name, in the same step as its clause, so the SQL and the parameter list stay
     * in step.
     */
    private StringBuilder checkSql(List<Object> params) {
        StringBuilder sql = new StringBuilder("");
        // Message log: Input seqNo parameter
        if (!txtSeqNo.getText().isBlank()) {
            // Each fragment starts with spaces, so it can be appended directly after the previous
            // clause without merging tokens.
            sql.append("    AND a.seqNo = :seqNo");
            params.add("seqNo");
            params.add(txtSeqNo.getText());
        }

        // Message log: Input subSeqNo parameter
        if (!txtSubSeqNo.getText().isBlank()) {
            sql.append("    AND a.subSeqNo = :subSeqNo");
            params.add("subSeqNo");
            params.add(txtSubSeqNo.getText());
        }

        // Message log: Input messageType parameter
        if (!txtMessageType.getText().isBlank()) {
            sql.append("    AND a.messageType = :messageType");
            params.add("messageType");
            params.add(txtMessageType.getText());
        }

        if (!txtFromPartyId.getText().isBlank()) {
            sql.append("    AND a.fromPartyId = :fromPartyId");
            params.add("fromPartyId");
            params.add(txtFromPartyId.getText());
        }

        if (!txtToPartyId.getText().isBlank()) {
            sql.append("    AND a.toPartyId = :toPartyId");
            params.add("toPartyId");
            params.add(txtToPartyId.getText());
        }

        // Message log: Input categoryType parameter
        if (cboCategoryType.getSelectionModel().getSelectedIndex() > 0) {
            sql.append("    AND a.categoryType = :categoryType");
            params.add("categoryType");
            params.add(getComboSelectedValue(cboCategoryType, c_categoryTypeList));
        }

        // Message log: Input processType parameter
        if (cboProcessType.getSelectionModel().getSelectedIndex() > 0) {
            sql.append("    AND a.processType = :processType");
            params.add("processType");
            params.add(getComboSelectedValue(cboProcessType, c_processTypeList));
        }

        // The direction filter compares inOutBound with the code of the selected combo pair.
        if (cboIoType.getSelectionModel().getSelectedIndex() > 0) {
            sql.append("    AND a.inOutBound = :ioType");
            params.add("ioType");
            params.add(getComboSelectedValue(cboIoType, c_ioTypeList));
        }

        if (!txtInvoiceIdentifier.getText().isBlank()) {
            // Contains-match on the invoice identifier; any % or _ typed by the user also act as
            // LIKE wildcards.
            sql.append("    AND a.invoiceIdentifier LIKE '%' || :invoiceIdentifier || '%'");
            params.add("invoiceIdentifier");
            params.add(txtInvoiceIdentifier.getText());
        }

        if (!txtFileName.getText().isBlank()) {
            // Keeps a message only if at least one of its detail steps, matched by sequence and
            // sub-sequence number, has a file name containing the typed text.
            sql.append("    AND EXISTS(SELECT b.seqNo\n                 FROM TurnkeyMessageLogDetailEntity b\n                WHERE a.seqNo = b.seqNo\n                  AND a.subSeqNo = b.subSeqNo\n                  AND b.filename LIKE '%' || :filename || '%'\n              )\n");
            params.add("filename");
            params.add(txtFileName.getText());
        }
        // An empty builder is returned when no filter is set, leaving only the date window in the
        // query.
        return sql;
    }
}
