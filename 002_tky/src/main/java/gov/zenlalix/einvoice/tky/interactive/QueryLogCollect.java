/*
 * Console screens for querying the turnkey message log and system event log tables and for
 * producing message log statistics, each an OperateShow subclass whose initial method fills
 * m_itemList with OperateItem rows. The two condition screens validate and normalise their date,
 * time, count and length-limited fields, build a JPQL query from the non-blank fields and push a
 * result list onto the InteractiveController screen stack. Choosing a result row pushes a master
 * screen; the message master also loads related detail and event rows, each opening its own
 * read-only screen. MessageLogReport instead passes its conditions to
 * StatMessageLogView.generateReport. The private helpers convertDate and convertTime serve every
 * screen, both to check input and, when given a Calendar, to set its fields.
 */
package gov.zenlalix.einvoice.tky.interactive;

import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogDetailEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyMessageLogEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeySyseventLogEntity;
import gov.zenlalix.einvoice.tky.report.StatMessageLogView;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * QueryLogCollect
 *      MessageLogCond                       Logs Query Condition
 *      MessageLogList                       Message Logs Query Result
 *      MessageLogMaster                     Message Log Detail
 *      MessageLogDetail                     Detail of Sub Sequence Message Log
 *      EventLogCond                         Events Query Condition
 *      EventLogList                         Events Query Result
 *      EventLogMaster                       Event Detail
 *      MessageLogReport                     Message Logs Report Generate Condition
 */
public class QueryLogCollect {

    /**
     * Message Logs Query Condition
     */
    public static class MessageLogCond extends OperateShow {
        /**
         * Order here must match c_titleList and c_typeList position by position, because initial
         * pairs the three through ItemKey.values()[i]; adding a key means adding a title and a
         * type at the same index. The query key is the execute row that triggers itemExecute.
         */
        public enum ItemKey {
            seqNo,
            subSeqNo,
            format,
            uuid,
            beginDate,
            beginTime,
            endDate,
            endTime,
            fromBan,
            toBan,
            category,
            process,
            status,
            io,
            identifier,
            filename,
            count,
            query
        };
        /**
         * Titles of the condition rows, indexed in ItemKey order; the last entry labels the query
         * button row.
         */
        public static final String[] c_titleList = {
            I18nMessage.M("Mgl001"),    // Internal Sequence Number (Master)
            I18nMessage.M("Mgl002"),    // Internal Sequence Number (Sub)
            I18nMessage.M("Mgl003"),    // Message Format
            I18nMessage.M("Mgl005"),    // UUID
            I18nMessage.M("Mgl052"),    // Begin Date
            I18nMessage.M("Mgl006"),    // Begin Time
            I18nMessage.M("Mgl053"),    // End Date
            I18nMessage.M("Mgl014"),    // End Time
            I18nMessage.M("Mgl012"),    // From BAN
            I18nMessage.M("Mgl013"),    // To BAN
            I18nMessage.M("Mgl015"),    // Category Type
            I18nMessage.M("Mgl019"),    // Process Type
            I18nMessage.M("Mgl023"),    // Status
            I18nMessage.M("Mgl030"),    // Inbound/Outbound
            I18nMessage.M("Mgl033"),    // Invoice Identifier
            I18nMessage.M("Mgl034"),    // Filename
            I18nMessage.M("Mgl004"),    // Query Count
            I18nMessage.M("Btn009")     // Query
        };
        /**
         * Widget type per row; the four itemSelect entries sit at the positions of category,
         * process, status and io, which are the rows initial gives option arrays.
         */
        public static final OperateItem.ItemType[] c_typeList = {
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.execute
        };
        /**
         * The leading blank option is the default and means no category filter, because
         * itemExecute only adds a condition when the value is not the empty string.
         * MessageLogMaster and MessageLogReport reuse this array, so changing it changes all three
         * screens.
         */
        public static final OperateItem.SelectOption[] c_categoryOptions = {
            new OperateItem.SelectOption("", ""),
            new OperateItem.SelectOption("B2B", "B2B"),    // Business to Business
            new OperateItem.SelectOption("B2C", "B2C"),    // Business to Consumer
            new OperateItem.SelectOption("B2S", "B2S"),
            new OperateItem.SelectOption("B2P", "B2P")
        };
        /**
         * Option values are the processType codes compared exactly in the query, while the labels
         * are localized text; the blank first entry again means no filter.
         */
        public static final OperateItem.SelectOption[] c_processOptions = {
            new OperateItem.SelectOption("", ""),
            new OperateItem.SelectOption("EXCHANGE", I18nMessage.M("Mgl020")),    // Exchanged Message
            new OperateItem.SelectOption("STORAGE", I18nMessage.M("Mgl021")),     // Stored Invoice
            new OperateItem.SelectOption("MESSAGE", I18nMessage.M("Mgl022"))      // System Message
        };
        /**
         * Single-letter status codes matched exactly against a.status; shared with the master,
         * detail and report screens so a stored code shows the same label everywhere.
         */
        public static final OperateItem.SelectOption[] c_statusOptions = {
            new OperateItem.SelectOption("", ""),
            new OperateItem.SelectOption("A", I18nMessage.M("Mgl024")),
            new OperateItem.SelectOption("G", I18nMessage.M("Mgl025")),
            new OperateItem.SelectOption("C", I18nMessage.M("Mgl026")),
            new OperateItem.SelectOption("P", I18nMessage.M("Mgl027")),
            new OperateItem.SelectOption("I", I18nMessage.M("Mgl028")),
            new OperateItem.SelectOption("E", I18nMessage.M("Mgl029"))
        };
        public static final OperateItem.SelectOption[] c_ioOptions = {
            new OperateItem.SelectOption("", ""),
            new OperateItem.SelectOption("I", I18nMessage.M("Mgl031")),    // Inbound
            new OperateItem.SelectOption("O", I18nMessage.M("Mgl032"))     // Outbound
        };

