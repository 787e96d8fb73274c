/*
 * Backs a JavaFX screen that searches the system event log table by a time range plus optional
 * sequence number, sub-sequence, party ID, UUID and error code, and shows the matches in a table
 * or a detail panel. onQueryAction checks the form, builds a JPQL query with a parallel list of
 * parameter names and values, and maps each TurnkeySyseventLogEntity into a SysEvent row. If
 * nothing matches, it runs the query again without the sequence filters. The two radio buttons
 * switch between the list and the detail panel. showDetail joins the selected row's message parts
 * and, for two error codes, splits them into coded lines through procErrCodeI18n. The FXML
 * controls must be injected and initialize must have run before any setter or query method is
 * called.
 */
package gov.zenlalix.einvoice.tky.report;

import com.jfoenix.controls.JFXComboBox;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.ui.AppRadioButton;
import gov.zenlalix.einvoice.tky.ui.AppTextField;
import gov.zenlalix.einvoice.tky.util.HelpUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;
import gov.zenlalix.einvoice.tky.util.UIUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.VBox;

import org.hibernate.envers.query.criteria.MatchMode;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 系統事件查詢功能
public class QrySysEventLogView {
  private static final Logger log = LoggerFactory.getLogger(QrySysEventLogView.class);
  /**
   * Pairs of entries: each even index holds a raw error code and the next odd index holds its
   * display text. The constructor, initComboItems and getComboSelectedValue all depend on this
   * layout, so entries must be added two at a time. There are 30 pairs, which gives 60 strings.
   */
  private final String[] c_errorCodeList = {
          "-001", "-001:" + I18nMessage.getMsg("Err001"),
          "-002", "-002:" + I18nMessage.getMsg("Err002"),
          "-003", "-003:" + I18nMessage.getMsg("Err003"),
          "-004", "-004:" + I18nMessage.getMsg("Err004"),
          "-005", "-005:" + I18nMessage.getMsg("Err005"),
          "-006", "-006:" + I18nMessage.getMsg("Err006"),
          "-007", "-007:" + I18nMessage.getMsg("Err007"),
          "-008", "-008:" + I18nMessage.getMsg("Err008"),
          "-009", "-009:" + I18nMessage.getMsg("Err009"),
          "-010", "-010:" + I18nMessage.getMsg("Err010"),
          "-011", "-011:" + I18nMessage.getMsg("Err011"),
          "-012", "-012:" + I18nMessage.getMsg("Err012"),
          "-013", "-013:" + I18nMessage.getMsg("Err013"),
          "-014", "-014:" + I18nMessage.getMsg("Err014"),
          "-015", "-015:" + I18nMessage.getMsg("Err015"),
          "-016", "-016:" + I18nMessage.getMsg("Err016"),
          "-017", "-017:" + I18nMessage.getMsg("Err017"),
          "-018", "-018:" + I18nMessage.getMsg("Err018"),
          "-019", "-019:" + I18nMessage.getMsg("Err019"),
          "-020", "-020:" + I18nMessage.getMsg("Err020"),
          "-021", "-021:" + I18nMessage.getMsg("Err021"),
          "-022", "-022:" + I18nMessage.getMsg("Err022"),
          "-023", "-023:" + I18nMessage.getMsg("Err023"),
          "-024", "-024:" + I18nMessage.getMsg("Err024"),
          "-025", "-025:" + I18nMessage.getMsg("Err025"),
          "-026", "-026:" + I18nMessage.getMsg("Err026"),
          "-027", "-027:" + I18nMessage.getMsg("Err027"),
          "-028", "-028:" + I18nMessage.getMsg("Err028"),
          "-029", "-029:" + I18nMessage.getMsg("Err029"),
          "-999", "-999:" + I18nMessage.getMsg("Err999"),
  };
  /**
   * Maps a raw code such as "-003" to its "-003:<text>" label, so result rows show the label
   * instead of the bare code.
   */
  private final Map<String, String> c_errorCodeTextMap = new HashMap<>();
  /**
   * These setters let another view prefill the criteria. They write straight into the injected
   * controls, so they only work after FXML loading and initialize.
   */
  public void setSeqNo(String content) {
    txtSeqNo.setText(content); // 事件編號
  }
  public void setSubSeqNo(String content) {
    txtSubSeqNo.setText(content); // 次序
  }

  public void setUuid(String content) {
    txtUuid.setText(content); // 於資料庫存入有上傳資料之uuid
  }

  public void setStartDateY(String content) {
    txtStartDateYear.setText(content); // 欲查詢資料的事產生的起始年
  }

  /**
   * Month and day combos hold "01", "02", ... from index 0, so a 1-based value maps to index
   * value-1. For example, 3 selects index 2, which is "03". A value of 0 gives -1.
   */
  public void setStartDateM(int content) {
    cboStartDateMonth.getSelectionModel().select(content-1); // 欲查詢資料的事產生的起始月
  }

  public void setStartDateD(int content) {
    cboStartDateDay.getSelectionModel().select(content-1); // 欲查詢資料的事產生的起始日
  }

  public void setEndDateY(String content) {
    txtEndDateYear.setText(content); // 欲查詢資料的事產生的截止年
  }

  public void setEndDateM(int content) {
    cboEndDateMonth.getSelectionModel().select(content-1); // 欲查詢資料的事產生的截止月
  }

  public void setEndDateD(int content) {
    cboEndDateDay.getSelectionModel().select(content-1); // 欲查詢資料的事產生的截止日
  }

