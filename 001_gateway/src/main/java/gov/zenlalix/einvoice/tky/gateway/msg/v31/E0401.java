/*
 * Maps a branch-track assignment message (root element BranchTrack) into a Main part and a Details
 * part. The head identifier in Main is reported as the sender, and no receiver is ever reported.
 * The key is built from four Main values: the branch, the track and the begin and end numbers of
 * the range. A null key results when Main is missing or any of those four values is blank.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

//E0401 總機構發票配號 訊息 
@XmlRootElement(name = "BranchTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0401 extends EINVPayload {

    ///Main///
    @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
    private Main main;

    ///Details///
    @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
    private Details details;

    public E0401() {
        super(E0401.class.getSimpleName(), "3.1");
    }

    @Override
    public String getFromBan() {
        if (main != null) {
            // Only the head identifier from Main is used as the sender; without Main the sender is
            // null.
            return main.getHeadBan();
        }
        return null;
    }

    @Override
    public String getToBan() {
        // This message always reports no receiving party.
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        if (this.getMain() == null) {
            return null;
        }
        // Each of the four parts is tested with the same null-to-"" blank check, and any single
        // gap returns null.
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
        // Example: branch "B1", track "XY", begin "00000000" and end "00000049" give
        // "B1-XY00000000-00000049". Unlike the C0601 key, this key has no class-name prefix.
        return this.getMain().getBranchBan()
                + "-"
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
