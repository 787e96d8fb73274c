/*
 * Binds a PartyInfo element of the ReceiptEnvelope 1.0 namespace to a party id and a description,
 * both kept as plain strings.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PartyInfo", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfo {

	@XmlElement(name = "PartyId", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
	private String partyId;
	
	@XmlElement(name = "Description", namespace = "urn:GERCP:ReceiptEnvelope:1.0")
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
