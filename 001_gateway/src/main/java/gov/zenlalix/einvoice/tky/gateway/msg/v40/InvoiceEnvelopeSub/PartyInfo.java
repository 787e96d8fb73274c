/*
 * Binds a PartyInfo element of the InvoiceEnvelope 4.0 namespace, carrying a party id and a
 * description as child elements through JAXB field access.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "PartyInfo", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
public class PartyInfo {
  /**
   * A null value leaves its child element out of the written XML.
   */
  @XmlElement(name = "PartyId", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
  private String partyId;
  @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
  private String description;

  public String getPartyId() {
    return this.partyId;
  }

  public String getDescription() {
    return this.description;
  }

  public void setPartyId(String partyId) {
    this.partyId = partyId;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
