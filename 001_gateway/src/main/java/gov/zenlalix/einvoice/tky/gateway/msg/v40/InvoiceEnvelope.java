/*
 * JAXB-mapped version 4.0 envelope that carries sender and receiver parties, sender and receiver
 * VAC routing data, and one InvoicePack of payloads. The setters create the RoutingInfo and
 * InvoicePack objects on first use, so callers may set fields in any order without building them
 * first. The pack header (message type, count, version) can be written only while the pack has no
 * payloads, so a builder must set the header before its first addInvoice call.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVEnvelope;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.InvoicePack;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.PartyInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "InvoiceEnvelope",
		namespace = "urn:GEINV:InvoiceEnvelope:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceEnvelope extends EINVEnvelope {
	@XmlElement(name = "From", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
	private PartyInfo fromRole;
	@XmlElement(name = "FromVAC", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
	private RoutingInfo fromVAC;
	@XmlElement(name = "To", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
	private PartyInfo toRole;
	@XmlElement(name = "ToVAC", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
	private RoutingInfo toVAC;
	@XmlElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
	private InvoicePack invoicePack;


	public InvoiceEnvelope() {
		super(InvoiceEnvelope.class.getSimpleName(), "4.0");
	}

	/**
	 * The pack is dereferenced without a check, so it must already exist, through a setter,
	 * addInvoice or unmarshalling, before this is called.
	 */
	@Override
	public String getMessageType() {
		return this.invoicePack.getMessageType();
	}

	/**
	 * Creates the pack if needed and appends to the list the pack returns. Count is not touched
	 * here, and after this first add setCount no longer has any effect.
	 */
	@Override public void addInvoice(EINVPayload invoice) {
		if (this.invoicePack == null) {
			this.invoicePack = new InvoicePack();
		}
		this.invoicePack.getInvoicePack().add(invoice);
	}

	/**
	 * Returns null, not an empty list, when no pack has been created yet.
	 */
	@Override public List<EINVPayload> getInvoiceList() {
		return this.invoicePack != null ? this.invoicePack.getInvoicePack() : null;
	}

	/**
	 * Creating fromVAC on demand lets the routing id and the description be set in either order.
	 */
	@Override public void setFromVacRoutingId(String id) {
		if (this.fromVAC == null) this.fromVAC = new RoutingInfo();
		this.fromVAC.setRoutingId(id);
	}

	@Override public void setFromVacDescription(String description) {
		if (this.fromVAC == null) this.fromVAC = new RoutingInfo();
		this.fromVAC.setDescription(description);
	}

	/**
	 * Creates toVAC on demand, just as the from-side setters do.
	 */
	@Override public void setToVacRoutingId(String id) {
		if (this.toVAC == null) this.toVAC = new RoutingInfo();
		this.toVAC.setRoutingId(id);
	}

	@Override public void setToVacDescription(String description) {
		if (this.toVAC == null) this.toVAC = new RoutingInfo();
		this.toVAC.setDescription(description);
	}

	// Message type, count and version can only change while the pack is still empty
	@Override public void setMessageType(String messageType) {
		if (this.invoicePack == null) this.invoicePack = new InvoicePack();
		// For example, calling setMessageType after one addInvoice silently keeps the earlier
		// type.
		if (this.invoicePack.getInvoicePack().size() == 0) {
			this.invoicePack.setMessageType(messageType);
		}
	}

	/**
	 * Since addInvoice never updates it, the count must be set before the first payload is added,
	 * or it keeps its previous value.
	 */
	@Override public void setCount(int count) {
		if (this.invoicePack == null) this.invoicePack = new InvoicePack();
		if (this.invoicePack.getInvoicePack().size() == 0) {
			this.invoicePack.setCount(count);
		}
	}

	@Override public void setVersion(String version) {
		if (this.invoicePack == null) this.invoicePack = new InvoicePack();
		if (this.invoicePack.getInvoicePack().size() == 0) {
			this.invoicePack.setVersion(version);
		}
	}

	/**
	 * "" is returned only when fromVAC is absent. A present RoutingInfo returns whatever it holds,
	 * which may be null.
	 */
	@Override public String getFromVacRoutingId() {
		if (this.fromVAC != null) return this.fromVAC.getRoutingId(); else return "";
	}

	@Override public String getFromVacDescription() {
		if (this.fromVAC != null) return this.fromVAC.getDescription(); else return "";
	}

	@Override public String getToVacRoutingId() {
		if (this.toVAC != null) return this.toVAC.getRoutingId(); else return "";
	}

	@Override public String getToVacDescription() {
		if (this.toVAC != null) return this.toVAC.getDescription(); else return "";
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

	/**
	 * Replaces the whole routing object. Passing null makes the from-side getters return "" again.
	 */
	public void setFromVAC(RoutingInfo fromVAC) {
		this.fromVAC = fromVAC;
	}

	public void setToRole(PartyInfo toRole) {
		this.toRole = toRole;
	}

	public void setToVAC(RoutingInfo toVAC) {
		this.toVAC = toVAC;
	}

	/**
	 * Replaces the pack wholesale, which bypasses the empty-pack rule applied by setMessageType,
	 * setCount and setVersion.
	 */
	public void setInvoicePack(InvoicePack invoicePack) {
		this.invoicePack = invoicePack;
	}

}