        /**
         * Builds one OperateItem per ItemKey and seeds defaults so a query can run at once:
         * yesterday 00:00 to today 23:59, blank select rows and a cap of 1000 rows. The key
         * argument is not used by this screen.
         */
        @Override
        public OperateShow initial(Object key) {
            for (int i = 0; i < c_titleList.length; i++) {
                OperateItem item = new OperateItem();
                item.type = c_typeList[i];
                item.title = c_titleList[i];
                item.itemKey = ItemKey.values()[i];
                item.oldValue = "";
                // A fresh calendar per row holds the current moment, so the date defaults are
                // computed when the screen is created, not when the query runs.
                Calendar date = new GregorianCalendar();
                switch ((ItemKey)item.itemKey) {
                case beginDate:                             // Begin Date: yesterday
                    date.add(Calendar.DATE, -1);
                    // %tY/%tm/%td gives the zero-padded yyyy/MM/dd layout that convertDate also
                    // returns, so defaults and typed values share one form.
                    item.oldValue = String.format("%tY/%tm/%td", date, date, date);
                    break;
                case endDate:                               // End Date: today
                    date.add(Calendar.DATE, 0);
                    item.oldValue = String.format("%tY/%tm/%td", date, date, date);
                    break;
                case beginTime:                             // Begin Time: 00:00
                    item.oldValue = "00:00";
                    break;
                case endTime:                               // End Time: 23:59
                    item.oldValue = "23:59";
                    break;
                case category:                              // Category: blank
                    item.selectOptions = c_categoryOptions;
                    item.oldValue = c_categoryOptions[0].value;
                    break;
                case process:                               // Process: blank
                    item.selectOptions = c_processOptions;
                    item.oldValue = c_processOptions[0].value;
                    break;
                case io:                                    // Inbound/Outbound: blank
                    item.selectOptions = c_ioOptions;
                    item.oldValue = c_ioOptions[0].value;
                    break;
                case status:                                // Status: blank
                    item.selectOptions = c_statusOptions;
                    item.oldValue = c_statusOptions[0].value;
                    break;
                case count:                                 // Query Count: 1000
                    // Kept as text like every other row; itemExecute parses it and passes it to
                    // setMaxResults.
                    item.oldValue = "1000";
                    break;
                default:
                    break;
                }
                // Rows are appended in ItemKey order, and getItemByKey later finds them by their
                // key.
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Menu201");          // Einvoice Menu	Query	Message Log
            m_helpFile = FunctionCode.MsgLog.getFilename(); // Query Log (MsgLog)
            return this;
        }
        /**
         * Vets a proposed value before it is stored; returning false rejects it. Dates and times
         * must match a convertDate or convertTime pattern, count must be a positive int, and the
         * text fields have length caps. Cap rejections print the field title followed by Msg030,
         * while date, time and count rejections print nothing here.
         */
        @Override
        public boolean itemValueAcceptable(Object itemKey, Object newValue) {
            // Keys that are not this screen's ItemKey are accepted without checks.
            if (!(itemKey instanceof ItemKey)) return true;
            switch ((ItemKey)itemKey) {
            case beginDate:
            case endDate:
                // The null calendar makes convertDate a pure format test; the normalized text it
                // returns is discarded here and produced again in itemValueChanged.
                if (convertDate((String)newValue, null) == null) {
                    return false;
                }
                break;
            case beginTime:
            case endTime:
                // Inputs like 9:5, 09:30 or 0930 pass; 930 or 9.30 match neither pattern and are
                // refused.
                if (convertTime((String)newValue, null) == null) {
                    return false;
                }
                break;
            case count:
                try {
                    // Zero, negative, non-numeric text such as 1e3 and values beyond the int range
                    // all end in false, so an accepted count is at least 1.
                    int count = Integer.parseInt((String)newValue);
                    if (count <= 0) {
                        return false;
                    }
                } catch (NumberFormatException ex) {
                    return false;
                }
                break;
            case seqNo:
                // Each cap below follows the same rule: a value longer than the limit is refused
                // with a message, a value of exactly the limit, 8 characters here, is accepted.
                if (newValue.toString().length() > 8) {          // Message Log The length of the SequenceNo column exceed 8
                    InteractiveController.getOut().println(I18nMessage.M("Mgl001") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case subSeqNo:
                if (newValue.toString().length() > 5) {       // Message Log The length of the SubSequenceNo column exceed 5
                    InteractiveController.getOut().println(I18nMessage.M("Mgl002") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case format:
                if (newValue.toString().length() > 10) {       // Message Log The length of the FormatSpacing column exceed 10
                    InteractiveController.getOut().println(I18nMessage.M("Mgl003") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case uuid:
                if (newValue.toString().length() > 40) {         // Message Log The length of the UUID column exceed 40
                    InteractiveController.getOut().println(I18nMessage.M("Mgl005") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case fromBan:
                if (newValue.toString().length() > 10) {     // Message Log The length of the FromPartyId column exceed 10
                    InteractiveController.getOut().println(I18nMessage.M("Mgl012") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case toBan:
                if (newValue.toString().length() > 10) {    // Message Log The length of the ToPartyId column exceed 10
                    InteractiveController.getOut().println(I18nMessage.M("Mgl013") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case identifier:
                if (newValue.toString().length() > 30) {         // Message Log The length of the InvoiceIdentifier column exceed 30
                    InteractiveController.getOut().println(I18nMessage.M("Mgl033") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case filename:
                // Filename allows up to 300 characters; it feeds the substring LIKE inside the
                // EXISTS subquery of itemExecute.
                if (newValue.toString().length() > 300) {
                    InteractiveController.getOut().println(I18nMessage.M("Mgl034") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            default:
                break;
            }
            return true;
        }
        /**
         * Rewrites a stored date to yyyy/MM/dd and a stored time to HH:mm, e.g. 9:5 becomes 09:05
         * and 0930 becomes 09:30. itemExecute needs exactly this layout, because it removes the /
         * and : separators to build fixed-width timestamp bounds.
         */
        @Override
        public void itemValueChanged(Object itemKey) {
            if (!(itemKey instanceof ItemKey)) return;
            switch ((ItemKey)itemKey) {
            case beginDate:
            case endDate:
                // The item variable declared in this branch is reused by the time branch below,
                // which is why that branch assigns without declaring.
                OperateItem item = getItemByKey(itemKey);
                item.changeValue(convertDate((String)item.getCurrentValue(), null));
                break;
            case beginTime:
            case endTime:
                item = getItemByKey(itemKey);
                item.changeValue(convertTime((String)item.getCurrentValue(), null));
                break;
            default:
                break;
            }
        }
        /**
         * Guard for itemExecute that prints a message and returns true when a required row is
         * blank, with whitespace-only text counted as blank. Count is checked first (Mgl041), then
         * begin date or end time (Mgl039), then end date or begin time (Mgl040); only the first
         * failing check is reported.
         */
        public boolean itemValueIsBlank() {
            if (getItemByKey(ItemKey.count).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Mgl041"));
                return true;
            }
            if (getItemByKey(ItemKey.beginDate).getCurrentValue().toString().isBlank() ||
                getItemByKey(ItemKey.endTime).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Mgl039"));
                return true;
            }
            if (getItemByKey(ItemKey.endDate).getCurrentValue().toString().isBlank() ||
                getItemByKey(ItemKey.beginTime).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Mgl040"));
                return true;
            }
            return false;
        }
        /**
         * Only the query row acts. The steps run in order: required-field check, JPQL built with
         * named parameters from each non-blank condition, query run with the row cap, then either
         * a header line and a pushed MessageLogList or Msg012 when nothing matched.
         */
        @Override
        public void itemExecute(Object itemKey) {
            if (itemKey == ItemKey.query) {
                if (itemValueIsBlank()) return;
                // Construct the query
                StringBuilder sql = new StringBuilder();
                sql.append(" SELECT a\n");
                sql.append("   FROM TurnkeyMessageLogEntity a\n");
                // The timestamp column is compared as a string, so both bounds must have the
                // 17-character yyyyMMddHHmmssSSS layout that MessageLogList parses from messageDts
                // for string order to equal time order.
                sql.append("  WHERE a.messageDts >= :startDate\n");
                sql.append("    AND a.messageDts < :endDate\n");
                // Holds alternating name and value entries; the binding loop reads them in pairs,
                // so each added name must be followed at once by its value.
                List<Object> params = new ArrayList<Object>();
                // Normalized begin date and time with separators removed, plus 00000 for seconds
                // and milliseconds: a begin time of 09:30 yields yyyyMMdd093000000, the first
                // instant of that minute.
                String startDate = ((String)getItemByKey(ItemKey.beginDate).getCurrentValue()).replaceAll("/", "") + ((String)getItemByKey(ItemKey.beginTime).getCurrentValue()).replaceAll(":", "") + "00000";
                params.add("startDate");
                params.add(startDate);
                // The end bound takes 99999 so that, under the strict less-than, every record
                // inside the end minute is kept: a stamp ending 235959999 sorts below the bound
                // ending 235999999.
                String endDate = ((String)getItemByKey(ItemKey.endDate).getCurrentValue()).replaceAll("/", "") + ((String)getItemByKey(ItemKey.endTime).getCurrentValue()).replaceAll(":", "") + "99999";
                params.add("endDate");
                params.add(endDate);
                // Each optional filter uses the same rule: the empty string means no filter,
                // otherwise one clause and one name/value pair are added. These fragments lack a
                // trailing newline, but each begins with spaces, so tokens never run together.
                if (!"".equals(getItemByKey(ItemKey.seqNo).getCurrentValue())) {
                    sql.append("    AND a.seqNo = :seqNo");
                    params.add("seqNo");
                    params.add(getItemByKey(ItemKey.seqNo).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.subSeqNo).getCurrentValue())) {
                    sql.append("    AND a.subSeqNo = :subSeqNo");
                    params.add("subSeqNo");
                    params.add(getItemByKey(ItemKey.subSeqNo).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.format).getCurrentValue())) {
                    sql.append("    AND a.messageType = :messageType");
                    params.add("messageType");
                    params.add(getItemByKey(ItemKey.format).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.uuid).getCurrentValue())) {
                    // Surrounded by % on both sides, the entered UUID matches as a substring
                    // anywhere in a.uuid.
                    sql.append("    AND a.uuid LIKE '%' || :uuid || '%'");
                    params.add("uuid");
                    params.add(getItemByKey(ItemKey.uuid).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.fromBan).getCurrentValue())) {
                    sql.append("    AND a.fromPartyId = :fromPartyId");
                    params.add("fromPartyId");
                    params.add(getItemByKey(ItemKey.fromBan).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.toBan).getCurrentValue())) {
                    sql.append("    AND a.toPartyId = :toPartyId");
                    params.add("toPartyId");
                    params.add(getItemByKey(ItemKey.toBan).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.category).getCurrentValue())) {
                    sql.append("    AND a.categoryType = :categoryType");
                    params.add("categoryType");
                    params.add(getItemByKey(ItemKey.category).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.process).getCurrentValue())) {
                    sql.append("    AND a.processType = :processType");
                    params.add("processType");
                    params.add(getItemByKey(ItemKey.process).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.status).getCurrentValue())) {
                    sql.append("    AND a.status = :status");
                    params.add("status");
                    params.add(getItemByKey(ItemKey.status).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.io).getCurrentValue())) {
                    sql.append("    AND a.inOutBound = :ioType");
                    params.add("ioType");
                    params.add(getItemByKey(ItemKey.io).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.identifier).getCurrentValue())) {
                    sql.append("    AND a.invoiceIdentifier = :invoiceIdentifier");
                    params.add("invoiceIdentifier");
                    params.add(getItemByKey(ItemKey.identifier).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.filename).getCurrentValue())) {
                    // Keeps a log when any detail row with the same seqNo and subSeqNo has a
                    // filename containing the entered text; the log itself holds no filename
                    // column to test.
                    sql.append("    AND EXISTS(SELECT b.seqNo\n");
                    sql.append("                    FROM TurnkeyMessageLogDetailEntity b\n");
                    sql.append("                   WHERE a.seqNo = b.seqNo\n");
                    sql.append("                     AND a.subSeqNo = b.subSeqNo\n");
                    sql.append("                     AND b.filename LIKE '%' || :filename || '%'\n");
                    sql.append("              )\n");
                    params.add("filename");
                    params.add(getItemByKey(ItemKey.filename).getCurrentValue());
                }
                // Oldest first, ties broken by seqNo, so when the row cap applies it keeps the
                // earliest matches.
                sql.append(" ORDER BY a.messageDts, a.seqNo\n");
                int qryCount;
                // A parse failure falls back to 0, and 0 skips setMaxResults so every match is
                // returned; the acceptance and blank checks normally keep this a positive number.
                try {
                    qryCount = Integer.parseInt((String)getItemByKey(ItemKey.count).getCurrentValue());
                } catch (NumberFormatException ex) {
                    qryCount = 0;
                }

                // Execute the query
                EntityManager em = TkyEntityManager.getEntityManager();
                // A null EntityManager means no database connection is available; Dbs018 is
                // printed and no screen is pushed.
                if (em == null) {
                    InteractiveController.getOut().println(I18nMessage.M("Dbs018"));
                    return;
                }
                List<TurnkeyMessageLogEntity> msgLogList;
                try {
                    TypedQuery<TurnkeyMessageLogEntity> query = em.createQuery(sql.toString(), TurnkeyMessageLogEntity.class);
                    // Binds each name/value pair, stepping i by two through the list built above.
                    for (int i = 0; i < params.size(); i += 2) {
                        query.setParameter((String)params.get(i), params.get(i+1));
                    }
                    if (qryCount != 0) {
                        query.setMaxResults(qryCount);
                    }
                    // The result list is obtained before the finally block closes the
                    // EntityManager; the screens that follow only call getters on these entities.
                    msgLogList = query.getResultList();
                } finally {
                    em.close();
                }
                // Header labels are joined with single spaces, while MessageLogList pads each row
                // to fixed widths, so the header only roughly lines up with the columns.
                if (msgLogList.size() > 0) {
                    // Print the list title
                    String tit = String.format("%s %s %s %s %s %s %s %s",
                                               I18nMessage.M("Mgl001"),     // SeqNo
                                               I18nMessage.M("Mgl037"),     // Message Timestamp
                                               I18nMessage.M("Mgl005"),     // UUID
                                               I18nMessage.M("Mgl003"),     // Format
                                               I18nMessage.M("Mgl015"),     // Category
                                               I18nMessage.M("Mgl019"),     // Process
                                               I18nMessage.M("Mgl023"),     // Status
                                               I18nMessage.M("Mgl033"));    // Identifier
                    InteractiveController.getOut().println(tit);
                    // initial returns the screen itself, so it can be built and pushed in one
                    // expression; the entity list is passed as its key.
                    InteractiveController.getInstance().pushShowStack((new MessageLogList()).initial(msgLogList));
                } else {
                    InteractiveController.getOut().println(I18nMessage.M("Msg012"));
                }
            }
        }
    }
    /**
     * Message Logs Query Result
     */
    public static class MessageLogList extends OperateShow {
        /**
         * Expects the List of TurnkeyMessageLogEntity from MessageLogCond; each entity becomes one
         * execute row whose itemKey is the entity itself, which itemExecute later receives.
         */
        @Override
        public OperateShow initial(Object key) {
            @SuppressWarnings("unchecked")
            List<TurnkeyMessageLogEntity> msgLogList = (List<TurnkeyMessageLogEntity>)key;
            for (TurnkeyMessageLogEntity msgLog : msgLogList) {
                // Format message timestamp (yyyyMMddHHmmssSSS => yyyy-MM-dd HH:mm:ss)
                String msgDt;
                try {
                    // Strict parsing refuses stamps with out-of-range fields, such as minute 61;
                    // any ParseException leaves the time column blank rather than failing the
                    // whole list.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    formatter.setLenient(false);
                    Date dateTime = formatter.parse(msgLog.getMessageDts());
                    // Drops the milliseconds: a stamp ending 093015123 is shown with time
                    // 09:30:15.
                    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    msgDt = formatter2.format(dateTime);
                } catch (ParseException ex) {
                    msgDt = "";
                }
                // Output message log information
                OperateItem item = new OperateItem();
                item.type = OperateItem.ItemType.execute;
                // Fixed-width columns of 8, 19, 36, 5, 3, 8 and 1 characters, then the identifier
                // unpadded; %-Ns pads but never truncates, so a longer value pushes later columns
                // right.
                item.title = String.format("%-8s %-19s %-36s %-5s %-3s %-8s %1s %s",
                                           msgLog.getSeqNo(),
                                           msgDt,
                                           msgLog.getUuid(),
                                           msgLog.getMessageType(),
                                           msgLog.getCategoryType(),
                                           msgLog.getProcessType(),
                                           msgLog.getStatus(),
                                           msgLog.getInvoiceIdentifier());
                item.itemKey = msgLog;
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Mgl046");     // Einvoice Menu	Query	Message Log	Result
            return this;
        }
        /**
         * Opens the master screen for the chosen row; itemKey is the TurnkeyMessageLogEntity
         * stored by initial.
         */
        @Override
        public void itemExecute(Object itemKey) {
            MessageLogMaster show = new MessageLogMaster();
            show.initial(itemKey);
            InteractiveController.getInstance().pushShowStack(show);
        }
    }
    /**
     * Message Log Detail
     */
    public static class MessageLogMaster extends OperateShow {
        /**
         * Order must match c_titleList, since initial maps titles to keys by index.
         */
        public enum ItemKey {
            seqNo,
            subSeqNo,
            uuid,
            format,
            category,
            process,
            fromPartyId,
            toPartyId,
            messageDts,
            length,
            status,
            io,
            fromRoutingId,
            toRoutingId,
            identifier
        };
        public static final String[] c_titleList = {
            I18nMessage.M("Mgl001"),    // Internal Sequence Number (Master)
            I18nMessage.M("Mgl002"),    // Internal Sequence Number (Sub)
            I18nMessage.M("Mgl005"),    // UUID
            I18nMessage.M("Mgl003"),    // Message Format
            I18nMessage.M("Mgl015"),    // Category Type
            I18nMessage.M("Mgl019"),    // Process Type
            I18nMessage.M("Mgl012"),    // From BAN
            I18nMessage.M("Mgl013"),    // To BAN
            I18nMessage.M("Mgl037"),    // Message Timestamp
            I18nMessage.M("Mgl054"),    // Message Length
            I18nMessage.M("Mgl023"),    // Status
            I18nMessage.M("Mgl030"),    // Inbound/Outbound
            I18nMessage.M("Mgl047"),    // From Routing ID
            I18nMessage.M("Mgl048"),    // To Routing ID
            I18nMessage.M("Mgl033")     // Invoice Identifier
        };

        /**
         * Shows every field of one message log: plain text rows, except category, process, status
         * and io, which reuse the MessageLogCond option arrays so codes appear with their labels.
         * It then loads the detail rows and event rows sharing the log's seqNo and subSeqNo and
         * appends them as execute rows below the fields.
         */
        @Override
        public OperateShow initial(Object key) {
            TurnkeyMessageLogEntity msgLog = (TurnkeyMessageLogEntity)key;
            // Output message log information
            for (int i = 0; i < c_titleList.length; i++) {
                OperateItem item = new OperateItem();
                item.type = OperateItem.ItemType.itemText;
                item.title = c_titleList[i];
                item.itemKey = ItemKey.values()[i];
                item.oldValue = "";
                switch ((ItemKey)item.itemKey) {
                case seqNo:                     // seqNo
                    item.oldValue = msgLog.getSeqNo();
                    break;
                case subSeqNo:                  // subSeqNo
                    item.oldValue = msgLog.getSubSeqNo();
                    break;
                case uuid:                      // uuid
                    item.oldValue = msgLog.getUuid();
                    break;
                case format:                    // format
                    item.oldValue = msgLog.getMessageType();
                    break;
                case category:                  // category
                    item.type = OperateItem.ItemType.itemSelect;
                    item.selectOptions = MessageLogCond.c_categoryOptions;
                    item.oldValue = msgLog.getCategoryType();
                    break;
                case process:                   // process
                    item.type = OperateItem.ItemType.itemSelect;
                    item.selectOptions = MessageLogCond.c_processOptions;
                    item.oldValue = msgLog.getProcessType();
                    break;
                case fromPartyId:               // fromPartyId
                    item.oldValue = msgLog.getFromPartyId();
                    break;
                case toPartyId:                 // toPartyId
                    item.oldValue = msgLog.getToPartyId();
                    break;
                case messageDts:                // messageDts
                    item.oldValue = msgLog.getMessageDts();
                    break;
                case length:                    // length
                    item.oldValue = msgLog.getCharacterCount();
                    break;
                case status:                    // status
                    item.type = OperateItem.ItemType.itemSelect;
                    item.selectOptions = MessageLogCond.c_statusOptions;
                    item.oldValue = msgLog.getStatus();
                    break;
                case io:                        // io
                    item.type = OperateItem.ItemType.itemSelect;
                    item.selectOptions = MessageLogCond.c_ioOptions;
                    item.oldValue = msgLog.getInOutBound();
                    break;
                case fromRoutingId:             // fromRoutingId
                    item.oldValue = msgLog.getFromRoutingId();
                    break;
                case toRoutingId:               // toRoutingId
                    item.oldValue = msgLog.getToRoutingId();
                    break;
                case identifier:            // identifier
                    item.oldValue = msgLog.getInvoiceIdentifier();
                    break;
                default:
                    break;
                }
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Mgl049");     // Einvoice Menu	Query	Message Log	Result Master
            // Search list of Message Log Process Details and Event Log
            EntityManager em = TkyEntityManager.getEntityManager();
            // Without an EntityManager the screen is still returned with its field rows, just
            // without detail and event rows.
            if (em == null) {
                InteractiveController.getOut().println(I18nMessage.M("Dbs018"));
                return this;
            }
            List<TurnkeyMessageLogDetailEntity> msgLogDetailList;
            List<TurnkeySyseventLogEntity> eventLogList;
            try {
                // Detail rows in processDts order; both queries filter on the same seqNo and
                // subSeqNo pair as the displayed log.
                msgLogDetailList = em.createQuery("SELECT t FROM TurnkeyMessageLogDetailEntity t WHERE seqNo = :seqNo AND subSeqNo = :subSeqNo ORDER BY processDts", TurnkeyMessageLogDetailEntity.class)
                                     .setParameter("seqNo", msgLog.getSeqNo())
                                     .setParameter("subSeqNo", msgLog.getSubSeqNo())
                                     .getResultList();
                // Built without a result class, so the list is raw; each element is used as a
                // TurnkeySyseventLogEntity in the loop below.
                eventLogList = em.createQuery("SELECT t FROM TurnkeySyseventLogEntity t WHERE seqNo = :seqNo AND subSeqNo = :subSeqNo ORDER by eventDts")
                                 .setParameter("seqNo", msgLog.getSeqNo())
                                 .setParameter("subSeqNo", msgLog.getSubSeqNo())
                                 .getResultList();
            } finally {
                // Closed whether or not a query throws; both lists are already filled when the
                // loops below read them.
                em.close();
            }
            for (TurnkeyMessageLogDetailEntity msgLogDetail : msgLogDetailList) {
                OperateItem item = new OperateItem();
                item.type = OperateItem.ItemType.execute;
                // Detail rows show task, process timestamp and status in widths 11, 17 and 1.
                item.title = String.format("%-11s %-17s %-1s", msgLogDetail.getTask(), msgLogDetail.getProcessDts(), msgLogDetail.getStatus());
                item.itemKey = msgLogDetail;
                m_itemList.add(item);
            }
            for (TurnkeySyseventLogEntity eventLog : eventLogList) {
                OperateItem item = new OperateItem();
                item.type = OperateItem.ItemType.execute;
                // Event rows put the literal Event in the task column so they line up with the
                // detail rows; itemExecute tells the two kinds apart by the entity type stored in
                // itemKey.
                item.title = String.format("%-11s %-17s %-3s", "Event", eventLog.getEventDts(), eventLog.getErrorCode());
                item.itemKey = eventLog;
                m_itemList.add(item);
            }
            return this;
        }
        /**
         * Only the appended detail and event rows can be chosen; the field rows, built as itemText
         * or itemSelect, cannot.
         */
        @Override
        public boolean itemChoosable(Object itemKey) {
            OperateItem item = getItemByKey(itemKey);
            return item.type == OperateItem.ItemType.execute;
        }
        /**
         * Dispatches on the key's runtime type: a detail entity opens MessageLogDetail, an event
         * entity opens EventLogMaster, and any other key does nothing.
         */
        @Override
        public void itemExecute(Object itemKey) {
            if (itemKey instanceof TurnkeyMessageLogDetailEntity) {
                InteractiveController.getInstance().pushShowStack((new MessageLogDetail()).initial(itemKey));
            } else if (itemKey instanceof TurnkeySyseventLogEntity) {
                InteractiveController.getInstance().pushShowStack((new EventLogMaster()).initial(itemKey));
            }
        }
    }
    /**
     * Detail of Sub Sequence Message Log
     */
    public static class MessageLogDetail extends OperateShow {
        /**
         * Paired with c_titleList by position, like the other screens.
         */
        public enum ItemKey {
            seqNo,
            subSeqNo,
            processDts,
            task,
            status,
            filename
        };
        public static final String[] c_titleList = {
            I18nMessage.M("Mgl001"),    // Internal Sequence Number (Master)
            I18nMessage.M("Mgl002"),    // Internal Sequence Number (Sub)
            I18nMessage.M("Mgl042"),    // Process DateTime
            I18nMessage.M("Mgl050"),    // Task
            I18nMessage.M("Mgl023"),    // Status
            I18nMessage.M("Mgl034")     // Filename
        };

        /**
         * Read-only view of one TurnkeyMessageLogDetailEntity; only status is a select row,
         * reusing the message status options so its code shows a label.
         */
        @Override
        public OperateShow initial(Object key) {
            TurnkeyMessageLogDetailEntity msgLogDetail = (TurnkeyMessageLogDetailEntity)key;
            // Output message log information
            for (int i = 0; i < c_titleList.length; i++) {
                OperateItem item = new OperateItem();
                item.type = OperateItem.ItemType.itemText;
                item.title = c_titleList[i];
                item.itemKey = ItemKey.values()[i];
                item.oldValue = "";
                switch ((ItemKey)item.itemKey) {
                case seqNo:                 // seqNo
                    item.oldValue = msgLogDetail.getSeqNo();
                    break;
                case subSeqNo:              // subSeqNo
                    item.oldValue = msgLogDetail.getSubSeqNo();
                    break;
                case processDts:            // processDts
                    item.oldValue = msgLogDetail.getProcessDts();
                    break;
                case task:                  // task
                    item.oldValue = msgLogDetail.getTask();
                    break;
                case status:                // status
                    item.type = OperateItem.ItemType.itemSelect;
                    item.selectOptions = MessageLogCond.c_statusOptions;
                    item.oldValue = msgLogDetail.getStatus();
                    break;
                case filename:              // filename
                    item.oldValue = msgLogDetail.getFilename();
                    break;
                default:
                    break;
                }
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Mgl051");     // Einvoice Menu	Query	Message Log	Detail
            return this;
        }
        /**
         * No row can be chosen, so the screen is display only and needs no itemExecute.
         */
        @Override
        public boolean itemChoosable(Object itemKey) {
            return false;
        }
    }
    /**
     * Events Query Condition
     */
    public static class EventLogCond extends OperateShow {
        /**
         * Positions must match c_titleList and c_typeList; errorCode is the single itemSelect row
         * and query the execute row.
         */
        public enum ItemKey {
            seqNo,
            subSeqNo,
            partyId,
            uuid,
            errorCode,
            beginDate,
            beginTime,
            endDate,
            endTime,
            count,
            query
        };
        public static final String[] c_titleList = {
            I18nMessage.M("Sel001"),    // Internal Sequence Number (Master)
            I18nMessage.M("Sel002"),    // Internal Sequence Number (Sub)
            I18nMessage.M("Sel003"),    // Party ID (BAN)
            I18nMessage.M("Sel005"),    // UUID
            I18nMessage.M("Sel012"),    // Error Code
            I18nMessage.M("Sel025"),    // Begin Date
            I18nMessage.M("Sel006"),    // Begin Time
            I18nMessage.M("Sel026"),    // End Date
            I18nMessage.M("Sel013"),    // End Time
            I18nMessage.M("Sel004"),    // Query Count
            I18nMessage.M("Btn009")     // Query
        };
        public static final OperateItem.ItemType[] c_typeList = {
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.execute
        };
        /**
         * Values are the error code strings compared exactly with a.errorCode, and each label puts
         * the code before its localized text. The blank first entry means any code. EventLogMaster
         * reuses this array to display a stored code.
         */
        public static final OperateItem.SelectOption[] c_errorCodeOptions = {
            new OperateItem.SelectOption("", ""),
            new OperateItem.SelectOption("-001", "-001:" + I18nMessage.M("Err001")),
            new OperateItem.SelectOption("-002", "-002:" + I18nMessage.M("Err002")),
            new OperateItem.SelectOption("-003", "-003:" + I18nMessage.M("Err003")),
            new OperateItem.SelectOption("-004", "-004:" + I18nMessage.M("Err004")),
            new OperateItem.SelectOption("-005", "-005:" + I18nMessage.M("Err005")),
            new OperateItem.SelectOption("-006", "-006:" + I18nMessage.M("Err006")),
            new OperateItem.SelectOption("-007", "-007:" + I18nMessage.M("Err007")),
            new OperateItem.SelectOption("-008", "-008:" + I18nMessage.M("Err008")),
            new OperateItem.SelectOption("-009", "-009:" + I18nMessage.M("Err009")),
            new OperateItem.SelectOption("-010", "-010:" + I18nMessage.M("Err010")),
            new OperateItem.SelectOption("-011", "-011:" + I18nMessage.M("Err011")),
            new OperateItem.SelectOption("-012", "-012:" + I18nMessage.M("Err012")),
            new OperateItem.SelectOption("-013", "-013:" + I18nMessage.M("Err013")),
            new OperateItem.SelectOption("-014", "-014:" + I18nMessage.M("Err014")),
            new OperateItem.SelectOption("-015", "-015:" + I18nMessage.M("Err015")),
            new OperateItem.SelectOption("-016", "-016:" + I18nMessage.M("Err016")),
            new OperateItem.SelectOption("-017", "-017:" + I18nMessage.M("Err017")),
            new OperateItem.SelectOption("-018", "-018:" + I18nMessage.M("Err018")),
            new OperateItem.SelectOption("-019", "-019:" + I18nMessage.M("Err019")),
            new OperateItem.SelectOption("-020", "-020:" + I18nMessage.M("Err020")),
            new OperateItem.SelectOption("-021", "-021:" + I18nMessage.M("Err021")),
            new OperateItem.SelectOption("-022", "-022:" + I18nMessage.M("Err022")),
            new OperateItem.SelectOption("-023", "-023:" + I18nMessage.M("Err023")),
            new OperateItem.SelectOption("-024", "-024:" + I18nMessage.M("Err024")),
            new OperateItem.SelectOption("-025", "-025:" + I18nMessage.M("Err025")),
            new OperateItem.SelectOption("-026", "-026:" + I18nMessage.M("Err026")),
            new OperateItem.SelectOption("-027", "-027:" + I18nMessage.M("Err027")),
            new OperateItem.SelectOption("-028", "-028:" + I18nMessage.M("Err028")),
            new OperateItem.SelectOption("-029", "-029:" + I18nMessage.M("Err029")),
            new OperateItem.SelectOption("-999", "-999:" + I18nMessage.M("Err999"))
        };

        /**
         * Same defaults as the message log condition screen: yesterday 00:00 to today 23:59, blank
         * error code and a 1000-row cap; the key argument is unused.
         */
        @Override
        public OperateShow initial(Object key) {
            for (int i = 0; i < c_titleList.length; i++) {
                OperateItem item = new OperateItem();
                item.type = c_typeList[i];
                item.title = c_titleList[i];
                item.itemKey = ItemKey.values()[i];
                item.oldValue = "";
                Calendar date = new GregorianCalendar();
                switch ((ItemKey)item.itemKey) {
                case beginDate:                             // Begin Date: yesterday
                    date.add(Calendar.DATE, -1);
                    item.oldValue = String.format("%tY/%tm/%td", date, date, date);
                    break;
                case endDate:                               // End Date: today
                    date.add(Calendar.DATE, 0);
                    item.oldValue = String.format("%tY/%tm/%td", date, date, date);
                    break;
                case beginTime:                             // Begin Time: 00:00
                    item.oldValue = "00:00";
                    break;
                case endTime:                               // End Time: 23:59
                    item.oldValue = "23:59";
                    break;
                case errorCode:                             // Error Code: blank
                    item.selectOptions = c_errorCodeOptions;
                    item.oldValue = c_errorCodeOptions[0].value;
                    break;
                case count:                                 // Query Count: 1000
                    item.oldValue = "1000";
                    break;
                default:
                    break;
                }
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Menu202");          // Einvoice Menu	Query	Events
            m_helpFile = FunctionCode.SysLog.getFilename(); // Query Event (SysLog)
            return this;
        }
        /**
         * Same rules as MessageLogCond: dates and times must parse, count must be a positive int,
         * and seqNo, subSeqNo, partyId and uuid are capped at 8, 5, 10 and 40 characters.
         */
        @Override
        public boolean itemValueAcceptable(Object itemKey, Object newValue) {
            if (!(itemKey instanceof ItemKey)) return true;
            switch ((ItemKey)itemKey) {
            case beginDate:
            case endDate:
                if (convertDate((String)newValue, null) == null) {
                    return false;
                }
                break;
            case beginTime:
            case endTime:
                if (convertTime((String)newValue, null) == null) {
                    return false;
                }
                break;
            case count:
                try {
                    int count = Integer.parseInt((String)newValue);
                    if (count <= 0) {
                        return false;
                    }
                } catch (NumberFormatException ex) {
                    return false;
                }
                break;
            case seqNo:
                if (newValue.toString().length() > 8) {      // Event Log The length of the SequenceNo column exceed 8
                    InteractiveController.getOut().println(I18nMessage.M("Sel001") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case subSeqNo:
                if (newValue.toString().length() > 5) {   // Event Log The length of the SubSequenceNo column exceed 5
                    InteractiveController.getOut().println(I18nMessage.M("Sel002") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case partyId:
                if (newValue.toString().length() > 10) {    // Event Log The length of the PartyID column exceed 10
                    InteractiveController.getOut().println(I18nMessage.M("Sel003") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case uuid:
                if (newValue.toString().length() > 40) {       // Event Log The length of the UUID column exceed 40
                    InteractiveController.getOut().println(I18nMessage.M("Sel005") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            default:
                break;
            }
            return true;
        }
        /**
         * Normalizes dates and times after storage so itemExecute can strip separators into
         * fixed-width timestamp bounds.
         */
        @Override
        public void itemValueChanged(Object itemKey) {
            if (!(itemKey instanceof ItemKey)) return;
            switch ((ItemKey)itemKey) {
            case beginDate:
            case endDate:
                OperateItem item = getItemByKey(itemKey);
                item.changeValue(convertDate((String)item.getCurrentValue(), null));
                break;
            case beginTime:
            case endTime:
                item = getItemByKey(itemKey);
                item.changeValue(convertTime((String)item.getCurrentValue(), null));
                break;
            default:
                break;
            }
        }
        /**
         * Same order of checks as the message screen, with messages Sel034, Sel019 and Sel020.
         */
        public boolean itemValueIsBlank() {
            if (getItemByKey(ItemKey.count).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Sel034"));
                return true;
            }
            if (getItemByKey(ItemKey.beginDate).getCurrentValue().toString().isBlank() ||
                getItemByKey(ItemKey.endTime).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Sel019"));
                return true;
            }
            if (getItemByKey(ItemKey.endDate).getCurrentValue().toString().isBlank() ||
                getItemByKey(ItemKey.beginTime).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Sel020"));
                return true;
            }
            return false;
        }
        /**
         * Same build, bind and run flow as MessageLogCond.itemExecute, against
         * TurnkeySyseventLogEntity and its eventDts string column.
         */
        @Override
        public void itemExecute(Object itemKey) {
            if (itemKey == ItemKey.query) {
                if (itemValueIsBlank()) return;
                // Construct the query
                StringBuilder sql = new StringBuilder();
                sql.append(" SELECT a\n");
                sql.append("   FROM TurnkeySyseventLogEntity a\n");
                sql.append("  WHERE a.eventDts >= :startDate\n");
                sql.append("    AND a.eventDts < :endDate\n");
                List<Object> params = new ArrayList<Object>();
                // Bounds are built exactly as on the message screen: 00000 after the begin minute
                // and 99999 after the end minute, compared with >= and <.
                String startDate = ((String)getItemByKey(ItemKey.beginDate).getCurrentValue()).replaceAll("/", "") + ((String)getItemByKey(ItemKey.beginTime).getCurrentValue()).replaceAll(":", "") + "00000";
                params.add("startDate");
                params.add(startDate);
                String endDate = ((String)getItemByKey(ItemKey.endDate).getCurrentValue()).replaceAll("/", "") + ((String)getItemByKey(ItemKey.endTime).getCurrentValue()).replaceAll(":", "") + "99999";
                params.add("endDate");
                params.add(endDate);
                if (!"".equals(getItemByKey(ItemKey.seqNo).getCurrentValue())) {
                    sql.append("    AND a.seqNo = :seqNo");
                    params.add("seqNo");
                    params.add(getItemByKey(ItemKey.seqNo).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.subSeqNo).getCurrentValue())) {
                    sql.append("    AND a.subSeqNo = :subSeqNo");
                    params.add("subSeqNo");
                    params.add(getItemByKey(ItemKey.subSeqNo).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.partyId).getCurrentValue())) {
                    sql.append("    AND a.partyId = :partyId");
                    params.add("partyId");
                    params.add(getItemByKey(ItemKey.partyId).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.uuid).getCurrentValue())) {
                    // Here the entered value is the whole LIKE pattern with no added %, so it
                    // matches exactly unless the text itself contains % or _.
                    sql.append("    AND a.uuid LIKE :uuid");
                    params.add("uuid");
                    params.add(getItemByKey(ItemKey.uuid).getCurrentValue());
                }
                if (!"".equals(getItemByKey(ItemKey.errorCode).getCurrentValue())) {
                    sql.append("    AND a.errorCode = :errorCode");
                    params.add("errorCode");
                    params.add(getItemByKey(ItemKey.errorCode).getCurrentValue());
                }
                // Oldest events first; with the row cap this keeps the earliest matches.
                sql.append(" ORDER BY a.eventDts, a.seqNo\n");
                int qryCount;
                try {
                    qryCount = Integer.parseInt((String)getItemByKey(ItemKey.count).getCurrentValue());
                } catch (NumberFormatException ex) {
                    qryCount = 0;
                }

                // Execute the query
                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) {
                    InteractiveController.getOut().println(I18nMessage.M("Dbs018"));
                    return;
                }
                List<TurnkeySyseventLogEntity> eventLogList;
                try {
                    TypedQuery<TurnkeySyseventLogEntity> query = em.createQuery(sql.toString(), TurnkeySyseventLogEntity.class);
                    for (int i = 0; i < params.size(); i += 2) {
                        query.setParameter((String)params.get(i), params.get(i+1));
                    }
                    if (qryCount != 0) {
                        query.setMaxResults(qryCount);
                    }
                    eventLogList = query.getResultList();
                } finally {
                    em.close();
                }
                if (eventLogList.size() > 0) {
                    // Print the list title
                    String tit = String.format("%s %s %s %s",
                                               I18nMessage.M("Sel001"),     // SeqNo
                                               I18nMessage.M("Sel016"),     // Event DateTime
                                               I18nMessage.M("Sel005"),     // UUID
                                               I18nMessage.M("Sel012"));    // ErrCode
                    InteractiveController.getOut().println(tit);
                    // Pushes the event list screen with the entity list as its key.
                    InteractiveController.getInstance().pushShowStack((new EventLogList()).initial(eventLogList));
                } else {
                    InteractiveController.getOut().println(I18nMessage.M("Msg012"));
                }
            }
        }
    }
    /**
     * Events Query Result
     */
    public static class EventLogList extends OperateShow {
        /**
         * Turns each TurnkeySyseventLogEntity into an execute row keyed by the entity; an eventDts
         * that fails strict yyyyMMddHHmmssSSS parsing shows a blank time.
         */
        @Override
        public OperateShow initial(Object key) {
            @SuppressWarnings("unchecked")
            List<TurnkeySyseventLogEntity> eventLogList = (List<TurnkeySyseventLogEntity>)key;
            for (TurnkeySyseventLogEntity eventLog : eventLogList) {
                // Format event timestamp (yyyyMMddHHmmssSSS => yyyy-MM-dd HH:mm:ss)
                String eventDt;
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                    formatter.setLenient(false);
                    Date dateTime = formatter.parse(eventLog.getEventDts());
                    SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    eventDt = formatter2.format(dateTime);
                } catch (ParseException ex) {
                    eventDt = "";
                }
                // Output event log information
                OperateItem item = new OperateItem();
                item.type = OperateItem.ItemType.execute;
                // Columns are 8, 19, 36 and 3 characters wide, padded but not truncated.
                item.title = String.format("%-8s %-19s %-36s %-3s",
                                           eventLog.getSeqNo(),
                                           eventDt,
                                           eventLog.getUuid(),
                                           eventLog.getErrorCode());
                item.itemKey = eventLog;
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Sel027");     // Einvoice Menu	Query	Event	Result
            return this;
        }
        /**
         * Opens EventLogMaster for the chosen event; itemKey is the entity stored by initial.
         */
        @Override
        public void itemExecute(Object itemKey) {
            EventLogMaster show = new EventLogMaster();
            show.initial(itemKey);
            InteractiveController.getInstance().pushShowStack(show);
        }
    }
    /**
     * Event Detail
     */
    public static class EventLogMaster extends OperateShow {
        /**
         * Matches c_titleList by position, including the six message rows at the end.
         */
        public enum ItemKey {
            seqNo,
            subSeqNo,
            partyId,
            uuid,
            eventDts,
            errorCode,
            information1,
            information2,
            information3,
            message1,
            message2,
            message3,
            message4,
            message5,
            message6
        };
        public static final String[] c_titleList = {
            I18nMessage.M("Sel001"),    // Internal Sequence Number (Master)
            I18nMessage.M("Sel002"),    // Internal Sequence Number (Sub)
            I18nMessage.M("Sel003"),    // Party ID (BAN)
            I18nMessage.M("Sel005"),    // UUID
            I18nMessage.M("Sel016"),    // Event DateTime
            I18nMessage.M("Sel012"),    // Error Code
            I18nMessage.M("Sel021"),    // Information-1
            I18nMessage.M("Sel022"),    // Information-2
            I18nMessage.M("Sel023"),    // Information-3
            I18nMessage.M("Sel017"),
            I18nMessage.M("Sel028"),
            I18nMessage.M("Sel029"),
            I18nMessage.M("Sel030"),
            I18nMessage.M("Sel031"),
            I18nMessage.M("Sel032")
        };

        /**
         * Lists every field of one event as a text row; errorCode is a select row using the
         * EventLogCond options so the code shows its description.
         */
        @Override
        public OperateShow initial(Object key) {
            TurnkeySyseventLogEntity eventLog = (TurnkeySyseventLogEntity)key;
            // Output event log information
            for (int i = 0; i < c_titleList.length; i++) {
                OperateItem item = new OperateItem();
                item.type = OperateItem.ItemType.itemText;
                item.title = c_titleList[i];
                item.itemKey = ItemKey.values()[i];
                item.oldValue = "";
                switch ((ItemKey)item.itemKey) {
                case seqNo:                     // seqNo
                    item.oldValue = eventLog.getSeqNo();
                    break;
                case subSeqNo:                  // subSeqNo
                    item.oldValue = eventLog.getSubSeqNo();
                    break;
                case partyId:                   // partyId
                    item.oldValue = eventLog.getPartyId();
                    break;
                case uuid:                      // uuid
                    item.oldValue = eventLog.getUuid();
                    break;
                case eventDts:                  // eventDts
                    item.oldValue = eventLog.getEventDts();
                    break;
                case errorCode:                 // errorCode
                    item.type = OperateItem.ItemType.itemSelect;
                    item.selectOptions = EventLogCond.c_errorCodeOptions;
                    item.oldValue = eventLog.getErrorCode();
                    break;
                case information1:              // information1
                    item.oldValue = eventLog.getInformation1();
                    break;
                case information2:              // information2
                    item.oldValue = eventLog.getInformation2();
                    break;
                case information3:              // information3
                    item.oldValue = eventLog.getInformation3();
                    break;
                case message1:                  // message1
                    item.oldValue = eventLog.getMessage1();
                    break;
                case message2:                  // message2
                    item.oldValue = eventLog.getMessage2();
                    break;
                case message3:                  // message3
                    item.oldValue = eventLog.getMessage3();
                    break;
                case message4:                  // message4
                    item.oldValue = eventLog.getMessage4();
                    break;
                case message5:                  // message5
                    item.oldValue = eventLog.getMessage5();
                    break;
                case message6:                  // message6
                    item.oldValue = eventLog.getMessage6();
                    break;
                default:
                    break;
                }
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Sel033");     // Einvoice Menu	Query	Event	Detail
            return this;
        }
        /**
         * Display only: no row on this screen can be chosen.
         */
        @Override
        public boolean itemChoosable(Object itemKey) {
            return false;
        }
    }

    /**
     * Message Logs Report Generate Condition
     */
    public static class MessageLogReport extends OperateShow {
        /**
         * Positions pair with c_titleList and c_typeList; genReport is the single itemCheck row
         * and decides whether reportFile is used.
         */
        public enum ItemKey {
            beginDate,
            beginTime,
            endDate,
            endTime,
            fromBan,
            toBan,
            category,
            process,
            message,
            status,
            io,
            filename,
            genReport,
            reportFile,
            query
        };
        public static final String[] c_titleList = {
            I18nMessage.M("Sta047"),    // Begin Date
            I18nMessage.M("Sta003"),    // Begin Time
            I18nMessage.M("Sta048"),    // End Date
            I18nMessage.M("Sta017"),    // End Time
            I18nMessage.M("Sta001"),    // From BAN
            I18nMessage.M("Sta002"),    // To BAN
            I18nMessage.M("Sta009"),    // Category Type
            I18nMessage.M("Sta013"),    // Process Type
            I18nMessage.M("Sta018"),    // Message Format Spacing
            I18nMessage.M("Sta019"),    // Status
            I18nMessage.M("Sta026"),    // Inbound/Outbound
            I18nMessage.M("Sta029"),    // Filename
            I18nMessage.M("Sta031"),    // Generate Report
            I18nMessage.M("Sta032"),    // Report Filename
            I18nMessage.M("Btn009")     // Query
        };
        public static final OperateItem.ItemType[] c_typeList = {
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemSelect,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.itemCheck,
            OperateItem.ItemType.itemText,
            OperateItem.ItemType.execute
        };
        /**
         * Defaults to yesterday 00:00 through tomorrow 00:00, covering all of yesterday and today,
         * with blank selects and report generation switched off. Unlike the query screens there is
         * no count row.
         */
        @Override
        public OperateShow initial(Object key) {
            for (int i = 0; i < c_titleList.length; i++) {
                OperateItem item = new OperateItem();
                item.type = c_typeList[i];
                item.title = c_titleList[i];
                item.itemKey = ItemKey.values()[i];
                item.oldValue = "";
                Calendar date = new GregorianCalendar();
                switch ((ItemKey)item.itemKey) {
                case beginDate:                             // Begin Date: yesterday
                    date.add(Calendar.DATE, -1);
                    item.oldValue = String.format("%tY/%tm/%td", date, date, date);
                    break;
                case endDate:                               // End Date: tomorrow
                    // Tomorrow rather than today because the end time defaults to 00:00, not
                    // 23:59, so the end instant is the start of tomorrow.
                    date.add(Calendar.DATE, 1);
                    item.oldValue = String.format("%tY/%tm/%td", date, date, date);
                    break;
                case beginTime:                             // Begin Time: 00:00
                case endTime:
                    item.oldValue = "00:00";
                    break;
                case category:                              // Category Type: blank
                    item.selectOptions = MessageLogCond.c_categoryOptions;
                    item.oldValue = MessageLogCond.c_categoryOptions[0].value;
                    break;
                case process:                               // Process Type: blank
                    item.selectOptions = MessageLogCond.c_processOptions;
                    item.oldValue = MessageLogCond.c_processOptions[0].value;
                    break;
                case io:                                    // Inbound/Outbound: blank
                    item.selectOptions = MessageLogCond.c_ioOptions;
                    item.oldValue = MessageLogCond.c_ioOptions[0].value;
                    break;
                case status:                                // Status: blank
                    item.selectOptions = MessageLogCond.c_statusOptions;
                    item.oldValue = MessageLogCond.c_statusOptions[0].value;
                    break;
                case genReport:                             // Generate Report: false
                    // Holds a Boolean; itemValueIsBlank and itemExecute cast the current value to
                    // boolean, so this check row must hold a Boolean.
                    item.oldValue = Boolean.valueOf(false);
                    break;
                default:
                    break;
                }
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Menu203");          // Einvoice Menu	Query	Statistic of Message Log
            m_helpFile = FunctionCode.StatisticMsgLog.getFilename();    // Statistic Message Log (StatisticMsgLog)
            return this;
        }
        /**
         * Dates and times must parse; BANs and message format are capped at 10 characters,
         * filename and report file at 300. Cap rejections print the title plus Msg030.
         */
        @Override
        public boolean itemValueAcceptable(Object itemKey, Object newValue) {
            if (!(itemKey instanceof ItemKey)) return true;
            switch ((ItemKey)itemKey) {
            case beginDate:
            case endDate:
                if (convertDate((String)newValue, null) == null) {
                    return false;
                }
                break;
            case beginTime:
            case endTime:
                if (convertTime((String)newValue, null) == null) {
                    return false;
                }
                break;
            case fromBan:
                if (newValue.toString().length() > 10) {     // Message Statistics The length of the FromPartyId column exceed 10
                    InteractiveController.getOut().println(I18nMessage.M("Sta001") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case toBan:
                if (newValue.toString().length() > 10) {    // Message Statistics The length of the ToPartyId column exceed 10
                    InteractiveController.getOut().println(I18nMessage.M("Sta002") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case message:
                if (newValue.toString().length() > 10) {    // Message Statistics The length of the FormatSpacing column exceed 10
                    InteractiveController.getOut().println(I18nMessage.M("Sta018") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case filename:
                if (newValue.toString().length() > 300) {
                    InteractiveController.getOut().println(I18nMessage.M("Sta029") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            case reportFile:
                if (newValue.toString().length() > 300) {
                    InteractiveController.getOut().println(I18nMessage.M("Sta032") + I18nMessage.M("Msg030"));
                    return false;
                }
                break;
            default:
                break;
            }
            return true;
        }
        @Override
        public void itemValueChanged(Object itemKey) {
            if (!(itemKey instanceof ItemKey)) return;
            switch ((ItemKey)itemKey) {
            case beginDate:
            case endDate:
                OperateItem item = getItemByKey(itemKey);
                item.changeValue(convertDate((String)item.getCurrentValue(), null));
                break;
            case beginTime:
            case endTime:
                item = getItemByKey(itemKey);
                item.changeValue(convertTime((String)item.getCurrentValue(), null));
                break;
            default:
                break;
            }
        }
        /**
         * Begin date or end time blank prints Sta040, end date or begin time blank prints Sta041,
         * and a ticked genReport with a blank report file prints Sta035; the first failing check
         * returns true.
         */
        public boolean itemValueIsBlank() {
            if (getItemByKey(ItemKey.beginDate).getCurrentValue().toString().isBlank() ||
                getItemByKey(ItemKey.endTime).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Sta040"));
                return true;
            }
            if (getItemByKey(ItemKey.endDate).getCurrentValue().toString().isBlank() ||
                getItemByKey(ItemKey.beginTime).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Sta041"));
                return true;
            }
            // The cast unboxes the check row's Boolean; while it is unticked the report file may
            // stay blank.
            if ((boolean)getItemByKey(ItemKey.genReport).getCurrentValue() &&
                getItemByKey(ItemKey.reportFile).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Sta035"));
                return true;
            }
            return false;
        }
        /**
         * Runs no query itself: turns the conditions into two Calendars and a set of strings and
         * hands them to StatMessageLogView.generateReport, then prints the returned count.
         */
        @Override
        public void itemExecute(Object itemKey) {
            if (itemKey == ItemKey.query) {
                if (itemValueIsBlank()) return;

                // Given a calendar, convertDate and convertTime write into it; year, month, day,
                // hour and minute are set, while seconds and milliseconds keep the values from
                // when the calendar was created.
                Calendar start = new GregorianCalendar();
                convertDate((String)getItemByKey(ItemKey.beginDate).getCurrentValue(), start);
                convertTime((String)getItemByKey(ItemKey.beginTime).getCurrentValue(), start);
                Calendar end = new GregorianCalendar();
                convertDate((String)getItemByKey(ItemKey.endDate).getCurrentValue(), end);
                convertTime((String)getItemByKey(ItemKey.endTime).getCurrentValue(), end);
                String fromPartyId = (String)getItemByKey(ItemKey.fromBan).getCurrentValue();
                String toPartyId = (String)getItemByKey(ItemKey.toBan).getCurrentValue();
                String category = (String)getItemByKey(ItemKey.category).getCurrentValue();
                String process = (String)getItemByKey(ItemKey.process).getCurrentValue();
                String message = (String)getItemByKey(ItemKey.message).getCurrentValue();
                String status = (String)getItemByKey(ItemKey.status).getCurrentValue();
                String io = (String)getItemByKey(ItemKey.io).getCurrentValue();
                String filename = (String)getItemByKey(ItemKey.filename).getCurrentValue();
                // null when genReport is off; the message printed after the call depends on
                // whether this is null.
                String reportFile = (boolean)getItemByKey(ItemKey.genReport).getCurrentValue() ? (String)getItemByKey(ItemKey.reportFile).getCurrentValue() : null;
                try {
                    // A count above zero is printed after Sta034 when a report file was requested,
                    // or after Msg001 otherwise; zero prints Msg012.
                    long count = StatMessageLogView.generateReport(reportFile, start, end, fromPartyId, toPartyId, category, process, message, status, io, filename);
                    if (count > 0) {
                        InteractiveController.getOut().println(I18nMessage.M(reportFile != null ? "Sta034" : "Msg001") + " " + I18nMessage.M("Sta030") + count);
                    } else {
                        InteractiveController.getOut().println(I18nMessage.M("Msg012"));
                    }
                } catch (StopException ex) {
                    // A StopException is reported by printing its cause, and the screen stays as
                    // it was.
                    InteractiveController.getOut().println(ex.getCause());
                    return;
                }

            }
        }
    }

    /**
     * Convert a date string to Calendar format string
     * @param date          Date string to be converted
     * @param calendar      Set the converted Date to Calendar
     * @return              Date string after conversion
     */
    private static String convertDate(String date, Calendar calendar) {
        // A null calendar is replaced by a throwaway one, so callers that only validate or
        // normalize change no shared state.
        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        // If the date format is yyyy-MM-dd or yyyy/MM/dd
        Matcher matcher = Pattern.compile("(\\d+)[-/](\\d+)[-/](\\d+)").matcher(date);
        // First pattern: three digit runs separated by - or /, in any mix, so yyyy-M/d also
        // matches. The calendar is lenient by default, so month 13 or day 32 roll forward into the
        // next year or month instead of failing.
        if (matcher.matches()) {
            setCalendarDate(calendar, Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
            // Output is zero padded, so month 5 and day 3 become 05 and 03; a two-digit year such
            // as 24 is printed as 0024 because no century is added.
            return String.format("%tY/%tm/%td", calendar, calendar, calendar);
        }
        // If the date format is yyyyMMdd
        matcher = Pattern.compile("(\\d{4})(\\d{2})(\\d{2})").matcher(date);
        // Reached only when there are no separators: exactly eight digits split 4, 2 and 2 as
        // year, month and day.
        if (matcher.matches()) {
            setCalendarDate(calendar, Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)), Integer.parseInt(matcher.group(3)));
            return String.format("%tY/%tm/%td", calendar, calendar, calendar);
        }
        // If the date format is not supported
        return null;
    }

    /**
     * Convert a time string to Calendar format string
     * @param time      Time string to be converted
     * @param calendar  Set the converted time to Calendar
     * @return          Time string after conversion
     */
    private static String convertTime(String time, Calendar calendar) {
        // Same null-calendar rule as convertDate.
        if (calendar == null) {
            calendar = new GregorianCalendar();
        }
        // If the Time format is HH:mm or H:m
        Matcher matcher = Pattern.compile("(\\d+):(\\d+)").matcher(time);
        // H:m with any number of digits per part, so 9:5 gives 09:05. Lenient rollover turns 24:00
        // into 00:00 and 9:75 into 10:15; in MessageLogReport that rollover also moves the
        // calendar to the next day.
        if (matcher.matches()) {
            setCalendarTime(calendar, Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
            // %tH:%tM always gives a two-digit hour and minute, the form itemExecute strips to
            // HHmm.
            return String.format("%tH:%tM", calendar, calendar);
        }
        // If the Time format is HHmm
        matcher = Pattern.compile("(\\d{2})(\\d{2})").matcher(time);
        // Exactly four digits read as HHmm, so 0930 gives 09:30; three digits such as 930 match
        // neither pattern and return null.
        if (matcher.matches()) {
            setCalendarTime(calendar, Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
            return String.format("%tH:%tM", calendar, calendar);
        }
        // If the time format is not supported
        return null;
    }

    /**
     * Set date to Calendar
     * @param calendar      Target Calendar
     * @param year          Year
     * @param month         Month
     * @param day           Day
     */
    private static void setCalendarDate(Calendar calendar, int year, int month, int day) {
        // Fields are set one at a time without range checks; under the default lenient calendar
        // out-of-range values are normalized when the calendar is next read, e.g. day 32 of a
        // 31-day month becomes day 1 of the next month.
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from zero, so the month is reduced by one: 5 is stored as 4, which
        // Calendar treats as May.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * Set time to Calendar
     * @param calendar      Target Calendar
     * @param hour          Hour
     * @param min           Minute
     */
    private static void setCalendarTime(Calendar calendar, int hour, int min) {
        // HOUR_OF_DAY uses the 0 to 23 clock; larger values roll into the next day under the
        // default lenient calendar.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, min);
    }
}
