/*
 * Binds the Allowance root element of the B0101 4.0 namespace to a Java object through JAXB field
 * access, with the Main, Details and Amount child elements. The constructor passes the class's
 * simple name and "4.0" to EINVPayload. getFromBan and getToBan both read Main's allowance type
 * and pick the buyer or seller identifier. For any one type they return opposite parties.
 * getInvoiceIdentifier joins the class name, allowance number and allowance date into one key, or
 * returns null when a part is missing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * 專二聯發票折讓證明單 Xml message
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
public class B0101 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private Details details;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0")
    private Amount amount;

    /**
     * The name comes from B0101.class rather than getClass(), so a subclass still reports "B0101"
     * here.
     */
    public B0101() {
        super(B0101.class.getSimpleName(), "4.0");
    }

    @Override
    public String getFromBan() {
        if (main != null) {
            // Type "1" sends from the buyer and type "2" from the seller. Any other value,
            // including null, returns null. Calling equals on the literal keeps a null type from
            // throwing.
            if ("1".equals(main.getAllowanceType())) {
                if (main.getBuyer() != null) {
                    return main.getBuyer().getIdentifier();
                }
            } else if ("2".equals(main.getAllowanceType())) {
                if (main.getSeller() != null) {
                    return main.getSeller().getIdentifier();
                }
            }
        }
        return null;
    }

    @Override
    public String getToBan() {
        if (main != null) {
            if ("1".equals(main.getAllowanceType())) {
                if (main.getSeller() != null) {
                    return main.getSeller().getIdentifier();
                }
            } else if ("2".equals(main.getAllowanceType())) {
                if (main.getBuyer() != null) {
                    return main.getBuyer().getIdentifier();
                }
            }
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }
        // Objects.toString turns a null number into "", so null, empty and whitespace-only numbers
        // all return null. The date is only checked for null, so an empty date still yields a key.
        if (Objects.toString(this.getMain().getAllowanceNumber(), "")
                .isBlank()) {
            return null;
        }
        if (this.getMain().getAllowanceDate() == null) {
            return null;
        }
        // Example: number "N1" and date "D1" give "B0101N1D1". getClass() makes a subclass use its
        // own name as the prefix.
        return this.getClass().getSimpleName()
                + this.getMain().getAllowanceNumber()
                + this.getMain().getAllowanceDate();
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
