/*
 * Result codes placed in TransformerResult. SUCCESS is the only code isOk accepts, and the 400x
 * codes separate argument, reflection, message and transformation failures.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer;

public class TransformerConstant {
	
	public static final String SUCCESS = "0";
	
	// 轉換過程有誤
	public static final String TRANSFORM_ERROR = "4000";
	// 反射時錯誤
	public static final String INIT_TRANSFORM_ERROR = "4001";
	// 傳入的參數有誤
	public static final String ARGUMENT_INVALID = "4002";
	// 字串或表頭有誤
	public static final String MESSAGE_INVALID = "4003";
	// 反射時或轉換class不存在
	public static final String CLASS_NOT_FOUND = "4004";
	// 未知的錯誤
	public static final String UNKNOW_ERROR = "4005";
}
