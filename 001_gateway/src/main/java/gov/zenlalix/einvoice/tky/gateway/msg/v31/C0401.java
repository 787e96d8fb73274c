/*
 * Binds an Invoice XML document in the C0401 3.1 namespace, made of Main, Details and Amount
 * sections from the C0401Sub types. Only Main is read. Its seller is always the sender and its
 * buyer the receiver, and its invoice number and date form the identifier. A missing Main, party
 * or number makes the derived value null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class C0401 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
    private Details details;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1")
    private Amount amount;

    public C0401() {
        super(C0401.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // Unlike B0401 there is no type switch. The short-circuit on main == null keeps getSeller
        // from being called on a missing header, and the same pattern guards getBuyer below.
        if (this.main == null || this.main.getSeller() == null) {
            return null;
        }
        return this.main.getSeller().getIdentifier();
    }

    @Override
    public String getToBan() {
        if (this.main == null || this.main.getBuyer() == null) {
            return null;
        }
        return this.main.getBuyer().getIdentifier();
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }

        // Only the number is checked for blank; the invoice date is checked only for null. Invoice
        // number "A1" with invoice date "X" gives "C0401A1X".
        if (Objects.toString(this.getMain().getInvoiceNumber(), "").isBlank()) {
            return null;
        }

        if (this.getMain().getInvoiceDate() == null) {
            return null;
        }

        return this.getClass().getSimpleName() +
                this.getMain().getInvoiceNumber() +
                this.getMain().getInvoiceDate();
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
