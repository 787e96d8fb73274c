package gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 路由資訊
 * 
 <xs:complexType name="PartyInfoType">
 <xs:sequence>
 <xs:element name="PartyId" type="xs:string">
 <xs:annotation>
 <xs:documentation>交換單位代號</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Description" type="xs:string">
 <xs:annotation>
 <xs:documentation>簡要說明</xs:documentation>
 </xs:annotation>
 </xs:element>
 </xs:sequence>
 </xs:complexType>
 */
@XmlType(name = "PartyInfoType", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlRootElement(name = "PartyInfoType", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfoType {
	/**
	 * This class is bound in the ProcessResult 3.0 namespace, and RoutingInfo in this package uses
	 * it for From and To. The capitalised field names do not affect the XML because the annotation
	 * gives the element name.
	 */
	@XmlElement(name = "PartyId", namespace = "urn:GEINV:ProcessResult:3.0")
	private String PartyId;
	
	/**
	 * Like PartyId, Description is null when the element is absent.
	 */
	@XmlElement(name = "Description", namespace = "urn:GEINV:ProcessResult:3.0")
	private String Description;

	/**
	 * @return the partyId
	 */
	public String getPartyId() {
		return PartyId;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * @param partyId the partyId to set
	 */
	public void setPartyId(String partyId) {
		PartyId = partyId;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}
}
