/*
 * Status codes stored in TransportResult. "0" is the only code that isOk treats as success. The
 * other codes mark failure or not-yet-sent states set by Transport.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transport;

public class TransportConstant {
    public static final String SUCCESS = "0";
    public static final String HAVE_NOT_SEND = "5000";
    public static final String CONFIG_ERROR = "5002";
    public static final String INVOICE_DATA_ERROR = "5003";
    public static final String CALL_API_ERROR = "5007";
    public static final String THREAD_INTERRUPT = "5008";
    public static final String HAVE_PROC_ERROR = "5009";
    public static final String SAVE_FILE_ERROR = "5010";
    public static final String UNKNOW_ERROR = "5011";
}
