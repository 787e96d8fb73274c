/*
 * Binds a RoutingInfo element of the InvoiceEnvelope 4.0 namespace, with a routing id and a
 * description as child elements through JAXB field access.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RoutingInfo", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
public class RoutingInfo {
  /**
   * These fields have package access, so other classes in this package can set them without the
   * setters.
   */
  @XmlElement(name = "RoutingId", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
  String routingId;
  @XmlElement(name = "Description", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
  String description;

  public String getRoutingId() {
    return this.routingId;
  }

  public String getDescription() {
    return this.description;
  }

  public void setRoutingId(String routingId) {
    this.routingId = routingId;
  }

  public void setDescription(String description) {
    this.description = description;
  }
}
