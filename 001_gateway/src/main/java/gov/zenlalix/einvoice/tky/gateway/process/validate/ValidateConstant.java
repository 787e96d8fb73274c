/*
 * String result codes shared by the validators. SUCCESS is "0" and the failure codes run from
 * "7001" to "7016". ValidateResult compares its code with SUCCESS for isOk and passes the code to
 * I18nMessage as the key for its message.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate;

public class ValidateConstant {
	public final static String PHONE_CARRIER_TYPE = "3J0002";
	public final static String B2C_BUYER_INDENTIFIER = "00000000";

	/**
	 * Codes are compared with equals, so only this exact string counts as success.
	 */
	public final static String SUCCESS = "0";
	public final static String FAIL = "7001";
	public final static String INIT_FAIL = "7002";
	public final static String ILLEGAL_ACCESS = "7003";
	public final static String CLASS_NOT_FOUND = "7004";
	public final static String XSD_NOT_FOUND = "7005";
	public final static String XSD_NOT_SET = "7006";
	public final static String XSD_READ_FAIL = "7007";
	public final static String XML_READ_FAIL = "7008";
	public final static String ENVELOPE_UNMARSHAL_FAIL = "7009";
	public final static String PAYLOAD_UNMARSHAL_FAIL = "7010";
	public final static String XML_MARSHAL_FAIL = "7011";
	public final static String VALIDATOR_NOT_FOUND = "7012";
	public final static String VALIDATOR_INVALID = "7013";
	public final static String VALIDATOR_NOT_SUITABLE = "7014";
	public final static String PAYLOAD_IS_NULL = "7015";
	public final static String FLAT_FILE_UNMARSHAL_FAIL = "7016";

}
