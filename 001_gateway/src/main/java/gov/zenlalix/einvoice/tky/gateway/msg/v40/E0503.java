/*
 * Binds the E0503 InputAllowance XML message, version 4.0, through JAXB field access; its Main,
 * Details, Amount, Cancel and Void elements map to the five fields in the E0503 namespace. The
 * sender, receiver and identifier all come from the Main part only, and the identifier is keyed on
 * the allowance number and date rather than an invoice number. The single-type import of Void from
 * E0503Sub shadows java.lang.Void throughout this file. The field is named voidType because void
 * is a Java keyword, but it still binds to the Void element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub.Cancel;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub.Void;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * E0503. 進項折讓發送<BR>
 * <pre>
 * <b>XmlRootElement 可用於宣告及描述一種根元素的名稱。</b>
 * - 此註釋可加以設定根元素的名稱及 namespace。
 * <b>XmlAccessorType 可用於控制預設情況下此類別或 Enum 中的欄位或屬性繫結。</b>
 * - XmlAccessType.FIELD: 繫結所有非 static、非 transient 且未用 @XmlTransient 註釋的欄位。
 * </pre>
 */
@XmlRootElement(name = "InputAllowance", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0503 extends EINVPayload {

    /** A.折讓證明單發送資料的主檔 */
    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private Main main;

    /** B.折讓證明單發送資料的明細檔 */
    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private Details details;

    /** C.折讓證明單發送資料的總計檔 */
    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private Amount amount;

    /** D.作廢檔 */
    @XmlElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private Cancel cancel;

    /** F.讓受人註銷註記檔 */
    @XmlElement(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0")
    private Void voidType;

    /**
     * E0503
     */
    public E0503() {
        // Hands "E0503" and "4.0" to the superclass; this is also the no-argument constructor JAXB
        // uses when unmarshalling.
        super(E0503.class.getSimpleName(), "4.0");
    }


    /**
     * Returns Main's seller id, or null if main or that id is missing.
     */
    @Override
    public String getFromBan() {
        if( main != null && main.getSellerId() != null) {
            return main.getSellerId();
        }
        return null;
    }

    /**
     * Returns Main's buyer id, or null if main or that id is missing.
     */
    @Override
    public String getToBan() {
        if( main != null && main.getBuyerId() != null) {
            return main.getBuyerId();
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        // The identifier is class simple name + allowance number + allowance date, so number A001
        // gives "E0503A001" followed by the date's string form. It is null when main is absent,
        // when the number is null or blank after Objects.toString, or when the date is null.
        if( getMain() == null) return null;
        if( Objects.toString( getMain().getAllowanceNumber(), "").isBlank()) return null;
        if( getMain().getAllowanceDate() == null) return null;
        return getClass().getSimpleName() + getMain().getAllowanceNumber() + getMain().getAllowanceDate();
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

    public Cancel getCancel() {
        return cancel;
    }

    public Void getVoidType() {
        return voidType;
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

    public void setCancel(Cancel cancel) {
        this.cancel = cancel;
    }

    public void setVoidType(Void voidType) {
        this.voidType = voidType;
    }

}
