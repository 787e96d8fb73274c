/*
 * Creates an empty schema on a caller-supplied JDBC connection by running a fixed series of CREATE
 * TABLE and CREATE INDEX statements. Each statement is held as a text block constant, and
 * STR_SQL_LIST sets the order in which createTable runs them. Each index statement comes after the
 * table it names, so the table already exists when the index is built. No statement uses IF NOT
 * EXISTS, so running this against a database that already holds these tables stops at the first
 * duplicate with an SQLException.
 */
package gov.zenlalix.einvoice.tky.alterEncrypt;

import gov.zenlalix.einvoice.tky.util.StopException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class H2BuildDb {
    /**
     * Keyed by party_id alone, so each party appears once. Its sign_id and transport_id columns
     * have the same widths as the keys of sign_config and turnkey_transport_config, but no foreign
     * key links them.
     */
    private static final String STR_SQL_TABLE_FROM_CONFIG = """
            CREATE TABLE from_config
            (
                transport_id character varying(10),
                transport_password character varying(45),
                party_id character varying(10) NOT NULL,
                party_description character varying(200),
                routing_id character varying(39),
                routing_description character varying(200),
                sign_id character varying(4),
                substitute_party_id character varying(10),
                CONSTRAINT from_config_pk1 PRIMARY KEY (party_id)
            );
            """;
    /**
     * Speeds lookups by substitute_party_id, which is not unique and may be null.
     */
    private static final String STR_SQL_INDEX_1_FROM_CONFIG = """
            CREATE INDEX from_config_index1 ON from_config(substitute_party_id);
            """;
    /**
     * One row per task name, enforced by the primary key.
     */
    private static final String STR_SQL_TABLE_SCHEDULE_CONFIG = """
            CREATE TABLE schedule_config
            (
                task character varying(30) NOT NULL,
                enable character varying(1),
                schedule_type character varying(10),
                schedule_week character varying(15),
                schedule_time character varying(50),
                schedule_period character varying(10),
                schedule_range character varying(15),
                CONSTRAINT schedule_config_pk1 PRIMARY KEY (task)
            );
            """;
    /**
     * The DEFAULT NULL:: character varying form casts NULL to the column type, so the target
     * database must accept the :: cast syntax or this statement fails.
     */
    private static final String STR_SQL_TABLE_SIGN_CONFIG = """
            CREATE TABLE
                sign_config (
                    sign_id character varying(4) NOT NULL,
                    sign_type character varying(10) DEFAULT NULL:: character varying,
                    pfx_path character varying(100) DEFAULT NULL:: character varying,
                    sign_password character varying(60) NOT NULL,
                    CONSTRAINT sign_config_pk1 PRIMARY KEY (sign_id)
                );
            """;
    /**
     * The key spans three columns, so the same task name may repeat under different category and
     * process pairs. For example, task X may appear with both (A, P1) and (A, P2), but a second
     * row with (A, P1, X) is rejected.
     */
    private static final String STR_SQL_TABLE_TASK_CONFIG = """
            CREATE TABLE task_config
            (
                category_type character varying(5) NOT NULL,
                process_type character varying(10) NOT NULL,
                task character varying(15) NOT NULL,
                src_path character varying(200),
                target_path character varying(200),
                file_format character varying(20),
                version character varying(5),
                encoding character varying(15),
                trans_chinese_date character varying(1),
                CONSTRAINT task_config_pk1 PRIMARY KEY (category_type, process_type, task)
            );
            """;
    /**
     * Keyed by (from_party_id, party_id), so one receiving party can be listed under several
     * sending parties. from_party_id has the same width as from_config.party_id, but no constraint
     * ties the two.
     */
    private static final String STR_SQL_TABLE_TO_CONFIG = """
            CREATE TABLE to_config
            (
                party_id character varying(10) NOT NULL,
                party_description character varying(200),
                routing_id character varying(39),
                routing_description character varying(200),
                from_party_id character varying(10) NOT NULL,
                CONSTRAINT to_config_pk1 PRIMARY KEY (from_party_id, party_id)
            );
            """;
    /**
     * A message row is identified by seqno plus subseqno. Every other column may be null. The
     * 17-character message_dts holds the timestamp as text, so the index on it orders rows by
     * string comparison.
     */
    private static final String STR_SQL_TABLE_TURNKEY_MESSAGE_LOG = """
            CREATE TABLE turnkey_message_log
            (
                seqno character varying(8) NOT NULL,
                subseqno character varying(5) NOT NULL,
                uuid character varying(40) DEFAULT NULL::character varying,
                message_type character varying(10) DEFAULT NULL::character varying,
                category_type character varying(5) DEFAULT NULL::character varying,
                process_type character varying(10) DEFAULT NULL::character varying,
                from_party_id character varying(10) DEFAULT NULL::character varying,
                to_party_id character varying(10) DEFAULT NULL::character varying,
                message_dts character varying(17) DEFAULT NULL::character varying,
                character_count character varying(10) DEFAULT NULL::character varying,
                status character varying(5) DEFAULT NULL::character varying,
                in_out_bound character varying(1) DEFAULT NULL::character varying,
                from_routing_id character varying(39) DEFAULT NULL::character varying,
                to_routing_id character varying(39) DEFAULT NULL::character varying,
                invoice_identifier character varying(30) DEFAULT NULL::character varying,
                CONSTRAINT turnkey_message_log_pk1 PRIMARY KEY (seqno, subseqno)
            );
            """;
    /**
     * Nulls sort last, so rows with no message_dts come after all dated rows in an ascending scan.
     */
    private static final String STR_SQL_INDEX_1_TURNKEY_MESSAGE_LOG = """
            CREATE INDEX turnkey_message_log_index1 ON turnkey_message_log(message_dts ASC NULLS LAST);
            """;
    /**
     * Supports lookups by uuid, which is not unique in this table.
     */
    private static final String STR_SQL_INDEX_2_TURNKEY_MESSAGE_LOG = """
            CREATE INDEX turnkey_message_log_index2 ON turnkey_message_log(uuid ASC NULLS LAST);
            """;
    /**
     * Adds task to the message key, so one message (seqno, subseqno) can have one detail row per
     * task.
     */
    private static final String STR_SQL_TABLE_TURNKEY_MESSAGE_LOG_DETAIL = """
            CREATE TABLE turnkey_message_log_detail
            (
                seqno character varying(8) NOT NULL,
                subseqno character varying(5) NOT NULL,
                process_dts character varying(17),
                task character varying(30) NOT NULL,
                status character varying(5),
                filename character varying(300),
                uuid character varying(40),
                CONSTRAINT turnkey_message_log_detail_pk1 PRIMARY KEY (seqno, subseqno, task)
            );
            """;
    /**
     * Supports finding detail rows by file name.
     */
    private static final String STR_SQL_INDEX_1_TURNKEY_MESSAGE_LOG_DETAIL = """
            CREATE INDEX turnkey_message_log_detail_index1 ON turnkey_message_log_detail(filename ASC NULLS LAST);
            """;
    /**
     * Unquoted identifiers are case-insensitive in SQL, so UUID here names the lowercase uuid
     * column.
     */
    private static final String STR_SQL_INDEX_2_TURNKEY_MESSAGE_LOG_DETAIL = """
            CREATE INDEX turnkey_message_log_detail_index2 ON turnkey_message_log_detail (UUID);
            """;
    /**
     * A single-column table whose primary key rejects a duplicate sequence value.
     */
    private static final String STR_SQL_TABLE_TURNKEY_SEQUENCE = """
            CREATE TABLE turnkey_sequence
            (
                sequence character varying(8) NOT NULL,
                CONSTRAINT turnkey_sequence_pk1 PRIMARY KEY (sequence)
            );
            """;
    /**
     * Keyed by eventdts alone, so two events with the same 17-character timestamp cannot both be
     * stored, and the second insert is rejected.
     */
    private static final String STR_SQL_TABLE_TURNKEY_SYSEVENT_LOG = """
            CREATE TABLE turnkey_sysevent_log
            (
                eventdts character varying(17) NOT NULL,
                party_id character varying(10),
                seqno character varying(8),
                subseqno character varying(5),
                errorcode character varying(4),
                uuid character varying(40),
                information1 character varying(100),
                information2 character varying(100),
                information3 character varying(100),
                message1 character varying(100),
                message2 character varying(100),
                message3 character varying(100),
                message4 character varying(100),
                message5 character varying(100),
                message6 character varying(100),
                CONSTRAINT turnkey_sysevent_log_pk1 PRIMARY KEY (eventdts)
            );
            """;
    /**
     * A composite index that lets event rows be found by seqno plus subseqno, or by seqno alone.
     */
    private static final String STR_SQL_INDEX_1_TURNKEY_SYSEVENT_LOG = """
            CREATE INDEX turnkey_sysevent_log_index1 ON turnkey_sysevent_log(seqno ASC NULLS LAST, subseqno ASC NULLS LAST);
            """;
    /**
     * Supports event lookups by uuid.
     */
    private static final String STR_SQL_INDEX_2_TURNKEY_SYSEVENT_LOG = """
            CREATE INDEX turnkey_sysevent_log_index2 ON turnkey_sysevent_log(uuid ASC NULLS LAST);
            """;
    /**
     * Both columns are NOT NULL, so every transport id needs a password.
     */
    private static final String STR_SQL_TABLE_TURNKEY_TRANSPORT_CONFIG = """
            CREATE TABLE turnkey_transport_config
            (
                transport_id character varying(10) NOT NULL,
                transport_password character varying(60) NOT NULL,
                CONSTRAINT turnkey_transport_config_pk1 PRIMARY KEY (transport_id)
            );
            """;
    /**
     * user_role may be null, but user_id and user_password may not.
     */
    private static final String STR_SQL_TABLE_TURNKEY_USER_PROFILE = """
            CREATE TABLE turnkey_user_profile
            (
                user_id character varying(10) NOT NULL,
                user_password character varying(100) NOT NULL,
                user_role character varying(2) ,
                CONSTRAINT turnkey_user_profile_pk1 PRIMARY KEY (user_id)
            );
            """;
    /**
     * Run order: each table is followed by its own indexes. Moving an index ahead of its table
     * would make that CREATE INDEX fail.
     */
    private static final String[] STR_SQL_LIST = new String[] {
        STR_SQL_TABLE_FROM_CONFIG,
        STR_SQL_INDEX_1_FROM_CONFIG,
        STR_SQL_TABLE_SCHEDULE_CONFIG,
        STR_SQL_TABLE_SIGN_CONFIG,
        STR_SQL_TABLE_TASK_CONFIG,
        STR_SQL_TABLE_TO_CONFIG,
        STR_SQL_TABLE_TURNKEY_MESSAGE_LOG,
        STR_SQL_INDEX_1_TURNKEY_MESSAGE_LOG,
        STR_SQL_INDEX_2_TURNKEY_MESSAGE_LOG,
        STR_SQL_TABLE_TURNKEY_MESSAGE_LOG_DETAIL,
        STR_SQL_INDEX_1_TURNKEY_MESSAGE_LOG_DETAIL,
        STR_SQL_INDEX_2_TURNKEY_MESSAGE_LOG_DETAIL,
        STR_SQL_TABLE_TURNKEY_SEQUENCE,
        STR_SQL_TABLE_TURNKEY_SYSEVENT_LOG,
        STR_SQL_INDEX_1_TURNKEY_SYSEVENT_LOG,
        STR_SQL_INDEX_2_TURNKEY_SYSEVENT_LOG,
        STR_SQL_TABLE_TURNKEY_TRANSPORT_CONFIG,
        STR_SQL_TABLE_TURNKEY_USER_PROFILE
    };
    
    /**
     * Runs every statement in STR_SQL_LIST in turn on the given connection. It neither commits nor
     * rolls back, so whatever has been created when a statement fails stays or goes according to
     * the connection's own transaction settings.
     */
    public static void createTable(Connection conTurnkeyDb) throws SQLException, StopException {
        for (String strSql : STR_SQL_LIST) {
            // try-with-resources closes each statement even if execute throws. The exception then
            // leaves the loop, so later statements are not run.
            try (PreparedStatement pstmt = conTurnkeyDb.prepareStatement(strSql)) {
                pstmt.execute();
            }
        }
    }
}
