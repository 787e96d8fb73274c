/*
 * Root JAXB element for the 4.1 invoice envelope, bound field by field, which passes its own
 * simple class name and the version string "4.1" to the shared parent.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v41;

import gov.zenlalix.einvoice.tky.gateway.msg.common.InvoiceEnvelopeSub.InvoiceEnvelopeMain;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "InvoiceEnvelope", namespace = "urn:GEINV:InvoiceEnvelope:4.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceEnvelope extends InvoiceEnvelopeMain {
  public InvoiceEnvelope() {
    super(InvoiceEnvelope.class.getSimpleName(), "4.1");
  }
}
