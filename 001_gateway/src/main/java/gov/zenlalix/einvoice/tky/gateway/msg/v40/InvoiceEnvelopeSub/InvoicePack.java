/*
 * Describes the XML shape of one InvoicePack element in the InvoiceEnvelope 4.0 namespace for JAXB
 * binding. Binding works on the fields directly, so the getters and setters are plain accessors
 * for code that builds or reads a pack. The payload list takes any mix of the listed message
 * classes, each written as its own child element. The count, messageType and version values are
 * carried as attributes of the pack element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelopeSub;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.F0701;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0701;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

/**
 * FIELD access makes JAXB read and write the fields themselves, so renaming a field changes
 * nothing on the wire but changing an annotation does.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:4.0")
public class InvoicePack {
  /**
   * JAXB picks the child element from the runtime class of each entry when writing, and from
   * element name plus namespace when reading. Invoice, CancelInvoice, Allowance and
   * CancelAllowance each appear twice, so for example only the namespace tells A0101 from F0401.
   */
  @XmlElements({
    @XmlElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", type = A0101.class),
    @XmlElement(name = "InvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0", type = A0102.class),
    @XmlElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0", type = A0201.class),
    @XmlElement(name = "CancelInvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0", type = A0202.class),
    @XmlElement(name = "RejectInvoice", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0", type = A0301.class),
    @XmlElement(name = "RejectInvoiceConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0", type = A0302.class),
    @XmlElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0", type = B0101.class),
    @XmlElement(name = "AllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0", type = B0102.class),
    @XmlElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0", type = B0201.class),
    @XmlElement(name = "CancelAllowanceConfirm", namespace = "urn:GEINV:eInvoiceMessage:B0202:4.0", type = B0202.class),
    @XmlElement(name = "BranchTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0", type = E0401.class),
    @XmlElement(name = "BranchTrackBlank", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0", type = E0402.class),
    @XmlElement(name = "Invoice", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0", type = F0401.class),
    @XmlElement(name = "CancelInvoice", namespace = "urn:GEINV:eInvoiceMessage:F0501:4.0", type = F0501.class),
    @XmlElement(name = "VoidInvoice", namespace = "urn:GEINV:eInvoiceMessage:F0701:4.0", type = F0701.class),
    @XmlElement(name = "Allowance", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0", type = G0401.class),
    @XmlElement(name = "CancelAllowance", namespace = "urn:GEINV:eInvoiceMessage:G0501:4.0", type = G0501.class),
    @XmlElement(name = "VoidAllowance", namespace = "urn:GEINV:eInvoiceMessage:G0701:4.0", type = G0701.class)
  })
  private List<EINVPayload> invoicePack = new ArrayList<>();
  /**
   * Nothing here derives this from the list size: it holds whatever setCount last stored, and 0 if
   * setCount was never called.
   */
  @XmlAttribute
  private int count;
  /**
   * Unlike count, messageType and version are null until set, and JAXB leaves a null attribute
   * out.
   */
  @XmlAttribute
  protected String messageType;
  @XmlAttribute
  protected String version;

  /**
   * Returns the live list, so adding to it changes what gets marshalled.
   */
  public List<EINVPayload> getInvoicePack() {
    return invoicePack;
  }

  public int getCount() {
    return count;
  }

  public String getMessageType() {
    return messageType;
  }

  public String getVersion() {
    return version;
  }

  /**
   * Replaces the list reference outright; with null there is no list for JAXB to write.
   */
  public void setInvoicePack(List<EINVPayload> invoicePack) {
    this.invoicePack = invoicePack;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setMessageType(String messageType) {
    this.messageType = messageType;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