  /**
   * Re-runs the query only when the caller's simple class name is QryMessageLogView. Any other
   * class just empties the result table.
   */
  public void outQuery(Class className) {
    if (className.getSimpleName().equals("QryMessageLogView")) {
      onQueryAction();
    } else {
      tabSysEvent.getItems().clear();
    }
  }

  /**
   * Builds the code-to-label map from the pairs in c_errorCodeList. The loop steps by 2 and reads
   * i+1, so the list must have an even length.
   */
  public QrySysEventLogView() {
    // 錯誤碼Map
    for (int i = 0; i < c_errorCodeList.length; i += 2) {
      c_errorCodeTextMap.put(c_errorCodeList[i], c_errorCodeList[i + 1]);
    }
  }

  /**
   * Called by FXMLLoader once the fields are injected. It fills the combos, wires the view toggles
   * and table columns, and then calls onResetAction so the form starts with default criteria.
   */
  @FXML
  private void initialize() {
    // ComboBox的內容
    for (int i = 1; i <= 12; i++) {
      cboStartDateMonth.getItems().add(String.format("%02d", i));
      cboEndDateMonth.getItems().add(String.format("%02d", i));
    }
    for (int i = 1; i <= 31; i++) {  // TODO 二月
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

    // The error code combo gets a blank first item followed by the odd-index display texts. Index
    // 0 therefore means no error code filter.
    initComboItems(cboErrorCode, c_errorCodeList);

    // 錯誤明細的顯示
    gpDetail.managedProperty().bind(gpDetail.visibleProperty());
    // The list view is the starting mode. Binding managed to visible makes a hidden panel take no
    // layout space.
    rdoShowList.setSelected(true);
    // Returning to list mode hides the detail panel and turns Query and Reset back on.
    rdoShowList.selectedProperty().addListener((observableValue, oldValue, newValue) -> {
      if (newValue) {
        tabSysEvent.setVisible(true);
        gpDetail.setVisible(false);
        // 非顯示就不使用Layout
        gpDetail.managedProperty().bind(gpDetail.visibleProperty());
        // 調整按鈕狀況
        btnQuery.setDisable(false);
        btnReset.setDisable(false);
      }
    });
    // Detail mode hides the table, binds the table's managed state to its visibility so the hidden
    // table frees its space, disables Query and Reset, and fills the panel from the selected row.
    rdoShowDetail.selectedProperty().addListener((observableValue, oldValue, newValue) -> {
      if (newValue) {
        gpDetail.setVisible(true);
        tabSysEvent.setVisible(false);
        tabSysEvent.managedProperty().bind(tabSysEvent.visibleProperty());
        // 調整按鈕狀況
        btnQuery.setDisable(true);
        btnReset.setDisable(true);

        // 顯示事件資料的詳細資訊
        showDetail();
      }
    });
    // Both toggles stay disabled until the selection listener below sees a selected row.
    rdoShowList.setDisable(true); // 預設是沒資料不能改變
    rdoShowDetail.setDisable(true);

    // 查詢結果
    String[] sysEventColList = {
            "eventDts", "seqNo", "subSeqNo", "partyId", "uuid", "errorCode", "message1",
    };
    // Columns are bound by their position in tabSysEvent.getColumns(), not through the Tab*
    // fields. The FXML must therefore declare at least seven columns in this order.
    // PropertyValueFactory resolves each name to a SysEvent accessor, so "eventDts" reads
    // eventDtsProperty().
    for (int i = 0; i < sysEventColList.length; i++) {
      @SuppressWarnings("unchecked")
      TableColumn<SysEvent, String> col = (TableColumn<SysEvent, String>) tabSysEvent.getColumns().get(i);
      col.setCellValueFactory(new PropertyValueFactory<>(sysEventColList[i]));
      // Every column uses the label-or-read-only-field cell defined below.
      col.setCellFactory(tabCol -> new SysEventLogAppTextFieldCell());
    }

    // 列表選取性狀的變化
    tabSysEvent.getSelectionModel().selectedIndexProperty()
            .addListener((observableValue, oldValue, newValue) -> {
              // A selected index of -1 means no row is selected, for example after the table is
              // cleared. The view toggles are then disabled again.
              if (newValue.intValue() >= 0) {
                rdoShowList.setDisable(false);
                rdoShowDetail.setDisable(false);
              } else {
                rdoShowList.setDisable(true);
                rdoShowDetail.setDisable(true);
              }
            });

    // 語系資源
    onResetAction();
    TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu202"));
    loadLanguage();
    // Caps the input lengths. For example, the year fields accept at most four characters and the
    // row count at most four digits.
    UIUtils.setTextFieldLimitLength(txtSeqNo, 8);
    UIUtils.setTextFieldLimitLength(txtSubSeqNo, 5);
    UIUtils.setTextFieldLimitLength(txtPartyId, 10);
    UIUtils.setTextFieldLimitLength(txtUuid, 40);
    UIUtils.setTextFieldLimitLength(txtStartDateYear, 4);
    UIUtils.setTextFieldLimitLength(txtEndDateYear, 4);
    UIUtils.setTextFieldLimitLength(txtQryCount, 4);
  }

  @FXML
  private void onQueryAction() { // 此方法是實現查詢與畫面的連結
    // Clears the previous message and rows first, so a failed validation or query leaves an empty
    // table.
    clearResultMsg();
    tabSysEvent.getItems().clear();
    try {
      // Only checks that the count and year fields are not blank. Non-numeric dates are caught by
      // the parsing below.
      if (!checkFieldFormat()) {
        return;
      }
      //產生SELECT的SQL
      StringBuilder sql = new StringBuilder(
              " SELECT a\n" +
                      "   FROM TurnkeySyseventLogEntity a\n" +
                      "  WHERE a.eventDts >= :startDate\n" +
                      "    AND a.eventDts < :endDate\n"
      );
      // Stores named parameters as alternating name and value entries. The binding loop reads them
      // two at a time, so every add must come in a name/value pair.
      List<Object> params = new ArrayList<>();
      // The calendar starts at the current time, and each field is then overwritten. Because
      // GregorianCalendar is lenient by default, a day that does not exist rolls into the next
      // month. For example, 31 in April becomes the 1st of May.
      Calendar startDate = new GregorianCalendar();
      try {//查詢起始時間
        startDate.set(Calendar.YEAR, Integer.parseInt(txtStartDateYear.getText()));
        // Calendar months are 0-based, so the combo value "01" becomes 0.
        startDate.set(Calendar.MONTH,
                Integer.parseInt(cboStartDateMonth.getValue())-1);
        startDate.set(Calendar.DAY_OF_MONTH,
                Integer.parseInt(cboStartDateDay.getValue()));
        startDate.set(Calendar.HOUR_OF_DAY,
                Integer.parseInt(cboStartDateHour.getValue()));
        startDate.set(Calendar.MINUTE,
                Integer.parseInt(cboStartDateMin.getValue()));
      } catch (NumberFormatException e) {
        // Reached when the year text is not a number. The combos always hold numeric strings.
        showResultMsg(I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.error);
        log.error("Date format does not match");
        return;
      }
      // Both bounds are turned into 17-digit yyyyMMddHHmm strings with "00000" (the end bound
      // "99999") for seconds and milliseconds, the same width as the stored eventDts. Because the width is fixed, comparing
      // them as strings gives time order. For example, 13:05 on a given day becomes that day's
      // yyyyMMdd plus "130500000". The seconds and milliseconds still held in the Calendar from
      // the current time are never used.
      String startDateStr = String.format("%tY%tm%td%tH%tM00000", startDate, startDate, startDate, startDate, startDate);
      // The string bound is compared against eventDts, which is stored as a string, not a
      // timestamp.
      params.add("startDate");
      params.add(startDateStr);

      Calendar endDate = new GregorianCalendar();
      try {//查詢中止時間
        endDate.set(Calendar.YEAR, Integer.parseInt(txtEndDateYear.getText()));
        endDate.set(Calendar.MONTH, Integer.parseInt(cboEndDateMonth.getValue())-1);
        endDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(cboEndDateDay.getValue()));
        endDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cboEndDateHour.getValue()));
        endDate.set(Calendar.MINUTE, Integer.parseInt(cboEndDateMin.getValue()));
      } catch (NumberFormatException e) {
        showResultMsg(I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.error);
        log.error("Date format does not match");
        return;
      }
      // The upper bound uses "<", and the "99999" suffix is above any valid
      // seconds-plus-milliseconds value. Events during the whole end minute are therefore
      // included. For example, an end of 23:59 admits an event at 23:59:59.999.
      String endDateStr = String.format("%tY%tm%td%tH%tM99999", endDate, endDate, endDate, endDate, endDate);
      params.add("endDate");
      params.add(endDateStr);

