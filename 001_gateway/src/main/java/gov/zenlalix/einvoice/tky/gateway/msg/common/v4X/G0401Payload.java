/*
 * Maps an XML message with root element Allowance, in the 4.0 or 4.1 G0401 namespace, onto Main,
 * Details and Amount parts. The allowance type in Main sets the direction: type 1 goes from buyer
 * to seller, and type 2 from seller to buyer. getFromBan and getToBan mirror each other, so for
 * either type the two ends are opposite parties. The identifier joins the allowance number and
 * date from Main.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.G0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.G0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.G0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlRootElement(name = "Allowance")
@XmlAccessorType(XmlAccessType.FIELD)
public class G0401Payload extends EINVPayload {

    @XmlElements({ @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"), @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1") })
    private Main main;

    @XmlElements({ @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"), @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1") })
    private Details details;

    @XmlElements({ @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"), @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1") })
    private Amount amount;

    public G0401Payload(String MessageID, String Version) {
        super(MessageID, Version);
    }

    /**
     * Constructor that JAXB uses to create instances; it defaults to message ID G0401, version
     * 4.0.
     */
    public G0401Payload() {
        super("G0401", "4.0");
    }

    @Override
    public String getFromBan() {
        if (this.main != null) {
            // The literal comes first in the comparison, so a null type matches neither branch and
            // falls through to null.
            if ("1".equals(this.main.getAllowanceType())) {
                if (this.main.getBuyer() != null) {
                    return this.main.getBuyer().getIdentifier();
                }
            } else if ("2".equals(this.main.getAllowanceType())) {
                if (this.main.getSeller() != null) {
                    return this.main.getSeller().getIdentifier();
                }
            }
        }
        return null;
    }

    @Override
    public String getToBan() {
        if (this.main != null) {
            // These branches are the reverse of getFromBan; keep the two methods in step when
            // changing either.
            if ("1".equals(this.main.getAllowanceType())) {
                if (this.main.getSeller() != null) {
                    return this.main.getSeller().getIdentifier();
                }
            } else if ("2".equals(this.main.getAllowanceType())) {
                if (this.main.getBuyer() != null) {
                    return this.main.getBuyer().getIdentifier();
                }
            }
        }
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if(getMain() == null) {
            return null;
        }
        // A null or whitespace-only number gives no identifier; the date below is only checked for
        // null.
        if (Objects.toString(getMain().getAllowanceNumber(), "").isBlank()) {
            return null;
        }
        if(getMain().getAllowanceDate() == null) {
            return null;
        }
        // For example, allowance number AB00000001 and date string X give G0401PayloadAB00000001X.
        return this.getClass().getSimpleName() + getMain().getAllowanceNumber() + getMain().getAllowanceDate();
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
