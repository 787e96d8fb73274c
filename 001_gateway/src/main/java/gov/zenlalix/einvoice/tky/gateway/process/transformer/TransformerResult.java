/*
 * Carries the outcome of one transformation step: a code, a message, any caught exception and, on
 * success, the converted payload that Transformer passes to the next step.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer;

import gov.zenlalix.einvoice.tky.gateway.util.I18nMessage;

public class TransformerResult {

	private String errorCode;

	private String errorMessage;

	private Exception exception;

	/**
	 * Only the constructor that takes a payload sets this; the other two leave it null.
	 */
	private Object newPayload;

	public TransformerResult(String _errorCode, String _errorMessage, Exception _exception) {
		super();
		errorCode = _errorCode;
		errorMessage = _errorMessage;
		exception = _exception;
	}

	/**
	 * 從I18nMessage取得錯誤代碼對應的英文訊息
	 * 
	 * @param _error
	 * @param _exception
	 */
	public TransformerResult(String _error, Exception _exception) {
		// The message is looked up for the code in English through I18nMessage rather than passed
		// in.
		this(_error, I18nMessage.getMsg(_error, I18nMessage.LANG.en), _exception);
	}

	public TransformerResult(String _error, Exception _exception, Object payload) {
		this(_error, I18nMessage.getMsg(_error, I18nMessage.LANG.en), _exception);
		newPayload = payload;
	}

	public boolean isOk() {
		return TransformerConstant.SUCCESS.equals(errorCode);
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public Exception getException() {
		return exception;
	}

	public Object getNewPayload() {
		return newPayload;
	}

}
