/*
 * Holds a RoutingId and a Description as strings, used for the optional FromVAC and ToVAC entries
 * of RoutingInfo. Its shape mirrors PartyInfoType, with RoutingId in place of PartyId.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RoutingInfoType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "RoutingInfoType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfoType {
    /**
     * Element names come from the annotations, so the capitalised field names have no effect on
     * the XML. The setters store values as given, without checks.
     */
    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:SummaryResult:3.0")
    private String RoutingId;
    @XmlElement(name = "Description", namespace = "urn:GEINV:SummaryResult:3.0")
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
