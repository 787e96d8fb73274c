/*
 * Holds one routing entry, an identifier and a description, used by the result RoutingInfo for its
 * FromVAC and ToVAC elements. JAXB sets both string fields directly from child elements, and the
 * implicit no-argument constructor lets it create instances.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "RoutingInfoType", namespace = "urn:GEINV:Result")
@XmlRootElement(name = "RoutingInfoType")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfoType {

    /**
     * RoutingId is bound from any of the six process and summary result namespaces; a missing
     * element leaves it null.
     */
    @XmlElements
            (
            value = {
                    @XmlElement(name = "RoutingId", namespace = "urn:GERCP:ProcessResult:1.0"),
                    @XmlElement(name = "RoutingId", namespace = "urn:GERCP:SummaryResult:1.0"),

                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:ProcessResult:3.0"),
                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:ProcessResult:4.0"),
                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:SummaryResult:3.0"),
                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:SummaryResult:4.0")
            }
    )
    private String RoutingId;

    /**
     * Description uses the same namespace list, and its value is kept as raw text.
     */
    @XmlElements
            (
            value = {
                    @XmlElement(name = "Description", namespace = "urn:GERCP:ProcessResult:1.0"),
                    @XmlElement(name = "Description", namespace = "urn:GERCP:SummaryResult:1.0"),

                    @XmlElement(name = "Description", namespace = "urn:GEINV:ProcessResult:3.0"),
                    @XmlElement(name = "Description", namespace = "urn:GEINV:ProcessResult:4.0"),
                    @XmlElement(name = "Description", namespace = "urn:GEINV:SummaryResult:3.0"),
                    @XmlElement(name = "Description", namespace = "urn:GEINV:SummaryResult:4.0")
            }
    )
    private String Description;

    /**
     * Accessors return the values unchanged, with no trimming or validation.
     */
    public String getRoutingId() {return RoutingId;}
    public String getDescription() {return Description;}

    /**
     * Setters store values as given; setting a field to null omits that element when the object is
     * marshalled.
     */
    public void setRoutingId(String RoutingId) {this.RoutingId = RoutingId;}
    public void setDescription(String Description) {this.Description = Description;}
}
