/*
 * Binds the Allowance root of the D0401 3.2 namespace to three nested parts, Main, Details and
 * Amount, whose types come from D0401Sub. Every EINVPayload override reads only Main. The seller
 * and buyer identifiers give the from and to sides, and the allowance number and date give the
 * lookup key. A non-blank attachment value marks the message as carrying an attachment.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class D0401 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.2")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.2")
    private Details details;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.2")
    private Amount amount;

    public D0401() {
        super(D0401.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        // Returns null instead of throwing when Main or its seller is absent; the identifier
        // itself may also be null.
        return (this.main != null
                && this.main.getSeller() != null) ? this.main.getSeller().getIdentifier() : null;
    }

    @Override
    public String getToBan() {
        return (this.main != null
                && this.main.getBuyer() != null) ? this.main.getBuyer().getIdentifier() : null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }

        // Follows the same key rule as the flat messages, one level down: a missing Main, a blank
        // allowance number or a null allowance date each yield null. Otherwise the result is D0401
        // followed by the number and the date, with no separators.
        if (Objects.toString(this.getMain().getAllowanceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getMain().getAllowanceDate() == null) {
            return null;
        }

        return this.getClass().getSimpleName() + this.getMain().getAllowanceNumber() + this.getMain().getAllowanceDate();
    }

    @Override
    public boolean isAttachment() {
        return this.main != null
                && !Objects.toString(this.main.getAttachment(), "").isBlank();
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
