/*
 * Maps a blank-certificate branch-track message (root element BranchTrackBlank) into Main and
 * Details parts. The sender is read from Main's head identifier, and the receiver is always null.
 * The key is built from the branch, the track and the invoice type, with no range numbers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

//E0402 總機構發票配號(空白證明單) 訊息 
@XmlRootElement(name = "BranchTrackBlank", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0402 extends EINVPayload {

    ///Main///
    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
    private Main main;

    ///Details///
    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
    private Details details;

    public E0402() {
        super(E0402.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        // Main may be absent, in which case no sender is reported.
        if (this.main != null) {
            return this.main.getHeadBan();
        }
        return null;
    }

    @Override
    public String getToBan() {
        // No receiving party is reported for this message.
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }
        // Each of the three key parts must be non-blank after null becomes "".
        if (Objects.toString(this.getMain().getBranchBan(), "").isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceTrack(), "").isBlank()) {
            return null;
        }
        if (Objects.toString(this.getMain().getInvoiceType(), "").isBlank()) {
            return null;
        }
        // Example: branch "B1", track "XY" and type "T" give "B1-XYT". Only the branch is followed
        // by a hyphen; the track and type are joined directly.
        return this.getMain().getBranchBan()
                + "-"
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
