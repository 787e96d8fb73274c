/*
 * Holds a party identifier and its description as bound by JAXB from envelope XML. Access is by
 * field, so the unmarshaller writes partyId and description directly, and the accessors and
 * constructors serve only Java callers. Either field stays null when its element is absent.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "PartyInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfo {

    /**
     * Any PartyId element in one of the five listed namespaces fills this same field, so
     * receipt-envelope and invoice-envelope versions share one class.
     */
    @XmlElements(
            {
                    @XmlElement(name = "PartyId", namespace = "urn:GERCP:ReceiptEnvelope:1.0"), //1
                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:InvoiceEnvelope:3.1"), //2
                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:InvoiceEnvelope:3.2"), //3
                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:InvoiceEnvelope:4.0"), //4
                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:InvoiceEnvelope:4.1") //5
            }
    )
    private String partyId;

    @XmlElements(
            {
                    @XmlElement(name = "Description", namespace = "urn:GERCP:ReceiptEnvelope:1.0"), //1
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:3.1"), //2
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:3.2"), //3
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:4.0"), //4
                    @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:4.1") //5
            }
    )
    private String description;

    /**
     * JAXB needs this no-argument constructor to create instances while unmarshalling.
     */
    public PartyInfo(){}

    public String getPartyId() {return partyId;}
    public String getDescription() {return description;}

    public void setPartyId(String partyId) {this.partyId = partyId;}
    public void setDescription(String description) {this.description = description;}

    /**
     * Builds an instance for outgoing messages; no value is checked, so a null is stored as given.
     */
    public PartyInfo(String partyId, String description) {
        this.partyId = partyId;
        this.description = description;
    }
}
