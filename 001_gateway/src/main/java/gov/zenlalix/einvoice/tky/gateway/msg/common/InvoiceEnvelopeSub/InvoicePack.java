/*
 * Holds the InvoicePack XML element: an ordered list of e-invoice payloads plus count, messageType
 * and version attributes. JAXB chooses the concrete payload class for each child from its element
 * name and namespace together. So one element name, such as Invoice, maps to different classes for
 * the A0101 and F0401 message families and for their 4.0 and 4.1 versions. The three attributes
 * are plain stored values with no link to the list. InvoiceEnvelopeMain.addInvoice is what keeps
 * count equal to the list size and sets messageType and version from the first payload.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.InvoiceEnvelopeSub;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.E0501;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.E0502;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.E0503;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0701;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0701;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Under field access JAXB fills the list and the attributes directly, so unmarshalled attributes
 * are whatever the XML carries, even a count that differs from the number of children.
 */
@XmlRootElement(name = "InvoicePack")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoicePack {
    /**
     * The element name alone does not pick a class: Invoice serves A0101 and F0401 in both
     * versions, and Allowance serves B0101 and G0401, so the namespace decides during
     * unmarshalling. When marshalling, JAXB picks the entry whose type matches the payload's
     * runtime class, so a v41 F0401 object is written as Invoice in the F0401:4.1 namespace.
     */
    @XmlElements({
        // E0501 is mapped only under the urn:GEINV:E0501:4.0 namespace, which lacks the
        // eInvoiceMessage segment the other entries carry, so an E0501 child must use exactly that
        // namespace. E0502 and E0503 map to classes in the common v40 and v41 packages, and the
        // rest map to the msg v40 and v41 packages.
        @XmlElement(name = "Invoice", type = A0101.class, namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0"),
        @XmlElement(name = "InvoiceConfirm", type = A0102.class, namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
        @XmlElement(name = "CancelInvoice", type = A0201.class, namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
        @XmlElement(name = "CancelInvoiceConfirm", type = A0202.class, namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
        @XmlElement(name = "RejectInvoice", type = A0301.class, namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "RejectInvoiceConfirm", type = A0302.class, namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "Invoice", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.A0101.class, namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1"),
        @XmlElement(name = "InvoiceConfirm", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.A0102.class, namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1"),
        @XmlElement(name = "CancelInvoice", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.A0201.class, namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1"),
        @XmlElement(name = "CancelInvoiceConfirm", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.A0202.class, namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1"),
        @XmlElement(name = "RejectInvoice", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.A0301.class, namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1"),
        @XmlElement(name = "RejectInvoiceConfirm", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.A0302.class, namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1"),
        @XmlElement(name = "Allowance", type = B0101.class, namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name = "AllowanceConfirm", type = B0102.class, namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "CancelAllowance", type = B0201.class, namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "CancelAllowanceConfirm", type = B0202.class, namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0"),
        @XmlElement(name = "Allowance", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.B0101.class, namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1"),
        @XmlElement(name = "AllowanceConfirm", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.B0102.class, namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1"),
        @XmlElement(name = "CancelAllowance", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.B0201.class, namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1"),
        @XmlElement(name = "CancelAllowanceConfirm", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.B0202.class, namespace = "urn:GEINV:eInvoiceMessage:B0202:4.1"),
        @XmlElement(name = "BranchTrack", type = E0401.class, namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
        @XmlElement(name = "BranchTrackBlank", type = E0402.class, namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
        @XmlElement(name = "BranchTrack", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.E0401.class, namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1"),
        @XmlElement(name = "BranchTrackBlank", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.E0402.class, namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1"),
        @XmlElement(name = "Invoice", type = F0401.class, namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"),
        @XmlElement(name = "CancelInvoice", type = F0501.class, namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0"),
        @XmlElement(name = "VoidInvoice", type = F0701.class, namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0"),
        @XmlElement(name = "Allowance", type = G0401.class, namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
        @XmlElement(name = "CancelAllowance", type = G0501.class, namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0"),
        @XmlElement(name = "Invoice", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.F0401.class, namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"),
        @XmlElement(name = "CancelInvoice", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.F0501.class, namespace = "urn:GEINV:eInvoiceMessage:F0501:4.1"),
        @XmlElement(name = "VoidInvoice", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.F0701.class, namespace = "urn:GEINV:eInvoiceMessage:F0701:4.1"),
        @XmlElement(name = "Allowance", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.G0401.class, namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1"),
        @XmlElement(name = "CancelAllowance", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.G0501.class, namespace = "urn:GEINV:eInvoiceMessage:G0501:4.1"),
        @XmlElement(name = "InvoiceAssignNo", type = E0501.class, namespace = "urn:GEINV:E0501:4.0"),
        @XmlElement(name = "InputInvoice", type = E0502.class, namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0"),
        @XmlElement(name = "InputAllowance", type = E0503.class, namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
        @XmlElement(name = "InputInvoice", type = gov.zenlalix.einvoice.tky.gateway.msg.common.v41.E0502.class, namespace = "urn:GEINV:eInvoiceMessage:E0502:4.1"),
        @XmlElement(name = "InputAllowance", type = gov.zenlalix.einvoice.tky.gateway.msg.common.v41.E0503.class, namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1"),
        @XmlElement(name = "VoidAllowance", type = G0701.class, namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0"),
        @XmlElement(name = "VoidAllowance", type = gov.zenlalix.einvoice.tky.gateway.msg.v41.G0701.class, namespace = "urn:GEINV:eInvoiceMessage:G0701:4.1")
    })
    private List<EINVPayload> invoicePack = new ArrayList<>();

    /**
     * Nothing in this class derives count from the list: it is 0 on a fresh pack and matches the
     * list only if a caller keeps it updated.
     */
    @XmlAttribute(name = "count")
    private int count;

    /**
     * InvoiceEnvelopeMain fills this from the first payload's format; it is null until set or
     * unmarshalled.
     */
    @XmlAttribute(name = "messageType")
    protected String messageType;

    /**
     * Null until set or unmarshalled; JAXB leaves a null attribute out of the written XML.
     */
    @XmlAttribute(name = "version")
    protected String version;

    /**
     * Returns the live list, not a copy, so a caller that adds through it must update count
     * itself.
     */
    public List<EINVPayload> getInvoicePack() {
        return invoicePack;
    }

    public int getCount() {
        return count;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Stores the given reference as is and leaves count untouched; passing null makes
     * getInvoicePack return null.
     */
    public void setInvoicePack(List<EINVPayload> invoicePack) {
        this.invoicePack = invoicePack;
    }

    /**
     * Any int is accepted, including negatives, and is written unchanged as the count attribute.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
