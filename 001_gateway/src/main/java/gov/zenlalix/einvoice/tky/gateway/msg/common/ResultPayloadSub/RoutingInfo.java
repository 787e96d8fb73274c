package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

/*

 <xs:complexType name="RoutingInfo">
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
 */
public class RoutingInfo {
    /**
     * This plain holder has no XML binding. It uses this package's PartyInfoType and
     * RoutingInfoType, not the bound classes in ProcessResultSub, so objects from the two packages
     * cannot be mixed.
     */
    private PartyInfoType from;
    private RoutingInfoType fromVAC;
    private PartyInfoType to;
    private RoutingInfoType toVAC;

    /**
     * @return the from
     */
    public PartyInfoType getFrom() {
        // Every part of the route is null until set.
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
