/*
 * Maps the InvoicePack element of the 3.2 envelope namespace to and from XML through JAXB. It
 * carries a list of message payloads plus three attributes. Because access is by field, JAXB reads
 * and writes the fields directly, and the getters and setters serve only Java callers. On
 * unmarshalling, each child element becomes the class registered for its name and namespace and is
 * appended to the list. On marshalling, each list entry is written under the name and namespace
 * registered for its runtime class. The count attribute is stored apart from the list and is never
 * computed from it.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0301;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0302;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0601;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0701;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.D0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
@XmlAccessorType (XmlAccessType.FIELD)
public class InvoicePack {
	// Several classes share one element name; for example, Invoice is bound to A0101, A0401 and
	// C0401, so only the namespace tells them apart. A document must use the exact message
	// namespace for its payload to land in the intended class, and a new entry needs a name and
	// namespace pair not already listed.
	@XmlElements(value = {@XmlElement(name = "Invoice", 				type=A0101.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2"),
						@XmlElement(name = "InvoiceConfirm", 			type=A0102.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0102:3.2"),
						@XmlElement(name = "CancelInvoice",				type=A0201.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0201:3.2"),
						@XmlElement(name = "CancelInvoiceConfirm", 		type=A0202.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0202:3.2"),
						@XmlElement(name = "RejectInvoice", 			type=A0301.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0301:3.2"),
						@XmlElement(name = "RejectInvoiceConfirm",		type=A0302.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0302:3.2"),
						@XmlElement(name = "Invoice", 					type=A0401.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2"),
						@XmlElement(name = "CancelInvoice",				type=A0501.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0501:3.2"),
						@XmlElement(name = "RejectInvoice", 			type=A0601.class, 	namespace = "urn:GEINV:eInvoiceMessage:A0601:3.2"),
						@XmlElement(name = "Allowance", 				type=B0101.class, 	namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2"),
						@XmlElement(name = "AllowanceConfirm",			type=B0102.class,	namespace = "urn:GEINV:eInvoiceMessage:B0102:3.2"),
						@XmlElement(name = "CancelAllowance", 			type=B0201.class,	namespace = "urn:GEINV:eInvoiceMessage:B0201:3.2"),
						@XmlElement(name = "CancelAllowanceConfirm",	type=B0202.class, 	namespace = "urn:GEINV:eInvoiceMessage:B0202:3.2"),
						@XmlElement(name = "Allowance", 				type=B0401.class, 	namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2"),
						@XmlElement(name = "CancelAllowance", 			type=B0501.class, 	namespace = "urn:GEINV:eInvoiceMessage:B0501:3.2"),
						@XmlElement(name = "Invoice", 					type=C0401.class, 	namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2"),
						@XmlElement(name = "CancelInvoice", 			type=C0501.class, 	namespace = "urn:GEINV:eInvoiceMessage:C0501:3.2"),
						@XmlElement(name = "VoidInvoice",				type=C0701.class, 	namespace = "urn:GEINV:eInvoiceMessage:C0701:3.2"),
						@XmlElement(name = "Allowance", 				type=D0401.class, 	namespace = "urn:GEINV:eInvoiceMessage:D0401:3.2"),
						@XmlElement(name = "CancelAllowance", 			type=D0501.class, 	namespace = "urn:GEINV:eInvoiceMessage:D0501:3.2"),
						@XmlElement(name = "BranchTrack", 				type=E0401.class, 	namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2"),
						@XmlElement(name = "BranchTrackBlank",			type=E0402.class, 	namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")	
	})

	private List<EINVPayload> invoicePack = new ArrayList<EINVPayload>();
	
	// Written as an unqualified count attribute. Being a primitive, it reads as 0 when the
	// attribute is absent, and callers must set it themselves, since adding to the list leaves it
	// unchanged.
	@XmlAttribute(name = "count")
	private int count;
	
	// Unqualified attribute; it is null when absent, and a null value is left out on marshalling.
	@XmlAttribute(name="messageType")
	protected String messageType;
	
	// Unqualified version attribute, null when the input does not carry it.
	@XmlAttribute(name="version")
	protected String version;

	// Returns the live list rather than a copy, so callers can add payloads to it directly before
	// marshalling.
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

	// Keeps the given list itself, so later changes the caller makes to that list show up here.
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
