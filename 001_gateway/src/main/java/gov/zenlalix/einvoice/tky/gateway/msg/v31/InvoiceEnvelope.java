/*
 * Implements the EINVEnvelope contract for version 3.1: sender and receiver parties, VAC routing
 * data and a pack of payloads, bound by JAXB to the urn:GEINV:InvoiceEnvelope:3.1 namespace. The
 * RoutingInfo and InvoicePack children are created lazily by the generic setters and addInvoice,
 * while the matching getters return null or an empty string when a child is absent. Message type,
 * count and version are stored in the pack and only take effect while it holds no invoices, so
 * they must be set before the first addInvoice.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVEnvelope;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.InvoicePack;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.PartyInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * 
 * InvoiceEnvelope -
 * The class to represent the Envelope of the eInvoice message
 *
 */


@XmlRootElement(name = "InvoiceEnvelope", namespace = "urn:GEINV:InvoiceEnvelope:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceEnvelope extends EINVEnvelope {

	public InvoiceEnvelope() {
		super(InvoiceEnvelope.class.getSimpleName(), "3.1");
	}
	 
	@Override
	public String getMessageType() {
		// invoicePack is created lazily by addInvoice or one of the pack setters. On a fresh
		// envelope invoicePack is still null here, and null is returned, as in getInvoiceList.
		return invoicePack != null ? invoicePack.getMessageType() : null;
	}
	
	@Override
	public void addInvoice(EINVPayload invoice) {
		// A new pack starts empty, which leaves setMessageType, setCount and setVersion able to
		// act until this first add.
		if ( invoicePack == null )
			invoicePack = new InvoicePack();
		invoicePack.getInvoicePack().add(invoice); // add it to the last position
	}
	
	@Override
	public List<EINVPayload> getInvoiceList() {
		// Returns the pack's live list, so additions through it bypass addInvoice; null until a
		// pack exists.
		return invoicePack != null ? invoicePack.getInvoicePack() : null;
	}
	
	@Override
	public void setFromVacRoutingId(String id) {
		// Routing id and description of each VAC share one RoutingInfo, created by whichever of
		// the two setters runs first; a later setFromVAC or setToVAC replaces it and drops both
		// values.
		if ( fromVAC == null )
			fromVAC = new RoutingInfo();
		fromVAC.setRoutingId(id);
	}

	@Override
	public void setFromVacDescription(String description) {
		if ( fromVAC == null )
			fromVAC = new RoutingInfo();
		fromVAC.setDescription(description);
	}

	@Override
	public void setToVacRoutingId(String id) {
		if ( toVAC == null )
			toVAC = new RoutingInfo();
		toVAC.setRoutingId(id);
	}

	@Override
	public void setToVacDescription(String description) {
		if ( toVAC == null )
			toVAC = new RoutingInfo();
		toVAC.setDescription(description);
	}

	@Override
	public void setMessageType(String messageType) {
		if ( invoicePack == null )
			invoicePack = new InvoicePack();
		
		// Once any invoice is in the pack the call is silently ignored: addInvoice(a) followed by
		// setMessageType("X") leaves the pack's type unchanged.
		if ( invoicePack.getInvoicePack().size() == 0 ) {
			invoicePack.setMessageType(messageType);
		}
	}

	@Override
	public void setCount(int count) {
		if ( invoicePack == null )
			invoicePack = new InvoicePack();
		
		// Same guard as setMessageType: a count of 3 passed after the first addInvoice is dropped,
		// so nothing here keeps the stored count in step with the list size.
		if ( invoicePack.getInvoicePack().size() == 0 ) {
			invoicePack.setCount(count);
		}
	}

	@Override
	public void setVersion(String version) {
		if ( invoicePack == null )
			invoicePack = new InvoicePack();
		
		if ( invoicePack.getInvoicePack().size() == 0 ) {
			invoicePack.setVersion(version);
		}
	}

	@Override
	public String getFromVacRoutingId() {
		// Falls back to an empty string rather than null when no FromVAC block exists; when one
		// exists, its own value is returned as is.
		if ( fromVAC != null )
			return fromVAC.getRoutingId();
		else
			return "";
	}

	@Override
	public String getFromVacDescription() {
		if ( fromVAC != null )
			return fromVAC.getDescription();
		else
			return "";		
	}

	@Override
	public String getToVacRoutingId() {
		if ( toVAC != null )
			return toVAC.getRoutingId();
		else
			return "";
	}

	@Override
	public String getToVacDescription() {
		if ( toVAC != null )
			return toVAC.getDescription();
		else
			return "";
	}
	
	/**
	 * @return the fromRole
	 */
	public PartyInfo getFromRole() {
		return fromRole;
	}

	/**
	 * @return the fromVAC
	 */
	public RoutingInfo getFromVAC() {
		return fromVAC;
	}

	/**
	 * @return the toRole
	 */
	public PartyInfo getToRole() {
		return toRole;
	}

	/**
	 * @return the toVAC
	 */
	public RoutingInfo getToVAC() {
		return toVAC;
	}

	
	/**
	 * @return the invoicePack
	 */
	public InvoicePack getInvoicePack() {
		return invoicePack;
	}

	/**
	 * @param fromRole the fromRole to set
	 */
	public void setFromRole(PartyInfo fromRole) {
		this.fromRole = fromRole;
	}

	/**
	 * @param fromVAC the fromVAC to set
	 */
	public void setFromVAC(RoutingInfo fromVAC) {
		this.fromVAC = fromVAC;
	}

	/**
	 * @param toRole the toRole to set
	 */
	public void setToRole(PartyInfo toRole) {
		this.toRole = toRole;
	}

	/**
	 * @param toVAC the toVAC to set
	 */
	public void setToVAC(RoutingInfo toVAC) {
		this.toVAC = toVAC;
	}

	/**
	 * @param invoicePack the invoicePack to set
	 */
	public void setInvoicePack(InvoicePack invoicePack) {
		// Replaces the whole pack, including any invoices already added, and bypasses the
		// empty-pack guard on type, count and version.
		this.invoicePack = invoicePack;
	}

	/**
	 * From and To are set only through setFromRole and setToRole; unlike the VAC and pack fields,
	 * no method here creates them, so they stay null and are omitted from the XML until set.
	 */
	@XmlElement(name = "From", namespace = "urn:GEINV:InvoiceEnvelope:3.1")
	private PartyInfo fromRole;
	
	@XmlElement(name = "FromVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.1")
	private RoutingInfo fromVAC;
	
	@XmlElement(name = "To", namespace = "urn:GEINV:InvoiceEnvelope:3.1")
	private PartyInfo toRole;

	@XmlElement(name = "ToVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.1")
	private RoutingInfo toVAC;
	
	@XmlElement(name="InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:3.1")
	private InvoicePack invoicePack;

}
