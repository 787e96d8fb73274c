/*
 * Binds the InputInvoice root of the E0502 3.2 namespace to six nested parts from E0502Sub: Main,
 * Details, Amount, Cancel, Reject and Void. Only Main feeds the EINVPayload overrides. Its seller
 * and buyer ids are the from and to sides, and its invoice number and date form the lookup key.
 * The other parts are held for callers through getters and setters.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub.Cancel;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub.Reject;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub.Void;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 *
 * (發票錄入進入點訊息)
 */
@XmlRootElement(name = "InputInvoice", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0502 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
    private Details details;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
    private Amount amount;

    @XmlElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
    private Cancel cancel;

    @XmlElement(name = "Reject", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
    private Reject reject;

    /**
     * Void here is the E0502Sub.Void type, because the single-type import above shadows
     * java.lang.Void within this file. Removing that import would silently retype this field to
     * java.lang.Void.
     */
    @XmlElement(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
    private Void voidType;

    public E0502() {

        super(E0502.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        // Returns the seller id when Main is present; with no Main the result is null, the same as
        // when the seller id itself is null.
        if (this.main != null
                && this.main.getSellerId() != null) {
            return this.main.getSellerId();
        }
        return null;
    }

    @Override
    public String getToBan() {
        if (this.main != null
                && this.main.getBuyerId() != null) {
            return this.main.getBuyerId();
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Null is returned for a missing Main, a blank invoice number or a null invoice date.
        // Otherwise the runtime class name, invoice number and invoice date are joined with no
        // separator, so number N and date D give E0502ND.
        if (this.getMain() == null) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getMain().getInvoiceDate() == null) {
            return null;
        }

        return this.getClass().getSimpleName() + this.getMain().getInvoiceNumber() + this.getMain().getInvoiceDate();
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

    public Reject getReject() {
        return reject;
    }

    /**
     * @return the voidType
     */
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

    public void setReject(Reject reject) {
        this.reject = reject;
    }

    /**
     * @param voidType the voidType to set
     */
    public void setVoidType(Void voidType) {
        this.voidType = voidType;
    }

}
