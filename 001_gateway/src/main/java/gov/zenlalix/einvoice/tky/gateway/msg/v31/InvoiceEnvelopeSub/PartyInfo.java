/*
 * Two-element block in the envelope namespace, a PartyId and a Description, bound through the
 * fields with plain accessors.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Also a root element, so it can be marshalled alone. A null field leaves its element out.
 */
@XmlRootElement(
	name="PartyInfo",
	namespace = "urn:GEINV:InvoiceEnvelope:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfo {
	
	@XmlElement (
			name="PartyId", namespace = "urn:GEINV:InvoiceEnvelope:3.1" 
		)
	private String partyId;
	
	/**
	 * RoutingInfo uses the same local name and namespace for its Description; only the enclosing
	 * element tells the two apart.
	 */
	@XmlElement (
			name="Description", namespace = "urn:GEINV:InvoiceEnvelope:3.1" 
		)
	private String description;

	public String getPartyId() {
		return partyId;
	}

	public String getDescription() {
		return description;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
}
