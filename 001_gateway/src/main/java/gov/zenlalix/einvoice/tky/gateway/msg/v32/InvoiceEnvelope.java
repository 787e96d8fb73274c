/*
 * Wraps one or more payloads in a version 3.2 InvoiceEnvelope with sender and receiver parties, a
 * routing block for each side, and an InvoicePack. The pack holds the payload list plus its
 * message type, count and version. The EINVEnvelope overrides create the routing blocks and the
 * pack on first use, so callers can set fields in any order without building them first. The pack
 * accepts header values only while it holds no payloads, so set message type, count and version
 * before the first addInvoice.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVEnvelope;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.InvoicePack;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.PartyInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "InvoiceEnvelope", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceEnvelope extends EINVEnvelope {

	@XmlElement(name = "From", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
	private PartyInfo fromRole;

	@XmlElement(name = "FromVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
	private RoutingInfo fromVAC;

	@XmlElement(name = "To", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
	private PartyInfo toRole;

	@XmlElement(name = "ToVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
	private RoutingInfo toVAC;

	@XmlElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
	private InvoicePack invoicePack;

	public InvoiceEnvelope() {
		super(InvoiceEnvelope.class.getSimpleName(), "3.2");
	}

	// convenient methods
	@Override
	public String getMessageType() {
		// Requires invoicePack to exist already, from a setter, addInvoice or unmarshalling;
		// unlike the setters, it does not create one.
		return invoicePack.getMessageType();
	}

	@Override
	public void addInvoice(EINVPayload invoice) {
		if (invoicePack == null) {
			invoicePack = new InvoicePack();
		}
		// No count is changed here; setCount is the only place in this class that sets it.
		invoicePack.getInvoicePack().add(invoice);
	}

	@Override
	public List<EINVPayload> getInvoiceList() {
		// Returns null, not an empty list, when no pack was ever created.
		return invoicePack != null ? invoicePack.getInvoicePack() : null;
	}

	@Override
	public void setFromVacRoutingId(String id) {
		// Each routing setter makes its RoutingInfo lazily, so setting the id and then the
		// description fills the same block.
		if (fromVAC == null) {
			fromVAC = new RoutingInfo();
		}
		fromVAC.setRoutingId(id);
	}

	@Override
	public void setFromVacDescription(String description) {
		if (fromVAC == null) {
			fromVAC = new RoutingInfo();
		}
		fromVAC.setDescription(description);
	}

	@Override
	public void setToVacRoutingId(String id) {
		if (toVAC == null) {
			toVAC = new RoutingInfo();
		}
		toVAC.setRoutingId(id);
	}

	@Override
	public void setToVacDescription(String description) {
		if (toVAC == null) {
			toVAC = new RoutingInfo();
		}
		toVAC.setDescription(description);
	}

	@Override
	public void setMessageType(String messageType) {
		if (invoicePack == null) {
			invoicePack = new InvoicePack();
		}
		// Once a payload has been added, this call is ignored silently. For example, after one
		// addInvoice a new message type leaves the old one in place.
		if (invoicePack.getInvoicePack().size() == 0) {
			invoicePack.setMessageType(messageType);
		}
	}

	@Override
	public void setCount(int count) {
		if (invoicePack == null) {
			invoicePack = new InvoicePack();
		}
		if (invoicePack.getInvoicePack().size() == 0) {
			invoicePack.setCount(count);
		}
	}

	@Override
	public void setVersion(String version) {
		if (invoicePack == null) {
			invoicePack = new InvoicePack();
		}
		if (invoicePack.getInvoicePack().size() == 0) {
			invoicePack.setVersion(version);
		}
	}

	@Override
	public String getFromVacRoutingId() {
		if (fromVAC != null) {
			return fromVAC.getRoutingId();
		}

		// Returns an empty string, not null, when no routing block exists; with a block present it
		// returns whatever the block holds.
		return "";
	}

	@Override
	public String getFromVacDescription() {
		if (fromVAC != null) {
			return fromVAC.getDescription();
		}

		return "";
	}

	@Override
	public String getToVacRoutingId() {
		if (toVAC != null) {
			return toVAC.getRoutingId();
		}

		return "";
	}

	@Override
	public String getToVacDescription() {
		if (toVAC != null) {
			return toVAC.getDescription();
		}

		return "";
	}

	public PartyInfo getFromRole() {
		return fromRole;
	}

	public RoutingInfo getFromVAC() {
		return fromVAC;
	}

	public PartyInfo getToRole() {
		return toRole;
	}

	public RoutingInfo getToVAC() {
		return toVAC;
	}

	public InvoicePack getInvoicePack() {
		return invoicePack;
	}

	public void setFromRole(PartyInfo fromRole) {
		this.fromRole = fromRole;
	}

	public void setFromVAC(RoutingInfo fromVAC) {
		this.fromVAC = fromVAC;
	}

	public void setToRole(PartyInfo toRole) {
		this.toRole = toRole;
	}

	public void setToVAC(RoutingInfo toVAC) {
		this.toVAC = toVAC;
	}

	public void setInvoicePack(InvoicePack invoicePack) {
		this.invoicePack = invoicePack;
	}

}
