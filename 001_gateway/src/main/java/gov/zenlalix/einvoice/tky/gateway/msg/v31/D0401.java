/*
 * Maps a seller-issued allowance message (root element Allowance) into three nested bound parts:
 * Main, Details and Amount. Unlike the flat messages, the sender, the receiver, the key and the
 * attachment flag are all read through Main. Each override therefore first checks that Main was
 * filled and falls back to null or false when it was not.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

//D0401 賣方開立折讓單 訊息
@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class D0401 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
    private Main main;

    ///Details///
    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
    private Details details;

    ///Amount///
    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
    private Amount amount;

    public D0401() {
        super(D0401.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // Main and its Seller may each be absent after unmarshalling a partial document; either
        // gap yields null instead of a NullPointerException.
        if (this.main != null && this.main.getSeller() != null) {
            return this.main.getSeller().getIdentifier();
        }
        return null;
    }

    @Override
    public String getToBan() {
        // The same two-level null guard applies to the buyer side.
        if (this.main != null && this.main.getBuyer() != null) {
            return this.main.getBuyer().getIdentifier();
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }
        // Null and blank allowance numbers are treated alike through the "" default.
        if (Objects.toString(this.getMain().getAllowanceNumber(), "").isBlank()) {
            return null;
        }
        // Only a null allowance date stops the key; an empty one is accepted.
        if (this.getMain().getAllowanceDate() == null) {
            return null;
        }
        // Example: allowance number "A1" and allowance date "D1" give "D0401A1D1".
        return this.getClass().getSimpleName() + this.getMain().getAllowanceNumber() + this.getMain().getAllowanceDate();
    }

    @Override
    public boolean isAttachment() {
        // Returns true only when Main exists and its attachment value contains a non-whitespace
        // character; a null attachment reads as "" and counts as none.
        return this.main != null && !Objects.toString(main.getAttachment(), "").isBlank();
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
