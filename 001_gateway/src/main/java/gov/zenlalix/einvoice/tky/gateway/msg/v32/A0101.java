/*
 * JAXB-bound invoice message of type A0101 version 3.2, holding Main, Details and Amount sections
 * under one namespace. It gives EINVPayload the sender, receiver, a message identifier and whether
 * there is an attachment, all read from the Main section. The seller is the sender and the buyer
 * the receiver.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2", name="Invoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0101 extends EINVPayload {

	@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
    private Details details;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
    private Amount amount;

	/**
	 * Passes the fixed type code and version to EINVPayload.
	 */
	public A0101() {
        super("A0101", "3.2");
	}

    @Override
    public String getFromBan() {
        // Returns null when Main or its seller is absent, so callers must expect a missing sender.
        if (main != null && main.getSeller() !=null)
            return main.getSeller().getIdentifier();
        else
            return null;
    }

    @Override
    public String getToBan() {
        if (main != null && main.getBuyer() !=null)
            return main.getBuyer().getIdentifier();
        else
            return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Requires Main, a non-blank invoice number and a non-null date; an empty date still
        // passes. Number N and date D give "A0101" + N + D, taking the prefix from the runtime
        // class's simple name.
        if (this.getMain() == null) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getMain().getInvoiceDate() == null) {
            return null;
        }
        return this.getClass().getSimpleName()
                + this.getMain().getInvoiceNumber()
                + this.getMain().getInvoiceDate();
    }

    @Override
    public boolean isAttachment() {
        // An attachment made only of whitespace counts as none.
        return (this.main != null
                && !Objects.toString(this.main.getAttachment(), "").isBlank());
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
