/*
 * Binds the BranchTrack root of the E0401 3.2 namespace to a Main part and a Details part from
 * E0401Sub. The head Ban in Main is the from side, and the to side is null. The lookup key is
 * built from Main's branch Ban, track and number range.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 *
 * (總機構發票字軌上傳訊息)
 */
@XmlRootElement(name = "BranchTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0401 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
    private Details details;

    public E0401() {
        super(E0401.class.getSimpleName(), "3.2");
    }

    @Override
    public String getFromBan() {
        if (this.main != null) {
            return this.main.getHeadBan();
        }

        return null;
    }

    @Override
    public String getToBan() {
        // No recipient is defined for this message, so the result is null whatever the content.
        return null;
    }

    /**
     * Each of the four Main values must have non-whitespace text, otherwise the result is null.
     * Hyphens follow the branch Ban and sit between the two range ends, while track and begin
     * number run together. For example, branch B, track XY, begin 00000050 and end 00000099 give
     * B-XY00000050-00000099. No class-name prefix is added.
     */
    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }

        if (Objects.toString(this.getMain().getBranchBan(), "").isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceTrack(), "").isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceBeginNo(), "").isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceEndNo(), "").isBlank()) {
            return null;
        }

        return this.getMain().getBranchBan() + "-"
                + this.getMain().getInvoiceTrack()
                + this.getMain().getInvoiceBeginNo()
                + "-"
                + this.getMain().getInvoiceEndNo();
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
