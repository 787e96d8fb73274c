/*
 * Carries a routing identifier and a description for the envelope, read and written by JAXB
 * straight from its fields. The fields are package-visible, so code in the same package can also
 * set them directly. The accessors and the two-argument constructor are for Java callers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "RoutingInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfo {

    /**
     * Accepts RoutingId from any of the five envelope namespaces into one field; an absent element
     * leaves it null.
     */
    @XmlElements(
            {
                    @XmlElement(name = "RoutingId", namespace = "urn:GERCP:ReceiptEnvelope:1.0"), //1
                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:InvoiceEnvelope:3.1"), //2
                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:InvoiceEnvelope:3.2"), //3
                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:InvoiceEnvelope:4.0"), //4
                    @XmlElement(name = "RoutingId", namespace = "urn:GEINV:InvoiceEnvelope:4.1") //5
            }
    )
    String routingId;

    /**
     * Description is matched the same way, by local name across the same five namespaces.
     */
    @XmlElements(
            {
                    @XmlElement(name = "Description", namespace = "urn:GERCP:ReceiptEnvelope:1.0"), //1
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:3.1"), //2
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:3.2"), //3
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:4.0"), //4
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:4.1") //5
            }
    )
    String description;


    // getter methods
    public String getRoutingId() {return routingId;}
    public String getDescription() {return description;}

    public void setRoutingId(String routingId) {this.routingId = routingId;}
    public void setDescription(String description) {this.description = description;}

    /**
     * Stores both values unchecked, nulls included.
     */
    public RoutingInfo(String routingId, String description) {
        this.routingId = routingId;
        this.description = description;
    }

    /**
     * Required by JAXB to instantiate the class before it fills the fields on unmarshal.
     */
    public RoutingInfo(){}
}
