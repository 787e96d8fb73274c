/*
 * Carries the routing of a message: a From and a To party, each a PartyInfoType, plus optional
 * FromVAC and ToVAC entries of RoutingInfoType. All four are plain fields bound to elements by
 * JAXB field access, with no checks linking them, so a caller may set any subset.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RoutingInfo", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "RoutingInfo", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfo {
    @XmlElement(name = "From", namespace = "urn:GEINV:SummaryResult:3.0")
    private PartyInfoType from;
    /**
     * Unlike From, this holds a RoutingId rather than a PartyId, since its type is
     * RoutingInfoType.
     */
    @XmlElement(name = "FromVAC", namespace = "urn:GEINV:SummaryResult:3.0")
    private RoutingInfoType fromVAC;  // 0..1 可選
    @XmlElement(name = "To", namespace = "urn:GEINV:SummaryResult:3.0")
    private PartyInfoType to;
    @XmlElement(name = "ToVAC", namespace = "urn:GEINV:SummaryResult:3.0")
    private RoutingInfoType toVAC;  // 0..1 可選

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
