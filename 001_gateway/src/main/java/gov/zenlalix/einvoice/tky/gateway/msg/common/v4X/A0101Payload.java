/*
 * Maps the Invoice XML root of message A0101 onto three nested parts: Main, Details and Amount.
 * Each part binds under either the 4.0 or the 4.1 namespace. The EINVPayload overrides read only
 * Main: the seller's identifier is the from value, the buyer's is the to value, and the invoice
 * number and date form the identifier string.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.A0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.A0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.A0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * FIELD access makes JAXB bind the private fields directly, so the annotations on the fields, not
 * the getters and setters, define the XML mapping.
 */
@XmlRootElement(name = "Invoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0101Payload extends EINVPayload {

  /**
   * Two entries with the same local name let a Main element bind from either namespace version.
   */
  @XmlElements({@XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0"),
                @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1")})
  private Main main;

  @XmlElements({
                @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0"),
                @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1")})
  private Details details;

  @XmlElements(
                {@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0"),
                 @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.1")})
  private Amount amount;

  public A0101Payload(String name, String version) {
    super(name, version);
  }

  /**
   * JAXB needs this no-argument constructor. It always passes A0101 and 4.0 to the superclass,
   * even when the document used the 4.1 namespace.
   */
  public A0101Payload() {
    super("A0101", "4.0");
  }

  @Override
  public String getFromBan() {
    // Main and its seller are both checked, so a document missing either part gives null rather
    // than throwing.
    if (main != null && main.getSeller() != null) {
      return main.getSeller().getIdentifier();
    } else {
      return null;
    }
  }

  @Override
  public String getToBan() {
    if (main != null && main.getBuyer() != null) {
      return main.getBuyer().getIdentifier();
    } else {
      return null;
    }
  }

  @Override
  public String getInvoiceIdentifier() {
    // Objects.toString turns a null number into an empty string, so one isBlank call rejects both
    // null and blank numbers. The date is only checked for null. With number X100 and date D7 the
    // result is A0101PayloadX100D7.
    if (getMain() == null)
      return null;
    if (Objects.toString(getMain().getInvoiceNumber(), "").isBlank())
      return null;
    if (getMain().getInvoiceDate() == null)
      return null;
    // Identifier is built from InvoiceNumber + InvoiceDate
    return getClass().getSimpleName() + getMain().getInvoiceNumber() + getMain().getInvoiceDate();
  }

  public Main getMain() {
    return main;
  }

  public Details getDetails() {
    return details;
  }

  public Amount getAmount() {
    return amount;
  }

  public void setMain(Main main) {
    this.main = main;
  }

  public void setDetails(Details details) {
    this.details = details;
  }

  public void setAmount(Amount amount) {
    this.amount = amount;
  }
}
