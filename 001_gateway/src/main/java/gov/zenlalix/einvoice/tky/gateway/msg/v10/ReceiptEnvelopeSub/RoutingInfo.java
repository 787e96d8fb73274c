/*
 * Binds a RoutingInfo element of the ReceiptEnvelope 1.0 namespace to a routing id and a
 * description, the same shape as PartyInfo.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RoutingInfo", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfo {

	/**
	 * Package-private, yet FIELD access still maps it; code in this package can also reach it
	 * without the accessors.
	 */
	@XmlElement(name = "RoutingId", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	String routingId;

	@XmlElement(name = "Description", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	String description;

	public String getRoutingId() {
		return routingId;
	}

	public String getDescription() {
		return description;
	}

	public void setRoutingId(String routingId) {
		this.routingId = routingId;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
