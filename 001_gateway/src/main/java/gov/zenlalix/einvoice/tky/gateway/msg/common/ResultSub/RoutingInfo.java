/*
 * Describes the route of a result message with four nested child objects: From and To parties held
 * as PartyInfoType, and FromVAC and ToVAC entries held as RoutingInfoType. On unmarshal JAXB
 * builds each child object from its element and assigns it to the field, applying the child
 * class's own six-namespace mappings. Fields left unset stay null, so a caller walking
 * getFrom().getPartyId() must check for null at each level.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RoutingInfo", namespace = "urn:GEINV:Result")
@XmlRootElement(name = "RoutingInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfo {

    /**
     * A From element in any of the six result namespaces becomes a PartyInfoType instance here;
     * its children are then matched against that class's annotations.
     */
    @XmlElements
            (
            value = {
                    @XmlElement(name = "From", namespace = "urn:GERCP:ProcessResult:1.0"),
                    @XmlElement(name = "From", namespace = "urn:GERCP:SummaryResult:1.0"),

                    @XmlElement(name = "From", namespace = "urn:GEINV:ProcessResult:3.0"),
                    @XmlElement(name = "From", namespace = "urn:GEINV:ProcessResult:4.0"),
                    @XmlElement(name = "From", namespace = "urn:GEINV:SummaryResult:3.0"),
                    @XmlElement(name = "From", namespace = "urn:GEINV:SummaryResult:4.0")
            }
    )
    private PartyInfoType from;

    /**
     * FromVAC holds a RoutingId and Description pair rather than a party, hence the
     * RoutingInfoType field type.
     */
    @XmlElements
            (
            value = {
                    @XmlElement(name = "FromVAC", namespace = "urn:GERCP:ProcessResult:1.0"),
                    @XmlElement(name = "FromVAC", namespace = "urn:GERCP:SummaryResult:1.0"),

                    @XmlElement(name = "FromVAC", namespace = "urn:GEINV:ProcessResult:3.0"),
                    @XmlElement(name = "FromVAC", namespace = "urn:GEINV:ProcessResult:4.0"),
                    @XmlElement(name = "FromVAC", namespace = "urn:GEINV:SummaryResult:3.0"),
                    @XmlElement(name = "FromVAC", namespace = "urn:GEINV:SummaryResult:4.0")
            }
    )
    private RoutingInfoType fromVAC;

    /**
     * To mirrors From, with the same namespace list and type.
     */
    @XmlElements
            (
            value = {
                    @XmlElement(name = "To", namespace = "urn:GERCP:ProcessResult:1.0"),
                    @XmlElement(name = "To", namespace = "urn:GERCP:SummaryResult:1.0"),

                    @XmlElement(name = "To", namespace = "urn:GEINV:ProcessResult:3.0"),
                    @XmlElement(name = "To", namespace = "urn:GEINV:ProcessResult:4.0"),
                    @XmlElement(name = "To", namespace = "urn:GEINV:SummaryResult:3.0"),
                    @XmlElement(name = "To", namespace = "urn:GEINV:SummaryResult:4.0")
            }
    )
    private PartyInfoType to;

    /**
     * ToVAC mirrors FromVAC, with the same type and namespaces.
     */
    @XmlElements
            (
            value = {
                    @XmlElement(name = "ToVAC", namespace = "urn:GERCP:ProcessResult:1.0"),
                    @XmlElement(name = "ToVAC", namespace = "urn:GERCP:SummaryResult:1.0"),

                    @XmlElement(name = "ToVAC", namespace = "urn:GEINV:ProcessResult:3.0"),
                    @XmlElement(name = "ToVAC", namespace = "urn:GEINV:ProcessResult:4.0"),
                    @XmlElement(name = "ToVAC", namespace = "urn:GEINV:SummaryResult:3.0"),
                    @XmlElement(name = "ToVAC", namespace = "urn:GEINV:SummaryResult:4.0")
            }
    )
    private RoutingInfoType toVAC;


    // getters methods

    public PartyInfoType getFrom() {
        // Returns the held child object itself, so changes made through it show up in this
        // RoutingInfo.
        return from;
    }
    public RoutingInfoType getFromVAC() {return fromVAC;}
    public PartyInfoType getTo() {return to;}
    public RoutingInfoType getToVAC() {
        return toVAC;
    }

    // setters methods
    public void setFrom(PartyInfoType from) {this.from = from;}
    /**
     * Setters replace the whole child object; passing null drops that element from later
     * marshalled output.
     */
    public void setFromVAC(RoutingInfoType fromVAC) {this.fromVAC = fromVAC;}
    public void setTo(PartyInfoType to) {
        this.to = to;
    }
    public void setToVAC(RoutingInfoType toVAC) {this.toVAC = toVAC;}
}
