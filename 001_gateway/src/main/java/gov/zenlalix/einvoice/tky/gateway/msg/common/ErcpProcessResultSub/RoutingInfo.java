/*
 * Describes the routing of a message as four elements in namespace urn:GERCP:ProcessResult:1.0.
 * From and To are PartyInfoType parties, and FromVAC and ToVAC are RoutingInfoType entries from
 * the same package. JAXB fills the fields directly, and the getters and setters only pass the
 * nested objects through.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : RoutingInfo
 */
@XmlType(name = "RoutingInfo", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlRootElement(name = "RoutingInfo", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfo {

	/**
	 * An absent element leaves its field null, so callers should check for null before reading
	 * nested values.
	 */
	@XmlElement(name = "From", namespace = "urn:GERCP:ProcessResult:1.0")
    private PartyInfoType from;

	/**
	 * The VAC sides use RoutingInfoType (RoutingId plus Description), while the party sides use
	 * PartyInfoType (PartyId plus Description).
	 */
	@XmlElement(name = "FromVAC", namespace = "urn:GERCP:ProcessResult:1.0")
    private RoutingInfoType fromVAC;

	@XmlElement(name = "To", namespace = "urn:GERCP:ProcessResult:1.0")
    private PartyInfoType to;

	@XmlElement(name = "ToVAC", namespace = "urn:GERCP:ProcessResult:1.0")
    private RoutingInfoType toVAC;

    /**
     * JAXB needs this no-argument constructor to create instances.
     */
    public RoutingInfo() {
    }

    public PartyInfoType getFrom() {
		return this.from;
	}

	public RoutingInfoType getFromVAC() {
		return this.fromVAC;
	}

	public PartyInfoType getTo() {
		return this.to;
	}

	public RoutingInfoType getToVAC() {
		return this.toVAC;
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
