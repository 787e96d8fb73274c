/*
 * Immutable result of a validation: a code from ValidateConstant, a message, and an optional
 * cause. isOk tests the code alone.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate;

import gov.zenlalix.einvoice.tky.gateway.util.I18nMessage;

public class ValidateResult {
	private String errorCode;
	private String errorMessage;
	private Exception exception;

	public ValidateResult(String _errorCode, String _errorMessage, Exception _exception) {
		errorCode = _errorCode;
		errorMessage = _errorMessage;
		exception = _exception;
	}

	/**
	 * The message is looked up in English using the code as the key, so the caller passes no text.
	 */
	public ValidateResult(String _error, Exception _exception) {
		this(_error, I18nMessage.getMsg(_error, I18nMessage.LANG.en), _exception);
	}

	/**
	 * True only when the code equals SUCCESS. Any other code is treated as failure.
	 */
	public boolean isOk() {
		return ValidateConstant.SUCCESS.equals(errorCode);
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
}