      // 補上其他條件
      if (!txtSeqNo.getText().isBlank()) { // 若txtSeqNo 不是空白時
        sql.append("    AND a.seqNo = :seqNo");
        params.add("seqNo");
        params.add(txtSeqNo.getText());
      }
      if (!txtSubSeqNo.getText().isBlank()) { // 若txtSubSeqNo 不是空白時
        sql.append("    AND a.subSeqNo = :subSeqNo");
        params.add("subSeqNo");
        params.add(txtSubSeqNo.getText());
      }
      if (!txtPartyId.getText().isBlank()) {
        sql.append("    AND a.partyId = :partyId");
        params.add("partyId");
        params.add(txtPartyId.getText());
      }
      if (!txtUuid.getText().isBlank()) {
        // MatchMode.ANYWHERE wraps the text in % on both sides, so "ab" becomes "%ab%" and matches
        // anywhere in the uuid.
        sql.append("    AND a.uuid LIKE :uuid");
        params.add("uuid");
        params.add(MatchMode.ANYWHERE.toMatchString(txtUuid.getText()));
      }
      // Index 0 is the blank item, so only a real selection filters. getComboSelectedValue turns
      // the label back into its raw code.
      if (cboErrorCode.getSelectionModel().getSelectedIndex() > 0) {
        sql.append("    AND a.errorCode = :errorCode");
        params.add("errorCode");
        params.add(getComboSelectedValue(cboErrorCode, c_errorCodeList));
      }
      // 排序方法
      sql.append(" ORDER BY a.eventDts, a.seqNo\n");
      // A count that is not a number becomes 0, and 0 means no row limit. For example, "abc"
      // returns every matching row.
      int qryCount; // 回傳資料的數量
      try {
        qryCount = Integer.parseInt(txtQryCount.getText());
      } catch (NumberFormatException e) {
        qryCount = 0; // 轉換失敗則無法使用該數字
      }

