package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

/*
 *
 <xs:complexType name="PartyInfoType">
 <xs:sequence>
 <xs:element name="PartyId" type="xs:string">
 <xs:annotation>
 <xs:documentation>交換單位代號</xs:documentation>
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
public class PartyInfoType {
    /**
     * Unlike the ProcessResultSub class of the same name, this one has no XML binding. It holds
     * the same two string fields, and both start null.
     */
    private String PartyId;
    private String Description;

    /**
     * @return the partyId
     */
    public String getPartyId() {
        return PartyId;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return Description;
    }

    /**
     * @param partyId the partyId to set
     */
    public void setPartyId(String partyId) {
        PartyId = partyId;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        Description = description;
    }
}
