package gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 路由資訊
 * 
 <xs:complexType name="RoutingInfoType">
 <xs:sequence>
 <xs:element name="RoutingId" type="xs:string">
 <xs:annotation>
 <xs:documentation>路由代碼</xs:documentation>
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
@XmlType(name = "RoutingInfoType", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlRootElement(name = "RoutingInfoType", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfoType {
	/**
	 * This has the same shape as the SummaryResult RoutingInfoType but is bound in the
	 * ProcessResult 3.0 namespace. The two classes are separate, and RoutingInfo only takes this
	 * one.
	 */
	@XmlElement(name = "RoutingId", namespace = "urn:GEINV:ProcessResult:3.0")
	private String RoutingId;
	
	/**
	 * Description is free text and is null when absent.
	 */
	@XmlElement(name = "Description", namespace = "urn:GEINV:ProcessResult:3.0")
	private String Description;

	/**
	 * @return the routingId
	 */
	public String getRoutingId() {
		return RoutingId;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return Description;
	}

	/**
	 * @param routingId the routingId to set
	 */
	public void setRoutingId(String routingId) {
		RoutingId = routingId;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		Description = description;
	}
}
