package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;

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
@XmlType(name = "RoutingInfoType", namespace="urn:GERCP:SummaryResult:1.0")
@XmlRootElement(name = "RoutingInfoType", namespace="urn:GERCP:SummaryResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfoType {
	/**
	 * With FIELD access JAXB reads these annotated fields directly, so the element name and the
	 * SummaryResult 1.0 namespace fix the XML. The capitalised Java field name plays no part in
	 * the mapping and can be renamed without changing the document.
	 */
	@XmlElement(name = "RoutingId", namespace = "urn:GERCP:SummaryResult:1.0")
	private String RoutingId;
	
	/**
	 * Description is bound the same way. Neither string is checked for length or format.
	 */
	@XmlElement(name = "Description", namespace = "urn:GERCP:SummaryResult:1.0")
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
