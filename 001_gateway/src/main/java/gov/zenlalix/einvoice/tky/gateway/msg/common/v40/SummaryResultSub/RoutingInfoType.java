/*
 * Holds one routing entry of a SummaryResult 4.0 header as a RoutingId with a Description.
 * RoutingInfo in this package uses it for FromVAC and ToVAC.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RoutingInfoType", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlRootElement(name = "RoutingInfoType", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfoType {

	/**
	 * Both values are plain strings bound by field access, and an absent RoutingId or Description
	 * element leaves the matching field null.
	 */
	@XmlElement(name = "RoutingId", namespace = "urn:GEINV:SummaryResult:4.0")
	private String RoutingId;

	@XmlElement(name = "Description", namespace = "urn:GEINV:SummaryResult:4.0")
	private String Description;

	public String getRoutingId() {
		return RoutingId;
	}

	public String getDescription() {
		return Description;
	}

	public void setRoutingId(String RoutingId) {
		this.RoutingId = RoutingId;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

}
