/*
 * Groups the routing header of a SummaryResult 4.0 message: From and To parties, each paired with
 * a FromVAC or ToVAC routing entry. All four are nested objects that stay null when their element
 * is absent. Callers must check, for example, getTo() before reading its PartyId.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RoutingInfo", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlRootElement(name = "RoutingInfo", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfo {

	@XmlElement(name = "From", namespace = "urn:GEINV:SummaryResult:4.0")
	private PartyInfoType from;

    /**
     * FromVAC and ToVAC use RoutingInfoType, so they carry a RoutingId where From and To carry a
     * PartyId, all in the SummaryResult namespace.
     */
    @XmlElement(name = "FromVAC", namespace = "urn:GEINV:SummaryResult:4.0")
    private RoutingInfoType fromVAC;

	@XmlElement(name = "To", namespace = "urn:GEINV:SummaryResult:4.0")
	private PartyInfoType to;

    @XmlElement(name = "ToVAC", namespace = "urn:GEINV:SummaryResult:4.0")
    private RoutingInfoType toVAC;

	public PartyInfoType getFrom() {
		return from;
	}

	public RoutingInfoType getFromVAC() {
		return fromVAC;
	}

	public PartyInfoType getTo() {
		return to;
	}

	public RoutingInfoType getToVAC() {
		return toVAC;
	}

	public void setFrom(PartyInfoType from) {
		this.from = from;
	}

	public void setFromVAC(RoutingInfoType fromVAC) {
		this.fromVAC = fromVAC;
	}

	public void setTo(PartyInfoType to) {
		this.to = to;
	}

	public void setToVAC(RoutingInfoType toVAC) {
		this.toVAC = toVAC;
	}

}
