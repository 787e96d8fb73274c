/*
 * Describes one party of a routing exchange as a PartyId string plus a Description string, used
 * for the From and To elements of RoutingInfo.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PartyInfoType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "PartyInfoType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfoType {
    /**
     * The XML names come from the annotations, so the capitalised field names do not change the
     * element names; with field access, JAXB binds these fields and not the getters.
     */
    @XmlElement(name = "PartyId", namespace = "urn:GEINV:SummaryResult:3.0")
    private String PartyId;
    @XmlElement(name = "Description", namespace = "urn:GEINV:SummaryResult:3.0")
    private String Description;

    public String getPartyId() {
        return PartyId;
    }

    public String getDescription() {
        return Description;
    }

    public void setPartyId(String PartyId) {
        this.PartyId = PartyId;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }
}