      EntityManager em = TkyEntityManager.getEntityManager();
      // A missing EntityManager aborts through StopException, and the catch at the end of this
      // method shows its message.
      if (em == null) {
        throw new StopException(I18nMessage.getMsg("Dbs018"));
      }
      List<TurnkeySyseventLogEntity> resultList;
      try {
        // 跟DB進行我們之前的查詢動作
        TypedQuery<TurnkeySyseventLogEntity> query = em.createQuery(sql.toString(),
                TurnkeySyseventLogEntity.class);
        // Binds each name/value pair in the order it was added to params.
        for (int i = 0; i < params.size(); i += 2) { // 設定參數話的查詢語法
          query.setParameter((String) params.get(i), params.get(i + 1));
        }
        if (qryCount != 0) { // 若是查詢數量不為零
          query.setMaxResults(qryCount);
        }

        resultList = query.getResultList();

        // If nothing matched, the same query runs again with the sequence number and sub-sequence
        // filters left out. The time range, party ID, UUID and error code filters and the row
        // limit are kept. The result message then reports the second query's count.
        if (resultList.isEmpty()) {
          params.clear();
          params.add("startDate");
          params.add(startDateStr);
          params.add("endDate");
          params.add(endDateStr);
          StringBuilder sql2 = new StringBuilder(
                  " SELECT a\n" +
                          "   FROM TurnkeySyseventLogEntity a\n" +
                          "  WHERE a.eventDts >= :startDate\n" +
                          "    AND a.eventDts < :endDate\n"
          );
          if (!txtPartyId.getText().isBlank()) {
            sql2.append("    AND a.partyId = :partyId");
            params.add("partyId");
            params.add(txtPartyId.getText());
          }
          if (!txtUuid.getText().isBlank()) {
            sql2.append("    AND a.uuid LIKE :uuid");
            params.add("uuid");
            params.add(MatchMode.ANYWHERE.toMatchString(txtUuid.getText()));
          }
          if (cboErrorCode.getSelectionModel().getSelectedIndex() > 0) {
            sql2.append("    AND a.errorCode = :errorCode");
            params.add("errorCode");
            params.add(getComboSelectedValue(cboErrorCode, c_errorCodeList));
          }
          // 排序方法
          sql2.append(" ORDER BY a.eventDts, a.seqNo\n");
          TypedQuery<TurnkeySyseventLogEntity> query2 = em.createQuery(sql2.toString(),
                  TurnkeySyseventLogEntity.class);
          for (int i = 0; i < params.size(); i += 2) { // 設定參數話的查詢語法
            query2.setParameter((String) params.get(i), params.get(i + 1));
          }
          if (qryCount != 0) { // 若是查詢數量不為零
            query2.setMaxResults(qryCount);
          }
          resultList = query2.getResultList();
        }

      } finally {
        // The EntityManager is closed in finally, whether the query succeeds or throws.
        em.close();
      }

