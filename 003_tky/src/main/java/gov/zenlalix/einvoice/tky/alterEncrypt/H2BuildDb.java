/*
 * Creates the empty schema of the turnkey H2 database by running a fixed list of DDL statements
 * against a connection the caller supplies. Each table and index is one string constant, and
 * c_sqlList fixes the order in which createTable executes them. Every index statement is placed
 * after the table it indexes, so that order must be kept when entries are added. The table names
 * match the ones that H2ImpExp exports to CSV and imports back.
 */
package gov.zenlalix.einvoice.tky.alterEncrypt;

import gov.zenlalix.einvoice.tky.util.StopException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class H2BuildDb {
	/**
	 * Executes every statement in c_sqlList in array order. The first failure throws SQLException
	 * out of the loop, and later statements are not run. CREATE TABLE fails if the table already
	 * exists, so this only completes on a database that does not yet hold these tables.
	 */
	public static void createTable(Connection dbConn) throws SQLException, StopException {
		for(String sql : c_sqlList) {
			// Try-with-resources closes each statement before the next one is prepared, including
			// when execute throws.
			try (PreparedStatement pstmt = dbConn.prepareStatement(sql)) {
				pstmt.execute();
			}
		}
	}
	
	/**
	 * Holds one row per party_id. substitute_party_id is indexed separately by
	 * c_sqlIndex1FromConfig.
	 */
	private static final String c_sqlTableFromConfig = 
			  "CREATE TABLE from_config\n"
			+ "(\n"
			+ "    transport_id character varying(10),\n"
			+ "    transport_password character varying(45),\n"
			+ "    party_id character varying(10) NOT NULL,\n"
			+ "    party_description character varying(200),\n"
			+ "    routing_id character varying(39),\n"
			+ "    routing_description character varying(200),\n"
			+ "    sign_id character varying(4),\n"
			+ "    substitute_party_id character varying(10),\n"
			+ "    CONSTRAINT from_config_pk1 PRIMARY KEY (party_id)\n"
			+ ");\n";
	
	/**
	 * Can only run after from_config exists, which is why it follows that table in c_sqlList.
	 */
	private static final String c_sqlIndex1FromConfig = 
			  "CREATE INDEX from_config_index1 ON from_config(substitute_party_id);\n";

	/**
	 * Holds one row per task name, with enable as a single character.
	 */
	private static final String c_sqlTableScheduleConfig = 
			  "CREATE TABLE schedule_config\n"
			+ "(\n"
			+ "    task character varying(30) NOT NULL,\n"
			+ "    enable character varying(1),\n"
			+ "    schedule_type character varying(10),\n"
			+ "    schedule_week character varying(15),\n"
			+ "    schedule_time character varying(50),\n"
			+ "    schedule_period character varying(10),\n"
			+ "    schedule_range character varying(15),\n"
			+ "    CONSTRAINT schedule_config_pk1 PRIMARY KEY (task)\n"
			+ ");\n";

	/**
	 * Holds one row per sign_id. sign_type and pfx_path default to NULL cast to character varying,
	 * while sign_password must always be given.
	 */
	private static final String c_sqlTableSignConfig = 
			"CREATE TABLE\n" + 
			"    sign_config (\n" + 
			"        sign_id character varying(4) NOT NULL,\n" + 
			"        sign_type character varying(10) DEFAULT NULL:: character varying,\n" + 
			"        pfx_path character varying(100) DEFAULT NULL:: character varying,\n" + 
			"        sign_password character varying(60) NOT NULL,\n" + 
			"        CONSTRAINT sign_config_pk1 PRIMARY KEY (sign_id)\n" + 
			"    );\n";
	
	/**
	 * The composite key lets the same task name appear under different category_type and
	 * process_type pairs, but only once per pair.
	 */
	private static final String c_sqlTableTaskConfig = 
			  "CREATE TABLE task_config\n"
			+ "(\n"
			+ "    category_type character varying(5) NOT NULL,\n"
			+ "    process_type character varying(10) NOT NULL,\n"
			+ "    task character varying(15) NOT NULL,\n"
			+ "    src_path character varying(200),\n"
			+ "    target_path character varying(200),\n"
			+ "    file_format character varying(20),\n"
			+ "    version character varying(5),\n"
			+ "    encoding character varying(15),\n"
			+ "    trans_chinese_date character varying(1),\n"
			+ "    CONSTRAINT task_config_pk1 PRIMARY KEY (category_type, process_type, task)\n"
			+ ");\n";

	/**
	 * The key is (from_party_id, party_id), so one receiving party can be listed under several
	 * senders, but only once per sender.
	 */
	private static final String c_sqlTableToConfig = 
			  "CREATE TABLE to_config\n"
			+ "(\n"
			+ "    party_id character varying(10) NOT NULL,\n"
			+ "    party_description character varying(200),\n"
			+ "    routing_id character varying(39),\n"
			+ "    routing_description character varying(200),\n"
			+ "    from_party_id character varying(10) NOT NULL,\n"
			+ "    CONSTRAINT to_config_pk1 PRIMARY KEY (from_party_id, party_id)\n"
			+ ");\n";

	/**
	 * Each message is identified by the pair (seqno, subseqno). message_dts holds a 17-character
	 * timestamp string, and every column outside the key defaults to NULL.
	 */
	private static final String c_sqlTableTurnkeyMessageLog = 
			  "CREATE TABLE turnkey_message_log\n"
			+ "(\n"
			+ "    seqno character varying(8) NOT NULL,\n"
			+ "    subseqno character varying(5) NOT NULL,\n"
			+ "    uuid character varying(40) DEFAULT NULL::character varying,\n"
			+ "    message_type character varying(10) DEFAULT NULL::character varying,\n"
			+ "    category_type character varying(5) DEFAULT NULL::character varying,\n"
			+ "    process_type character varying(10) DEFAULT NULL::character varying,\n"
			+ "    from_party_id character varying(10) DEFAULT NULL::character varying,\n"
			+ "    to_party_id character varying(10) DEFAULT NULL::character varying,\n"
			+ "    message_dts character varying(17) DEFAULT NULL::character varying,\n"
			+ "    character_count character varying(10) DEFAULT NULL::character varying,\n"
			+ "    status character varying(5) DEFAULT NULL::character varying,\n"
			+ "    in_out_bound character varying(1) DEFAULT NULL::character varying,\n"
			+ "    from_routing_id character varying(39) DEFAULT NULL::character varying,\n"
			+ "    to_routing_id character varying(39) DEFAULT NULL::character varying,\n"
			+ "    invoice_identifier character varying(30) DEFAULT NULL::character varying,\n"
			+ "    CONSTRAINT turnkey_message_log_pk1 PRIMARY KEY (seqno, subseqno)\n"
			+ ");\n";			

	
	
	/**
	 * Orders message_dts ascending with nulls after all values; it must run after
	 * turnkey_message_log is created.
	 */
	private static final String c_sqlIndex1TurnkeyMessageLog = 
			"CREATE INDEX turnkey_message_log_index1 ON turnkey_message_log(message_dts ASC NULLS LAST);\n";

	private static final String c_sqlIndex2TurnkeyMessageLog = 
			"CREATE INDEX turnkey_message_log_index2 ON turnkey_message_log(uuid ASC NULLS LAST);\n";
	
	/**
	 * Keyed by (seqno, subseqno, task), so one message has at most one row per task. No foreign
	 * key to turnkey_message_log is declared.
	 */
	private static final String c_sqlTableTurnkeyMessageLogDetail = 
			  "CREATE TABLE turnkey_message_log_detail\n"
			+ "(\n"
			+ "    seqno character varying(8) NOT NULL,\n"
			+ "    subseqno character varying(5) NOT NULL,\n"
			+ "    process_dts character varying(17),\n"
			+ "    task character varying(30) NOT NULL,\n"
			+ "    status character varying(5),\n"
			+ "    filename character varying(300),\n"
			+ "    uuid character varying(40),\n"
			+ "    CONSTRAINT turnkey_message_log_detail_pk1 PRIMARY KEY (seqno, subseqno, task)\n"
			+ ");\n";

	/**
	 * Indexes filename, allowing lookups of detail rows by file name.
	 */
	private static final String c_sqlIndex1TurnkeyMessageLogDetail = 
			"CREATE INDEX turnkey_message_log_detail_index1 ON turnkey_message_log_detail(filename ASC NULLS LAST);\n";

	/**
	 * Holds distinct 8-character sequence values, with the value itself as the key.
	 */
	private static final String c_sqlTableTurnkeySequence = 
			  "CREATE TABLE turnkey_sequence\n"
			+ "(\n"
			+ "    sequence character varying(8) NOT NULL,\n"
			+ "    CONSTRAINT turnkey_sequence_pk1 PRIMARY KEY (sequence)\n"
			+ ");\n";
	
	/**
	 * The key is eventdts alone, so a second event carrying the same 17-character timestamp is
	 * rejected as a duplicate key.
	 */
	private static final String c_sqlTableTurnkeySyseventLog = 
			  "CREATE TABLE turnkey_sysevent_log\n"
			+ "(\n"
			+ "    eventdts character varying(17) NOT NULL,\n"
			+ "    party_id character varying(10),\n"
			+ "    seqno character varying(8),\n"
			+ "    subseqno character varying(5),\n"
			+ "    errorcode character varying(4),\n"
			+ "    uuid character varying(40),\n"
			+ "    information1 character varying(100),\n"
			+ "    information2 character varying(100),\n"
			+ "    information3 character varying(100),\n"
			+ "    message1 character varying(100),\n"
			+ "    message2 character varying(100),\n"
			+ "    message3 character varying(100),\n"
			+ "    message4 character varying(100),\n"
			+ "    message5 character varying(100),\n"
			+ "    message6 character varying(100),\n"
			+ "    CONSTRAINT turnkey_sysevent_log_pk1 PRIMARY KEY (eventdts)\n"
			+ ");\n";
	
	/**
	 * The composite index covers (seqno, subseqno) in that order, so lookups by seqno alone can
	 * also use it.
	 */
	private static final String c_sqlIndex1TurnkeySyseventLog = 
			"CREATE INDEX turnkey_sysevent_log_index1 ON turnkey_sysevent_log(seqno ASC NULLS LAST, subseqno ASC NULLS LAST);\n";
	
	private static final String c_sqlIndex2TurnkeySyseventLog = 
			"CREATE INDEX turnkey_sysevent_log_index2 ON turnkey_sysevent_log(uuid ASC NULLS LAST);\n";

	/**
	 * Holds one password per transport_id, and both columns are required.
	 */
	private static final String c_sqlTableTurnkeyTransportConfig = 
			  "CREATE TABLE turnkey_transport_config\n"
			+ "(\n"
			+ "    transport_id character varying(10) NOT NULL,\n"
			+ "    transport_password character varying(60) NOT NULL,\n"
			+ "    CONSTRAINT turnkey_transport_config_pk1 PRIMARY KEY (transport_id)\n"
			+ ");\n";

	/**
	 * Holds one row per user_id. user_role is optional and limited to 2 characters.
	 */
	private static final String c_sqlTableTurnkeyUserProfile = 
			  "CREATE TABLE turnkey_user_profile\n"
			+ "(\n"
			+ "    user_id character varying(10) NOT NULL,\n"
			+ "    user_password character varying(100) NOT NULL,\n"
			+ "    user_role character varying(2) ,\n"
			+ "    CONSTRAINT turnkey_user_profile_pk1 PRIMARY KEY (user_id)\n"
			+ ");\n";
	
	
	/**
	 * Sets the execution order used by createTable. Each CREATE INDEX comes directly after its
	 * CREATE TABLE, and a constant not listed here is never executed.
	 */
	private static final String[] c_sqlList = {
			c_sqlTableFromConfig,
			c_sqlIndex1FromConfig,
			c_sqlTableScheduleConfig,
			c_sqlTableSignConfig,	
			c_sqlTableTaskConfig,
			c_sqlTableToConfig,
			c_sqlTableTurnkeyMessageLog,
			c_sqlIndex1TurnkeyMessageLog,
			c_sqlIndex2TurnkeyMessageLog,
			c_sqlTableTurnkeyMessageLogDetail,
			c_sqlIndex1TurnkeyMessageLogDetail,
			c_sqlTableTurnkeySequence,
			c_sqlTableTurnkeySyseventLog,
			c_sqlIndex1TurnkeySyseventLog,
			c_sqlIndex2TurnkeySyseventLog,
			c_sqlTableTurnkeyTransportConfig,
			c_sqlTableTurnkeyUserProfile
	};
}
