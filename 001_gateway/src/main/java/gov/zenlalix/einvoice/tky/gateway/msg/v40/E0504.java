/*
 * Binds the E0504 Award XML message, version 4.0, to the Main and Details parts through JAXB field
 * access in the E0504 namespace. Only the sender is derived, from Main's head ban. The receiver is
 * fixed to null and the identifier to an empty string.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0504Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0504Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * E0504. 進項交易通知<BR>
 * <pre>
 * <b>XmlRootElement 可用於宣告及描述一種根元素的名稱。</b>
 * - 此註釋可加以設定根元素的名稱及 namespace。
 * <b>XmlAccessorType 可用於控制預設情況下此類別或 Enum 中的欄位或屬性繫結。</b>
 * - XmlAccessType.FIELD: 繫結所有非 static、非 transient 且未用 @XmlTransient 註釋的欄位。
 * </pre>
 */
@XmlRootElement(name = "Award", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0504 extends EINVPayload {

    /** A.進項交易通知主檔 */
    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
    private Main main;

    /** B.發票通知明細檔 */
    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
    private Details details;

    /**
     * E0504
     */
    public E0504() {
        // Passes "E0504" and "4.0" to the superclass.
        super(E0504.class.getSimpleName(), "4.0");
    }


    @Override
    public String getFromBan() {
        // Returns main's head ban as it is, which may itself be null; returns null when main is
        // unset.
        if( main != null ) {
            return main.getHeadBan();
        }
        return null;
    }

    @Override
    public String getToBan() {
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Returns an empty string rather than null, so a caller that tests for null gets a
        // non-null value from this message type.
        return "";
    }

    public Main getMain() {
        return main;
    }

    public Details getDetails() {
        return details;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

}
