package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

/*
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
public class RoutingInfoType {
    /**
     * These are the same fields as in the bound RoutingInfoType classes, but without annotations.
     * Both strings are stored as given and are null until set.
     */
    private String RoutingId;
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
