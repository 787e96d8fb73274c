/*
 * Maps an XML message with root element Award, in either the 4.0 or 4.1 E0504 namespace, onto a
 * Main part and a Details part through field-level JAXB binding. The sender is read from the head
 * of Main, and this type reports no receiver and no invoice identifier.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0504Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0504Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Award")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0504Payload extends EINVPayload {

    /**
     * Listing both namespace versions lets unmarshalling fill this one field from either schema
     * version, so one class serves both.
     */
    @XmlElements({ @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0"), @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.1") })
    private Main main;

    @XmlElements({ @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0"), @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.1") })
    private Details details;

    public E0504Payload(String MessageID, String Version) {
        super(MessageID, Version);
    }

    /**
     * JAXB needs a no-argument constructor to create the payload while unmarshalling; this one
     * sets the message ID to E0504 and the version to 4.0.
     */
    public E0504Payload() {
        super("E0504", "4.0");
    }

    @Override
    public String getFromBan() {
        // Main is null when the XML had no Main element, so the sender is null too.
        if (this.main != null) {
            return this.main.getHeadBan();
        }
        return null;
    }

    @Override
    public String getToBan() {
        // 固定返回 null
        return null;
    }

    @Override
    public String getInvoiceIdentifier() {
        // Returns an empty string, not the null the other payloads return when data is missing, so
        // a null check alone will not treat this as lacking an identifier.
        return "";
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
