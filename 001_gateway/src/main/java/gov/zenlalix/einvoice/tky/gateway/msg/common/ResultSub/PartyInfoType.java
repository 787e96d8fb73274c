/*
 * Binds a party identifier and its description inside process and summary result messages;
 * RoutingInfo in this package uses it for both its From and To elements. JAXB fills the two fields
 * directly. No constructor is declared, so the implicit no-argument one serves for unmarshalling.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "PartyInfoType", namespace = "urn:GEINV:Result")
@XmlRootElement(name = "PartyInfoType")
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfoType {

    /**
     * PartyId is accepted under any of six result namespaces (GERCP 1.0, and GEINV 3.0 or 4.0, for
     * both process and summary results) and stays null when absent.
     */
    @XmlElements
            (
            value = {
                    @XmlElement(name = "PartyId", namespace = "urn:GERCP:ProcessResult:1.0"),
                    @XmlElement(name = "PartyId", namespace = "urn:GERCP:SummaryResult:1.0"),

                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:ProcessResult:3.0"),
                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:ProcessResult:4.0"),
                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:SummaryResult:3.0"),
                    @XmlElement(name = "PartyId", namespace = "urn:GEINV:SummaryResult:4.0")
            }
    )
    private String PartyId;

    /**
     * Description is matched by the same local name and namespace list, each element on its own,
     * so the two fields may come from different namespaces in one message.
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

    public String getPartyId() {return PartyId;}
    public String getDescription() {return Description;}


    public void setPartyId(String PartyId) {this.PartyId = PartyId;}
    public void setDescription(String Description) {this.Description = Description;}



}
