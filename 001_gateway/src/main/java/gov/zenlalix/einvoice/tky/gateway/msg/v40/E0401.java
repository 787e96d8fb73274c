/*
 * Binds the BranchTrack root element of the E0401 4.0 namespace to a Main and a Details child
 * through JAXB field access. The constructor registers the class name and "4.0" with EINVPayload.
 * getFromBan reads the head Ban from Main, while getToBan always returns null.
 * getInvoiceIdentifier builds a key from the branch Ban, invoice track and number range.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "BranchTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
public class E0401 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
    private Details details;

    public E0401() {
        super(E0401.class.getSimpleName(), "4.0");
    }

    /**
     * Returns null when Main is absent, and otherwise whatever Main holds as the head Ban.
     */
    @Override
    public String getFromBan() {
        if (main != null) {
            return main.getHeadBan();
        }
        return null;
    }

    /**
     * No recipient is defined for this message, so the result is always null.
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
        // All four parts must be non-blank, and null counts as blank through Objects.toString. Any
        // gap returns null.
        if (Objects.toString(this.getMain().getBranchBan(), "")
                .isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceTrack(), "")
                .isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceBeginNo(), "")
                .isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceEndNo(), "")
                .isBlank()) {
            return null;
        }

        // Unlike the B-messages there is no class-name prefix. Branch Ban "B", track "T", begin
        // "1" and end "9" give "B-T1-9".
        return this.getMain().getBranchBan()
                + "-" + this.getMain().getInvoiceTrack()
                + this.getMain().getInvoiceBeginNo()
                + "-" + this.getMain().getInvoiceEndNo();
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
