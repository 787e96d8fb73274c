/*
 * Carries a status code, a message and an optional exception for one envelope or for a whole send.
 * isOk compares the code with SUCCESS.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transport;

import gov.zenlalix.einvoice.tky.gateway.util.I18nMessage;

public class TransportResult {
	private String errorCode;
	private String errorMessage;
	private Exception exception ;
	
	public TransportResult(String _errorCode, String _errorMessage,Exception _exception) {
		errorCode=_errorCode;
		errorMessage=_errorMessage;
		exception=_exception;
	}	
	
	
	/**
	 * Looks up English message text for the code through I18nMessage, so callers pass only the
	 * code.
	 */
	public TransportResult(String _error,Exception _exception) {
		this(_error, I18nMessage.getMsg(_error, I18nMessage.LANG.en),_exception);
	}
	
	public boolean isOk() {
		return TransportConstant.SUCCESS.equals(errorCode);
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
