/*
 * Binds the F0401 Invoice XML message, version 4.0, with its Main, Details and Amount parts,
 * through JAXB field access in the F0401 namespace. The seller and buyer ids are read one level
 * down, from the identifier of Main's seller and buyer objects. The identifier is built from
 * Main's invoice number and date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * F0401.開立發票存證資料
 * <pre>
 * <b>XmlRootElement 可用於宣告及描述一種根元素的名稱。</b>
 * - 此註釋可加以設定根元素的名稱及 namespace。
 * <b>XmlAccessorType 可用於控制預設情況下此類別或 Enum 中的欄位或屬性繫結。</b>
 * - XmlAccessType.FIELD: 繫結所有非 static、非 transient 且未用 @XmlTransient 註釋的欄位。
 * </pre>
 */
@XmlRootElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class F0401 extends EINVPayload {

    /** A.發票主檔 */
    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
    private Main main;

    /** B.發票明細檔 */
    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
    private Details details;

    /** C.發票總計檔 */
    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
    private Amount amount;

    /**
     * F0401
     */
    public F0401() {
        // Passes the literal "F0401", which equals this class's simple name, and "4.0" to the
        // superclass.
        super("F0401", "4.0");
    }

    // getter/setter --------------------------------------------------

    @Override
    public String getFromBan() {
        // The sender is the seller's identifier; null when main or its seller is absent, and also
        // when the seller's identifier is null.
        if( main != null && main.getSeller() != null) {
            return main.getSeller().getIdentifier();
        }
        return null;
    }

    @Override
    public String getToBan() {
        // The receiver follows the same path through Main's buyer.
        if( main != null && main.getBuyer() != null) {
            return main.getBuyer().getIdentifier();
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Yields "F0401" + number + the date's string form, so number AB12345678 gives
        // "F0401AB12345678" followed by the date. It is null when main is missing, the number is
        // null or blank, or the date is null.
        if( getMain() == null) return null;
        if( Objects.toString( getMain().getInvoiceNumber(), "").isBlank()) return null;
        if( getMain().getInvoiceDate() == null) return null;
        return getClass().getSimpleName() + getMain().getInvoiceNumber() + getMain().getInvoiceDate();
    }

    public Main getMain() {
        return main;
    }

    public Details getDetails() {
        return details;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

}
