package gov.zenlalix.einvoice.tky.util;

/**
 * Checked exception whose toString gives only the message, without the class name.
 */
public class StopException extends Exception {

    String msg ="";
    public StopException(String msg) {
        super(msg);
        this.msg=msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
