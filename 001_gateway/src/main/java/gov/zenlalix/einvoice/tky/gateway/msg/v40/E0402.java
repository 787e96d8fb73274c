/*
 * Binds the BranchTrackBlank root element of the E0402 4.0 namespace to a Main and a Details child
 * through JAXB field access. The constructor registers the class name and "4.0" with EINVPayload.
 * Routing follows E0401: the sender is Main's head Ban and there is never a recipient.
 * getInvoiceIdentifier uses the branch Ban, track and invoice type instead of a number range.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "BranchTrackBlank", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
public class E0402 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
    private Details details;

    public E0402() {
        super(E0402.class.getSimpleName(), "4.0");
    }

    /**
     * Null when Main is absent, and otherwise Main's head Ban.
     */
    @Override
    public String getFromBan() {
        if (main != null) {
            return main.getHeadBan();
        }
        return null;
    }

    /**
     * This message defines no recipient, so it always returns null.
     */
    @Override
    public String getToBan() {
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }
        // Main must be present and its branch Ban, track and invoice type must all be non-blank. A
        // null or whitespace value returns null.
        if (Objects.toString(this.getMain().getBranchBan(), "")
                .isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceTrack(), "")
                .isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceType(), "")
                .isBlank()) {
            return null;
        }

        // No class-name prefix is added. Branch Ban "B", track "T" and type "07" give "B-T07".
        return this.getMain().getBranchBan()
                + "-" + this.getMain().getInvoiceTrack()
                + this.getMain().getInvoiceType();
    }

    public Main getMain() {
        return main;
    }

    public Details getDetails() {
        return details;
    }

    public void setMain(Main main) {
        this.main = main;
    }

    public void setDetails(Details details) {
        this.details = details;
    }

}
