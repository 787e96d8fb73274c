/*
 * Binds an Allowance XML document in the B0401 3.1 namespace, built from Main, Details and Amount
 * sections of the B0401Sub types. Every derived value comes from Main. The allowance type picks
 * which party sends, the allowance number and date form the identifier, and a non-blank attachment
 * value sets the attachment flag. Details and Amount are only stored and exposed. Each derived
 * value is null, or false for the flag, when Main or the needed party is absent.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0401 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
    private Details details;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
    private Amount amount;

    public B0401() {
        super(B0401.class.getSimpleName(), "3.1");
    }

    // Allowance type "1" is sent by the buyer, type "2" by the seller.
    @Override
    public String getFromBan() {
        if (this.main == null) {
            return null;
        }

        if ("1".equals(this.main.getAllowanceType())) {
            if (this.main.getBuyer() == null) {
                return null;
            }
            return this.main.getBuyer().getIdentifier();
        } else if ("2".equals(this.main.getAllowanceType())) {
            if (this.main.getSeller() == null) {
                return null;
            }
            return this.main.getSeller().getIdentifier();
        }
        // Reached for any allowance type other than exactly "1" or "2", including null or " 1"
        // with a space. The same types also make getToBan return null.
        return null;
    }

    @Override
    public String getToBan() {
        if (this.main == null) {
            return null;
        }

        // Mirrors getFromBan: for type "1" the seller receives and for type "2" the buyer does, so
        // whenever both methods return a value they name opposite parties.
        if ("1".equals(this.main.getAllowanceType())) {
            if (this.main.getSeller() == null) {
                return null;
            }
            return this.main.getSeller().getIdentifier();
        } else if ("2".equals(this.main.getAllowanceType())) {
            if (this.main.getBuyer() == null) {
                return null;
            }
            return this.main.getBuyer().getIdentifier();
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }
        // A blank number gives null. The date is checked only for null, so number "A1" with an
        // empty date yields "B0401A1", and with allowance date "X" it yields "B0401A1X".
        if (Objects.toString(this.getMain().getAllowanceNumber(), "").isBlank()) {
            return null;
        }
        if (this.getMain().getAllowanceDate() == null) {
            return null;
        }
        return this.getClass().getSimpleName() +
                this.getMain().getAllowanceNumber() +
                this.getMain().getAllowanceDate();
    }

    @Override
    public boolean isAttachment() {
        if (this.main != null) {
            // Objects.toString turns a null attachment into an empty string, so null, empty and
            // whitespace-only values all count as no attachment.
            if (!Objects.toString(this.main.getAttachment(), "").isBlank()) {
                return true;
            }
        }
        return false;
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
