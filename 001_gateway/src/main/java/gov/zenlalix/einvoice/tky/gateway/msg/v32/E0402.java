/*
 * Binds the BranchTrackBlank root of the E0402 3.2 namespace to a Main part and a Details part
 * from E0402Sub. Like E0401, it uses the head Ban from Main as the from side, leaves the to side
 * null, and builds its key from Main alone.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 *
 * (總機構發票字軌空白簿上傳訊息)
 */
@XmlRootElement(name = "BranchTrackBlank", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0402 extends EINVPayload {

    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
    private Main main;

    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
    private Details details;

    public E0402() {
        super(E0402.class.getSimpleName(), "3.2");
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
        return null;
    }

    /**
     * Requires a non-blank branch Ban, track and invoice type; a missing Main or any blank value
     * gives null. The key is the branch Ban, a hyphen, then the track and type with no separator,
     * so branch B, track XY and type T give B-XYT. The key holds no number range, so two messages
     * for the same branch, track and type share one identifier.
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
        if (Objects.toString(this.getMain().getInvoiceType(), "").isBlank()) {
            return null;
        }

        return this.getMain()
                .getBranchBan() + "-"
                + this.getMain().getInvoiceTrack()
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
