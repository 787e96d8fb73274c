package gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * 路由資訊 內容
 * 
 *<xs:element name="RoutingInfo">
  <xs:complexType>
    <xs:sequence>
      <xs:element name="From" type="PartyInfoType">
		<xs:annotation>
			<xs:documentation>來源GW</xs:documentation>
		</xs:annotation>
	  </xs:element>
      <xs:element name="FromVAC" type="RoutingInfoType">
		<xs:annotation>
			<xs:documentation>來源VAC</xs:documentation>
		</xs:annotation>
	  </xs:element>
      <xs:element name="To" type="PartyInfoType">
		<xs:annotation>
			<xs:documentation>目的地GW</xs:documentation>
		</xs:annotation>
	  </xs:element>
      <xs:element name="ToVAC" type="RoutingInfoType">
		<xs:annotation>
			<xs:documentation>目的地VAC</xs:documentation>
		</xs:annotation>
	  </xs:element>
     </xs:sequence>
  </xs:complexType>
</xs:element>
 */
@XmlType(name = "RoutingInfo", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlRootElement(name = "RoutingInfo", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfo {
	/**
	 * PartyInfoType and RoutingInfoType here are the classes in this package, bound in the
	 * ProcessResult 3.0 namespace, not the same-named SummaryResult class. Importing the other
	 * class would change the namespace of the child elements.
	 */
	@XmlElement(name = "From", namespace = "urn:GEINV:ProcessResult:3.0")
	private PartyInfoType from;
	
	/**
	 * FromVAC and ToVAC use the routing type, which carries RoutingId. From and To use the party
	 * type, which carries PartyId. The two pairs are not interchangeable.
	 */
	@XmlElement(name = "FromVAC", namespace = "urn:GEINV:ProcessResult:3.0")
	private RoutingInfoType fromVAC;
	
	@XmlElement(name = "To", namespace = "urn:GEINV:ProcessResult:3.0")
	private PartyInfoType to;
	
	@XmlElement(name = "ToVAC", namespace = "urn:GEINV:ProcessResult:3.0")
	private RoutingInfoType toVAC;

	/**
	 * @return the from
	 */
	public PartyInfoType getFrom() {
		// Any part of the route missing from the XML is null, so check each one before reading its
		// id.
		return from;
	}

	/**
	 * @return the fromVAC
	 */
	public RoutingInfoType getFromVAC() {
		return fromVAC;
	}

	/**
	 * @return the to
	 */
	public PartyInfoType getTo() {
		return to;
	}

	/**
	 * @return the toVAC
	 */
	public RoutingInfoType getToVAC() {
		return toVAC;
	}

	/**
	 * @param from the from to set
	 */
	public void setFrom(PartyInfoType from) {
		this.from = from;
	}

	/**
	 * @param fromVAC the fromVAC to set
	 */
	public void setFromVAC(RoutingInfoType fromVAC) {
		this.fromVAC = fromVAC;
	}

	/**
	 * @param to the to to set
	 */
	public void setTo(PartyInfoType to) {
		this.to = to;
	}

	/**
	 * @param toVAC the toVAC to set
	 */
	public void setToVAC(RoutingInfoType toVAC) {
		this.toVAC = toVAC;
	}
}