      for (TurnkeySyseventLogEntity result : resultList) {
        // 從資料庫撈回的資料迴圈
        SysEvent sysEvent = new SysEvent(); // 將資料顯示在畫面的物件
        // Stored eventDts values are parsed as 17-digit yyyyMMddHHmmssSSS. A value that does not
        // parse throws ParseException. Rows added before that point stay in the table.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date date = dateFormat.parse(result.getEventDts());
        // Shown as yyyy-MM-dd HH:mm:ss.SSS. This is the text that showDetail later reads back.
        sysEvent.eventDtsProperty().set(String.format("%tF %tT.%tL", date, date, date));
        sysEvent.seqNoProperty().set(result.getSeqNo());
        sysEvent.subSeqNoProperty().set(result.getSubSeqNo());
        sysEvent.partyIdProperty().set(result.getPartyId());
        // Known codes are shown with their label. An unknown code is shown as stored.
        sysEvent.errorCodeProperty().set(
                c_errorCodeTextMap.getOrDefault(result.getErrorCode(),result.getErrorCode()));
        sysEvent.uuidProperty().set(result.getUuid());
        sysEvent.information1Property().set(result.getInformation1());
        sysEvent.information2Property().set(result.getInformation2());
        sysEvent.information3Property().set(result.getInformation3());
        sysEvent.message1Property().set(result.getMessage1());
        // Message parts 2 to 6 become empty strings when null. Message 1 and the information
        // fields are kept as they are, which may be null.
        sysEvent.message2Property().set(Objects.toString(result.getMessage2(),""));
        sysEvent.message3Property().set(Objects.toString(result.getMessage3(),""));
        sysEvent.message4Property().set(Objects.toString(result.getMessage4(),""));
        sysEvent.message5Property().set(Objects.toString(result.getMessage5(),""));
        sysEvent.message6Property().set(Objects.toString(result.getMessage6(),""));
        tabSysEvent.getItems().add(sysEvent);
      }
      // The success text puts the row count into the Sel024 format string.
      if (resultList.size() > 0) {
        showResultMsg(
                I18nMessage.getMsg("Msg001") + " " +
                        String.format(I18nMessage.getMsg("Sel024"), resultList.size()),
                UIUtils.MsgStatus.normal);
      } else {
        showResultMsg(I18nMessage.getMsg("Msg012"), UIUtils.MsgStatus.normal);
      }
    } catch (StopException e) {
      showResultMsg(e.getMessage(), UIUtils.MsgStatus.error);
    } catch (ParseException e) {
      // Shown when a stored eventDts cannot be parsed.
      showResultMsg(I18nMessage.getMsg("Msg031"), UIUtils.MsgStatus.error);
    }
  }

  @FXML
  private void onResetAction() {
    clearResultMsg();
    txtSeqNo.setText("");
    txtSubSeqNo.setText("");
    txtPartyId.setText("");
    // Sets the default row limit.
    txtQryCount.setText("1000"); // 回傳資料的數量，預設1000
    txtUuid.setText("");

    //ComboBox設定預設值
    Calendar startDate = new GregorianCalendar();
    // The default start is yesterday at 00:00. Selecting by string matches items such as "07"
    // because the items use the same two-digit format.
    startDate.add(Calendar.DATE, -1); // 設定為一天前
    txtStartDateYear.setText(String.format("%tY", startDate));
    cboStartDateMonth.getSelectionModel().select(String.format("%tm", startDate));
    cboStartDateDay.getSelectionModel().select(String.format("%td", startDate));
    cboStartDateHour.getSelectionModel().select("00");
    cboStartDateMin.getSelectionModel().select("00");

    cboErrorCode.getSelectionModel().select(0);

    // 查詢的截止時間為今天
    Calendar endDate = new GregorianCalendar();
    txtEndDateYear.setText(String.format("%tY", endDate));
    cboEndDateMonth.getSelectionModel().select(String.format("%tm", endDate));
    cboEndDateDay.getSelectionModel().select(String.format("%td", endDate));

    // select(int) chooses by index. GregorianCalendar's least maximum is 23 for HOUR_OF_DAY and 59
    // for MINUTE, so this selects "23" and "59". The default end is therefore today at 23:59.
    cboEndDateHour.getSelectionModel().select(startDate.getLeastMaximum(Calendar.HOUR_OF_DAY));
    cboEndDateMin.getSelectionModel().select(startDate.getLeastMaximum(Calendar.MINUTE));
    // 時間設定結束
    showResultMsg(I18nMessage.getMsg("Msg011"), UIUtils.MsgStatus.normal);
    // Also clears the rows, which disables the view toggles through the selection listener.
    tabSysEvent.getItems().clear();
  }

  /**
   * Checks the fields in order: row count, then start year, then end year. Focus moves to the
   * first blank one, its warning is shown, and the check returns false.
   */
  private boolean checkFieldFormat() { // 驗證查詢輸入的資料是否符合格式
    String qryCount = Objects.toString(txtQryCount.getText(), "");
    if (qryCount.isBlank()) {
      // 回傳資料總數不可為空白
      txtQryCount.requestFocus();
      showResultMsg(I18nMessage.getMsg("Mgl041"), UIUtils.MsgStatus.warning);
      return false;
    }

    String startDateYear = Objects.toString(txtStartDateYear.getText(),"");
    if (startDateYear.isBlank()) {
      // 起始年不可為空白
      txtStartDateYear.requestFocus();
      showResultMsg(I18nMessage.getMsg("Mgl039"), UIUtils.MsgStatus.warning);
      return false;
    }

    String endDateYear = Objects.toString(txtEndDateYear.getText(),"");
    if (endDateYear.isBlank()) {
      // 終止年不可為空白
      txtEndDateYear.requestFocus();
      showResultMsg(I18nMessage.getMsg("Mgl040"), UIUtils.MsgStatus.warning);
      return false;
    }
    return true;
  }

  /**
   * Fills the detail panel from the selected table row. It runs when detail mode is chosen, and
   * that toggle can only be enabled while a row is selected.
   */
  private void showDetail() { // 顯示明細
    clearResultMsg();
    try {
      // 取得行 選取的資料
      int sel = tabSysEvent.getSelectionModel().getSelectedIndex();
      // Guards the case where nothing is selected. The message comes from StopException through
      // the catch below.
      if (sel < 0) {
        throw new StopException(I18nMessage.getMsg("Mgl043"));
      }

      SysEvent sysEvent = tabSysEvent.getItems().get(sel);
      // 設定顯示資料
      txtViewSeqNo.setText(sysEvent.seqNoProperty().get());
      txtViewSubSeqNo.setText(sysEvent.subSeqNoProperty().get());
      txtViewErrorCode.setText(sysEvent.errorCodeProperty().get());
      txtViewPartyId.setText(sysEvent.partyIdProperty().get());
      txtViewUuid.setText(sysEvent.uuidProperty().get());
      String eventDts = sysEvent.eventDtsProperty().get();
      // Only a 17-character value is split into date and time parts. Rows built by onQueryAction
      // already hold the formatted text, so they pass through unchanged.
      String eventDtsStr = (eventDts.length() == 17) ? String.format("%s-%s-%s %s:%s:%s.%s",
              eventDts.substring(0,4),
              eventDts.substring(4,6),
              eventDts.substring(6,8),
              eventDts.substring(8,10),
              eventDts.substring(10,12),
              eventDts.substring(12,14),
              eventDts.substring(14,17)
      ) : eventDts;
      txtViewEventDts.setText(eventDtsStr);
      txtViewInformation1.setText(sysEvent.information1Property().get());
      txtViewInformation2.setText(sysEvent.information2Property().get());
      txtViewInformation3.setText(sysEvent.information3Property().get());
      // 合併各段訊息
      StringBuilder messageBuilder = new StringBuilder();
      // Joins the non-empty message parts 1 to 6, each followed by a newline. Null and empty parts
      // are skipped.
      String message1 = sysEvent.message1Property().get();
      if(message1 != null && !message1.isEmpty()) {
        messageBuilder.append(message1).append("\n");
      }

      String message2 = sysEvent.message2Property().get();
      if(message2 != null && !message2.isEmpty()) {
        messageBuilder.append(message2).append("\n");
      }

      String message3 = sysEvent.message3Property().get();
      if(message3 != null && !message3.isEmpty()) {
        messageBuilder.append(message3).append("\n");
      }

      String message4 = sysEvent.message4Property().get();
      if(message4 != null && !message4.isEmpty()) {
        messageBuilder.append(message4).append("\n");
      }

      String message5 = sysEvent.message5Property().get();
      if(message5 != null && !message5.isEmpty()) {
        messageBuilder.append(message5).append("\n");
      }

      String message6 = sysEvent.message6Property().get();
      if(message6 != null && !message6.isEmpty()) {
        messageBuilder.append(message6).append("\n");
      }


      String message = messageBuilder.toString();
      // Gives an empty list unless the joined text has the coded "[Ennnn] ...|params" form.
      List<Map<ErrorCodeKey,Object>> errcodes = procErrCodeI18n(message);
      String showMsg = "";
      // Takes the raw code from the display text. For example, "-022:<text>" gives "-022". This
      // assumes the text has at least four characters.
      String errorCode = sysEvent.errorCodeProperty().get().substring(0,4);

      // The split, multi-line display is used only for codes -022 and -012, and only when the
      // message parsed into coded entries. Anything else shows the joined text as it is.
      if(errcodes.size() > 0 && (errorCode.equals("-022") || errorCode.equals("-012"))) {
        // 多行處理錯誤訊息
        boolean first = true;
        for (Map<ErrorCodeKey,Object> errcode : errcodes) {
          // 第一行抬頭，第二行開始每行依實際錯誤而異
          String codeWithMsg = (String) errcode.get(ErrorCodeKey.code);

          // Group 2 is the bare code, such as "E0123", and group 3 is the description after the
          // bracket and a space.
          String pattern = "(\\[(E\\d{4})\\])\\s(.*)";
          Pattern regex = Pattern.compile(pattern);
          Matcher matcher = regex.matcher(codeWithMsg);
          // The first entry fills the code and explanation fields, and its description and
          // parameters start the message text. An entry that does not match the pattern is used
          // whole as the code and as the lookup key.
          if (first) {
            String explain = "";
            String desc = "";
            if (matcher.find()) {
              txtCode.setText(matcher.group(2));
              explain = I18nMessage.M(matcher.group(2));
              desc = matcher.group(3);
            } else {
              txtCode.setText(codeWithMsg);
              explain = I18nMessage.M(codeWithMsg);
            }

            // 取出參數
            if (Objects.nonNull(errcode.get(ErrorCodeKey.param))) {
              // Parameters are appended after ";" and joined by ", ". For example, ["a","b"] turns
              // "desc" into "desc;a, b".
              String[] params = (String[]) errcode.get(ErrorCodeKey.param);
              desc += ";" + String.join(", ", params);
            }
            txtCodeExplain.setText(explain);
            showMsg = String.format("%s%n", desc);
            first = false;
          } else {
            // Each later entry becomes one line in the form "[code] desc;params". When the pattern
            // does not match, the whole entry is the code and its I18nMessage.M text is the
            // description.
            String code = codeWithMsg;
            String desc = I18nMessage.M(codeWithMsg);
            if (matcher.find()) {
              code = matcher.group(2);
              desc = matcher.group(3);
            }

            String paramstr = "";
            // 取出參數
            if (Objects.nonNull(errcode.get(ErrorCodeKey.param))) {
              String[] params = (String[]) errcode.get(ErrorCodeKey.param);
              paramstr += ";" + String.join(", ", params);
            }
            showMsg += String.format("[%s] %s%s%n",code, desc, paramstr);
          }
        }
        // The assembled text is passed to TurnkeyTools.insertLineBreaks with the argument 80
        // before it is shown.
        showMsg = TurnkeyTools.insertLineBreaks(showMsg,80);
      } else {
        // 單行顯示訊息
        showMsg = message;
        // The single-line case clears the code fields, so no values remain from a previously
        // viewed row.
        txtCode.setText("");
        txtCodeExplain.setText("");
      }

      txtViewMessage.setText(showMsg);

      showResultMsg(I18nMessage.getMsg("Mgl036"), UIUtils.MsgStatus.normal);
    } catch (StopException e) {
      showResultMsg(e.getMessage(), UIUtils.MsgStatus.error);
    }
  }

  /**
   * Keys for the maps in procErrCodeI18n's result. code holds a String, and param holds a String[]
   * or null.
   */
  public enum ErrorCodeKey {code, param};
  /**
   * Returns one map per error code, in the order they appear, each with its own parameters.
   */
  public List<Map<ErrorCodeKey,Object>> procErrCodeI18n(String errStr) {
    List<Map<ErrorCodeKey,Object>> errorCodeDatas = new ArrayList<>();
    // 錯誤代碼以"@@="分隔, "|"之後為參數, 各代碼的參數以","分隔, 同一代碼的多個參數以"$$="分隔
    String pattern = "^((\\[E\\d{4}\\]\\s.*)(?:@@=\\[E\\d{4}\\]\\s.*)*)\\|(.*)$";
    // Group 1 takes everything before the last "|", because the .* parts are greedy, and group 3
    // takes everything after it. The text must start with "[E" plus four digits, a "]" and
    // whitespace.
    Pattern regex = Pattern.compile(pattern);
    // Newlines are removed before matching. The parts that showDetail joined with "\n" are
    // therefore matched as one line.
    errStr = errStr.replaceAll("\n","").trim();
    Matcher matcher = regex.matcher(errStr);

    if (matcher.matches()) {
      String errorCodes = matcher.group(1);
      String parameters = matcher.group(3);
      // For example, "[E0001] a@@=[E0002] b|x$$=y,z" gives the codes "[E0001] a" and "[E0002] b"
      // and the parameter groups "x$$=y" and "z".
      String[] errorCodeArray = errorCodes.split("@@=");
      // A blank parameter section gives no groups, so every code gets a null param.
      String[] parameterArray = parameters.isBlank() ? null : parameters.split(",");
      log.debug("errorCodes :{}; parameters :{} ({})", errorCodes, parameters, 
      		Objects.isNull(parameterArray) ? "0" : parameterArray.length );

      // 取得錯誤代碼及參數
      int idx = 0;
      // idx moves through the parameter groups. A code that has no group left gets null.
      for(String errorCode : errorCodeArray ) {
      	Map<ErrorCodeKey,Object> code_ = new HashMap<ErrorCodeKey,Object>();
        log.debug("Error Code: " + errorCode);
        code_.put(ErrorCodeKey.code, errorCode);
        // String.split drops trailing empty strings. A list like "x,," yields only one group, so
        // later codes get null.
        if(Objects.isNull(parameterArray) || parameterArray.length <= idx) {
          code_.put(ErrorCodeKey.param, null);
        } else {
          String parameter = parameterArray[idx];
          // A blank group gives null but still uses up its slot. Otherwise "x$$=y" becomes
          // ["x","y"].
          String[] codeParames = parameter.isBlank() ? null : parameter.split("\\$\\$=");
          code_.put(ErrorCodeKey.param, codeParames);
          if( Objects.nonNull(codeParames)) {
            for (String codeParame :codeParames) {
              log.debug("Parameter: " + codeParame);
            }
          }
          idx++;
        }
        errorCodeDatas.add(code_);
      }
    }
    return errorCodeDatas;
  }

  /**
   * Adds a blank first item, then the display text from every odd index. Combo index k therefore
   * matches pair k-1 of the list.
   */
  private void initComboItems(JFXComboBox<String> cbo, String[] list) {
    cbo.getItems().add(""); // 第一個
    for (int i = 1; i < list.length; i += 2) {
      cbo.getItems().add(list[i]);
    }
  }

  /**
   * Shifts the index down by one to skip the blank item, then reads the even-index raw code. For
   * example, selected index 3 gives sel 2, which returns list[4], "-003". Index 0 or an index past
   * the pairs returns "".
   */
  private String getComboSelectedValue(JFXComboBox<String> cbo, String[] list) {
    int sel = cbo.getSelectionModel().getSelectedIndex() - 1; // 第一個不是項目
    if (sel >= 0 && sel < list.length / 2) {
      return list[sel * 2];
    } else {
      return "";
    }
  }

  /**
   * Every status message goes through here, so the text and its color always change together.
   */
  private void showResultMsg(String msg, UIUtils.MsgStatus status) { // 畫面上方的結果呈現
    txtResultMsg.setText(msg);
    switch (status) {
      case normal:
        UIUtils.setNormalColor(txtResultMsg); // 黑色
        break;
      case warning:
        UIUtils.setWarningColor(txtResultMsg); // 黃色
        break;
      case error:
        UIUtils.setErrorColor(txtResultMsg); // 紅色
        break;
    }
  }

  /**
   * Opens the help view for the system log function.
   */
  public void onHelpAction(ActionEvent actionEvent) {
    HelpUtils.showHelpView(FunctionCode.SysLog);
  }

  /**
   * Resets the text to empty with normal color.
   */
  private void clearResultMsg() {
    showResultMsg("", UIUtils.MsgStatus.normal);
  }

  private void loadLanguage() {
  }

  /**
   * These controls are injected by FXMLLoader from matching fx:id values. They are null until
   * loading finishes.
   */
  @FXML
  private AppTextField txtSeqNo;
  @FXML
  private AppTextField txtSubSeqNo;
  @FXML
  private AppTextField txtPartyId;
  @FXML
  private AppTextField txtQryCount;
  @FXML
  private AppTextField txtUuid;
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
  private JFXComboBox<String> cboErrorCode;
  @FXML
  private AppButton btnQuery;
  @FXML
  private AppRadioButton rdoShowList;
  @FXML
  private AppRadioButton rdoShowDetail;
  /**
   * Holds the SysEvent rows. Its selected index controls whether the view toggles are enabled and
   * which row showDetail reads.
   */
  @FXML
  private TableView<SysEvent> tabSysEvent;
  /**
   * The detail panel. Its managed state is bound to its visibility in initialize.
   */
  @FXML
  private VBox gpDetail;
  @FXML
  private AppTextField txtViewSeqNo;
  @FXML
  private AppTextField txtViewSubSeqNo;
  @FXML
  private AppTextField txtViewErrorCode;
  @FXML
  private AppTextField txtViewPartyId;
  @FXML
  private AppTextField txtViewUuid;
  @FXML
  private AppTextField txtViewEventDts;
  @FXML
  private AppTextField txtViewInformation1;
  @FXML
  private AppTextField txtViewInformation2;
  @FXML
  private AppTextField txtViewInformation3;
  @FXML
  private AppTextField txtCode;
  @FXML
  private AppTextField txtCodeExplain;
  @FXML
  private TextArea txtViewMessage;
  @FXML
  private TextField txtResultMsg;
  @FXML
  private Label lblSeqNo;
  @FXML
  private Label lblSubSeqNo;
  @FXML
  private Label lblPartyId;
  @FXML
  private Label lblQryCount;
  @FXML
  private Label lblUuid;
  @FXML
  private Label lblStartTime;
  @FXML
  private Label lblDateYear;
  @FXML
  private Label lblDateMonth;
  @FXML
  private Label lblDateDay;
  @FXML
  private Label lblDateHour;
  @FXML
  private Label lblDateMin;
  @FXML
  private Label lblErrCode;
  @FXML
  private Label lblEndTime;
  @FXML
  private Label lblEventTime;
  @FXML
  private Label lblErrMessage1;
  @FXML
  private Label lblErrMessage2;
  @FXML
  private Label lblErrMessage3;
  @FXML
  private Label lblCode;
  @FXML
  private Label lblMessage;
  @FXML
  private AppButton btnReset;
  /**
   * Raw-typed column references. The column wiring in initialize goes through
   * tabSysEvent.getColumns() instead of these fields.
   */
  @FXML
  private TableColumn TabEventTime;
  @FXML
  private TableColumn TabSeqNo;
  @FXML
  private TableColumn TabSubSeqNo;
  @FXML
  private TableColumn TabPartyId;
  @FXML
  private TableColumn TabUuid;
  @FXML
  private TableColumn TabErrCode;
  @FXML
  private TableColumn TabMessage;
  @FXML
  private Label lblSeqNo1;
  @FXML
  private Label lblSubSeqNo1;
  @FXML
  private Label lblPartyId1;
  @FXML
  private Label lblErrCode1;
  @FXML
  private Label lblDateYear1;
  @FXML
  private Label lblDateMonth1;
  @FXML
  private Label lblDateDay1;
  @FXML
  private Label lblDateHour1;
  @FXML
  private Label lblDateMin1;

  // 繼承TableCell的TextField，供編輯模式使用
  public static class SysEventLogAppTextFieldCell extends TableCell<SysEvent, String> {
    /**
     * Each cell shows a Label. While the cell is being edited, a read-only AppTextField replaces
     * it, so the value can be selected but not changed.
     */
    private final Label m_valueShow = new Label();
    private final AppTextField m_valueEdit = new AppTextField();
    public SysEventLogAppTextFieldCell() {
      m_valueEdit.setEditable(false);
      setGraphic(m_valueShow);
      // When the field loses focus, the edit is cancelled and the label comes back.
      m_valueEdit.focusedProperty().addListener((observableValue, oldValue, newValue) -> {
        if (!newValue) {
          cancelEdit();
        }
      });
    }

    /**
     * Copies the label's text into the field, swaps it in, then focuses it and selects all of its
     * text.
     */
    public void startEdit() {
      super.startEdit();
      m_valueEdit.setText(m_valueShow.getText());
      setGraphic(m_valueEdit);
      m_valueEdit.requestFocus();
      m_valueEdit.selectAll();
    }

    /**
     * Puts the label back. The field's text is never written back to the item.
     */
    public void cancelEdit() {
      super.cancelEdit();
      setGraphic(m_valueShow);
  }

    @Override
    protected void updateItem(String item, boolean empty) {
      // Only the label is updated. The field gets its text from the label when the next edit
      // starts.
      super.updateItem(item, empty);
      m_valueShow.setText(item);
    }
  }

  // 物件屬性的資料類別設定
  public static class SysEvent {
    /**
     * Each column name in initialize must match one of these properties through its xxxProperty()
     * accessor. showDetail reads the rest directly.
     */
    private final StringProperty seqNo = new SimpleStringProperty();
    private final StringProperty subSeqNo = new SimpleStringProperty();
    private final StringProperty eventDts = new SimpleStringProperty();
    private final StringProperty partyId = new SimpleStringProperty();
    private final StringProperty errorCode = new SimpleStringProperty();
    private final StringProperty uuid = new SimpleStringProperty();
    private final StringProperty information1 = new SimpleStringProperty();
    private final StringProperty information2 = new SimpleStringProperty();
    private final StringProperty information3 = new SimpleStringProperty();
    private final StringProperty message = new SimpleStringProperty();
    private final StringProperty message1 = new SimpleStringProperty();
    private final StringProperty message2 = new SimpleStringProperty();
    private final StringProperty message3 = new SimpleStringProperty();
    private final StringProperty message4 = new SimpleStringProperty();
    private final StringProperty message5 = new SimpleStringProperty();
    private final StringProperty message6 = new SimpleStringProperty();

    public StringProperty seqNoProperty() { return seqNo; }
    public StringProperty subSeqNoProperty() { return subSeqNo; }
    public StringProperty eventDtsProperty() { return eventDts; }
    public StringProperty partyIdProperty() { return partyId; }
    public StringProperty errorCodeProperty() { return errorCode; }
    public StringProperty uuidProperty() { return uuid; }
    public StringProperty information1Property() { return information1; }
    public StringProperty information2Property() { return information2; }
    public StringProperty information3Property() { return information3; }
    public StringProperty messageProperty() { return message; }
    public StringProperty message1Property() { return message1; }
    public StringProperty message2Property() { return message2; }
    public StringProperty message3Property() { return message3; }
    public StringProperty message4Property() { return message4; }
    public StringProperty message5Property() { return message5; }
    public StringProperty message6Property() { return message6; }
  }
}
