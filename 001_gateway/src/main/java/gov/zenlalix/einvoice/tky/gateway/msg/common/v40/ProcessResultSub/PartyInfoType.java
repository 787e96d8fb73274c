/*
 * Describes one party of a ProcessResult 4.0 routing header as a PartyId string with a free-text
 * Description. RoutingInfo uses it for both its From and To elements.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PartyInfoType", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlRootElement(name = "PartyInfoType", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfoType {

	@XmlElement(name = "PartyId", namespace = "urn:GEINV:ProcessResult:4.0")
	private String PartyId;

	@XmlElement(name = "Description", namespace = "urn:GEINV:ProcessResult:4.0")
	private String Description;

	public String getPartyId() {
		return PartyId;
	}

	public String getDescription() {
		return Description;
	}

	public void setPartyId(String PartyId) {
		this.PartyId = PartyId;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}
	
	
}
