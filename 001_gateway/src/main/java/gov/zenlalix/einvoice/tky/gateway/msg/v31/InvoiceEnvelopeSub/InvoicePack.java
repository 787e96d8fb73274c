/*
 * Envelope body that carries a mixed list of payloads plus three attributes. The one list field is
 * bound by an XmlElements choice. When marshalling, the runtime class of each entry picks its
 * element name and namespace; when unmarshalling, the qualified name of each child picks the class
 * to build. The count, messageType and version attributes are set by the caller, and nothing here
 * ties count to the list size. The accessors are for code; JAXB reads the fields directly.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0301;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0302;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0601;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0701;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Root element in the envelope namespace. No XmlType is given, so the type name falls back to the
 * JAXB default.
 */
@XmlRootElement (
	name = "InvoicePack",
	namespace = "urn:GEINV:InvoiceEnvelope:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoicePack {
	
	// Several entries share a local name; for example, Invoice maps to A0101, A0401 and C0401.
	// Only the namespace tells them apart, so an incoming Invoice in the C0401 namespace becomes a
	// C0401 object. Each listed type has to be assignable to EINVPayload, the element type of the
	// list. A payload whose class is not listed has no element mapping here.
	@XmlElements({
        @XmlElement(name="Invoice", type = A0101.class, namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1"),
        @XmlElement(name="InvoiceConfirm", type = A0102.class, namespace = "urn:GEINV:eInvoiceMessage:A0102:3.1"),
        @XmlElement(name="CancelInvoice", type = A0201.class, namespace = "urn:GEINV:eInvoiceMessage:A0201:3.1"),
        @XmlElement(name="CancelInvoiceConfirm", type = A0202.class, namespace = "urn:GEINV:eInvoiceMessage:A0202:3.1"),
        @XmlElement(name="RejectInvoice", type = A0301.class, namespace = "urn:GEINV:eInvoiceMessage:A0301:3.1"),
        @XmlElement(name="RejectInvoiceConfirm", type = A0302.class, namespace = "urn:GEINV:eInvoiceMessage:A0302:3.1"),
        @XmlElement(name="Invoice", type = A0401.class, namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1"),
        @XmlElement(name="CancelInvoice", type = A0501.class, namespace = "urn:GEINV:eInvoiceMessage:A0501:3.1"),
        @XmlElement(name="RejectInvoice", type = A0601.class, namespace = "urn:GEINV:eInvoiceMessage:A0601:3.1"),
        
        @XmlElement(name="Allowance", type = B0101.class, namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1"),
        @XmlElement(name="AllowanceConfirm", type = B0102.class, namespace = "urn:GEINV:eInvoiceMessage:B0102:3.1"),
        @XmlElement(name="CancelAllowance", type = B0201.class, namespace = "urn:GEINV:eInvoiceMessage:B0201:3.1"),
        @XmlElement(name="CancelAllowanceConfirm", type = B0202.class, namespace = "urn:GEINV:eInvoiceMessage:B0202:3.1"),
        @XmlElement(name="Allowance", type = B0401.class, namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1"),
        @XmlElement(name="CancelAllowance", type = B0501.class, namespace = "urn:GEINV:eInvoiceMessage:B0501:3.1"),
        
        @XmlElement(name="Invoice", type = C0401.class, namespace = "urn:GEINV:eInvoiceMessage:C0401:3.1"),
        @XmlElement(name="CancelInvoice", type = C0501.class, namespace = "urn:GEINV:eInvoiceMessage:C0501:3.1"),
        @XmlElement(name="VoidInvoice", type = C0701.class, namespace = "urn:GEINV:eInvoiceMessage:C0701:3.1"),
        
        @XmlElement(name="Allowance", type = D0401.class, namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1"),
        @XmlElement(name="CancelAllowance", type = D0501.class, namespace = "urn:GEINV:eInvoiceMessage:D0501:3.1"),
        
        @XmlElement(name="BranchTrack", type = E0401.class, namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1"),
        @XmlElement(name="BranchTrackBlank", type = E0402.class, namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
    })
	private List<EINVPayload> invoicePack = new ArrayList<EINVPayload>();
	
	// Primitive int, so it is always written and is 0 when never set. Keep it in step with the
	// list by hand: after adding three payloads, setCount(getInvoicePack().size()) gives
	// count="3".
	@XmlAttribute(name="count")
	private int count;
	
	// The attributes have no namespace, so they stay unqualified on InvoicePack. A null
	// messageType or version leaves its attribute out.
	@XmlAttribute (name="messageType")
    protected String messageType;
	
	@XmlAttribute (name="version")
    protected String version;

	// Returns the live list, so payloads added through it are the ones that get marshalled.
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

	// Replaces the whole list; count is not updated with it.
	public void setInvoicePack(List<EINVPayload> invoicePack) {
		this.invoicePack = invoicePack;
	}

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
