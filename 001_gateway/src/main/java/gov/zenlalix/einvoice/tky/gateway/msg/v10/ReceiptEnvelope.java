/*
 * Wraps a batch of receipt payloads for transport: the sender and receiver parties, an optional
 * VAC routing block for each side, and a ReceiptPack holding the message type, count, version and
 * payload list. The routing setters create their RoutingInfo on first use. The pack-level setters
 * create the ReceiptPack but only apply while it holds no payloads, so header values must be set
 * before the first addInvoice.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVEnvelope;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub.PartyInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub.ReceiptPack;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

@XmlRootElement(name = "ReceiptEnvelope", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReceiptEnvelope extends EINVEnvelope {
	
	@XmlElement(name = "From", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	private PartyInfo fromRole;
	@XmlElement(name = "FromVAC", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	private RoutingInfo fromVAC;
	@XmlElement(name = "To", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	private PartyInfo toRole;
	@XmlElement(name = "ToVAC", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	private RoutingInfo toVAC;
	@XmlElement(name = "ReceiptPack", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	private ReceiptPack receiptPack;

	/**
	 * Passes up the envelope's own type name, ReceiptEnvelope, and version 1.0; the payload
	 * message type is held separately in the pack.
	 */
	public ReceiptEnvelope() {
		super(ReceiptEnvelope.class.getSimpleName(), "1.0");
	}

	/**
	 * Reads the type from the pack, so a pack must already exist, created through addInvoice,
	 * setMessageType, setCount, setVersion or setReceiptPack.
	 */
	@Override
	public String getMessageType() {
		return this.receiptPack.getMessageType();
	}

	@Override
	public void addInvoice(EINVPayload invoice) {
		// Creating the pack lazily lets the first payload be added without an earlier header call.
		if(null == this.receiptPack) {
			this.receiptPack = new ReceiptPack();
		}
		this.receiptPack.getReceiptPack().add(invoice);
		
	}

	@Override
	public List<EINVPayload> getInvoiceList() {
		// Returns null rather than an empty list when no pack has been created yet, so callers
		// must check before iterating.
		return (null != this.receiptPack ? this.receiptPack.getReceiptPack() : null);
	}

	@Override
	public void setFromVacRoutingId(String id) {
		if (null == this.fromVAC) {
			this.fromVAC = new RoutingInfo();
		}
		this.fromVAC.setRoutingId(id);
	}

	@Override
	public void setFromVacDescription(String description) {
		if (null == this.fromVAC) {
			this.fromVAC = new RoutingInfo();
		}
		this.fromVAC.setDescription(description);		
	}

	@Override
	public void setToVacRoutingId(String id) {
		if (null == this.toVAC) {
			this.toVAC = new RoutingInfo();
		}
		this.toVAC.setRoutingId(id);
	}

	@Override
	public void setToVacDescription(String description) {
		if (null == this.toVAC) {
			this.toVAC = new RoutingInfo();
		}
		this.toVAC.setDescription(description);
		
	}

	@Override
	public void setMessageType(String messageType) {
		if(null == this.receiptPack) {
			this.receiptPack = new ReceiptPack();
		}
		// Once any payload is in the pack, a new type is ignored without notice: setMessageType
		// then addInvoice applies the value, but addInvoice then setMessageType keeps the earlier
		// one.
		if(0 == this.receiptPack.getReceiptPack().size()) {
			this.receiptPack.setMessageType(messageType);
		}
	}

	@Override
	public void setCount(int count) {
		if(null == this.receiptPack) {
			this.receiptPack = new ReceiptPack();
		}
		// The count follows the same guard, so it is fixed once the first payload is added, and it
		// is stored as given rather than taken from the list size.
		if(0 == this.receiptPack.getReceiptPack().size()) {
			this.receiptPack.setCount(count);
		}
		
	}

	@Override
	public void setVersion(String version) {
		if(null == this.receiptPack) {
			this.receiptPack = new ReceiptPack();
		}
		if(0 == this.receiptPack.getReceiptPack().size()) {
			this.receiptPack.setVersion(version);
		}
	}

	@Override
	public String getFromVacRoutingId() {
		if(null != this.fromVAC) {
			return this.fromVAC.getRoutingId();
		}
		// Returns an empty string instead of null when no FromVAC block exists; the other three
		// routing getters follow the same rule.
		return "";
	}

	@Override
	public String getFromVacDescription() {
		if(null != this.fromVAC) {
			return this.fromVAC.getDescription();
		}
		return "";
	}

	@Override
	public String getToVacRoutingId() {
		if(null != this.toVAC) {
			return this.toVAC.getRoutingId();
		}
		return "";
	}

	@Override
	public String getToVacDescription() {
		if(null != this.toVAC) {
			return this.toVAC.getDescription();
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

	public ReceiptPack getReceiptPack() {
		return receiptPack;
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

	public void setReceiptPack(ReceiptPack receiptPack) {
		this.receiptPack = receiptPack;
	}



}
