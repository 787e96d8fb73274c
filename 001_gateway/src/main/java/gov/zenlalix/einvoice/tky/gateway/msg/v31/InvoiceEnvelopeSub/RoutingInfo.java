/*
 * Block in the envelope namespace that pairs a RoutingId with a Description, bound by field access
 * with plain accessors.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(
	name="RoutingInfo",
	namespace = "urn:GEINV:InvoiceEnvelope:3.1"
)
@XmlAccessorType (XmlAccessType.FIELD)
public class RoutingInfo {
	
	// The fields have package access rather than private. Field access binding still picks them
	// up, and classes in this package can set them directly.
	@XmlElement (
		name="RoutingId", namespace = "urn:GEINV:InvoiceEnvelope:3.1" 
	)
	String routingId;
	
	@XmlElement (
			name="Description", namespace = "urn:GEINV:InvoiceEnvelope:3.1" 
		)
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
