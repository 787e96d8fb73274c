/*
 * JAXB binding for the RoutingInfo element of the 3.2 envelope namespace, with a routing
 * identifier and a description as child elements in that namespace; absent children leave their
 * fields null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RoutingInfo", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
@XmlAccessorType (XmlAccessType.FIELD)
public class RoutingInfo {

	// Package-private, yet still bound, because field access maps every non-static, non-transient
	// field.
	@XmlElement(name="RoutingId", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
	String routingId;
	
	@XmlElement(name="Description", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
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
