/*
 * Maps an XML message with root element Invoice, in the 4.0 or 4.1 F0401 namespace, onto Main,
 * Details and Amount parts. The sender and receiver come from the seller and buyer inside Main.
 * The invoice identifier is built from the invoice number and date in Main, so every derived value
 * depends on Main being present.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.F0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.F0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.F0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Invoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class F0401Payload extends EINVPayload {

    /**
     * Either namespace version binds to this same field when unmarshalling.
     */
    @XmlElements({ @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"), @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1") })
    private Main main;

    @XmlElements({ @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"), @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1") })
    private Details details;

    @XmlElements({ @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"), @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1") })
    private Amount amount;

    public F0401Payload(String MessageID, String Version) {
        super(MessageID, Version);
    }

    /**
     * No-argument constructor that JAXB uses to create instances; it defaults to message ID F0401,
     * version 4.0.
     */
    public F0401Payload() {
        super("F0401", "4.0");
    }

    @Override
    public String getFromBan() {
        // Both Main and the seller are checked because either element may be absent from the
        // parsed XML.
        if (this.main != null && this.main.getSeller() != null) {
            return this.main.getSeller().getIdentifier();
        }
        return null;
    }

    @Override
    public String getToBan() {
        if (this.main != null && this.main.getBuyer() != null) {
            return this.main.getBuyer().getIdentifier();
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if(getMain() == null) {
            return null;
        }
        // Objects.toString turns a null number into an empty string, so a null, empty or
        // whitespace-only number all yield null.
        if (Objects.toString(getMain().getInvoiceNumber(), "").isBlank()) {
            return null;
        }
        // The date is only checked for null, so an empty date still produces an identifier.
        if(getMain().getInvoiceDate() == null) {
            return null;
        }
        // Joins the runtime class name, number and date with no separator. For example, number
        // AB00000001 and date string X give F0401PayloadAB00000001X. A subclass would put its own
        // simple name first.
        return this.getClass().getSimpleName() + getMain().getInvoiceNumber() + getMain().getInvoiceDate();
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
