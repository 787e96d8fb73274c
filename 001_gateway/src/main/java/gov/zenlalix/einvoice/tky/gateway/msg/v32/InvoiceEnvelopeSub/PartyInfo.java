/*
 * JAXB binding for the PartyInfo element of the 3.2 envelope namespace. It holds a party
 * identifier and a description as child elements in that same namespace. Fields are bound
 * directly, and an absent child leaves its field null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PartyInfo", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
@XmlAccessorType (XmlAccessType.FIELD)
public class PartyInfo {

	@XmlElement(name="PartyId", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
	private String partyId;
	
	@XmlElement(name="Description", namespace = "urn:GEINV:InvoiceEnvelope:3.2")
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
