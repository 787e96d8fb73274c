/*
 * Maps the CancelInvoice XML root of message A0201 onto flat string fields. Each field binds from
 * either the 4.0 or the 4.1 namespace. The from value comes from the seller id and the to value
 * from the buyer id. The identifier is built from the cancel invoice number and the cancel date,
 * not the invoice date, so two cancellations of one invoice on different cancel dates give
 * different identifiers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

/**
 * FIELD access makes JAXB write each parsed element straight into the matching private field
 * below.
 */
@XmlRootElement(name = "CancelInvoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0201Payload extends EINVPayload {
  /**
   * The 4.0 and 4.1 pair lets a cancellation from either schema version populate the same field.
   */
  @XmlElements(
      {@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "CancelInvoiceNumber",
                   namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String cancelInvoiceNumber;

  @XmlElements(
      {@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String invoiceDate;

  @XmlElements(
      {@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String buyerId;

  @XmlElements(
      {@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String sellerId;

  @XmlElements(
      {@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String cancelDate;

  @XmlElements(
      {@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String cancelTime;

  @XmlElements(
      {@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String cancelReason;

  /**
   * This field and remark carry the ChineseField annotation in addition to their XML mapping; no
   * other field in the class has it.
   */
  @XmlElements(
      {@XmlElement(name = "ReturnTaxDocumentNumber",
                   namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
       @XmlElement(name = "ReturnTaxDocumentNumber",
                   namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  @ChineseField
  private String returnTaxDocumentNumber;

  @XmlElements({@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
                @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  @ChineseField
  private String remark;

  /**
   * Both reserved fields are mapped and exposed through accessors, but nothing in this class reads
   * them.
   */
  @XmlElements({@XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
                @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String reserved1;

  @XmlElements({@XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.0"),
                @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:A0201:4.1")})
  private String reserved2;

  public A0201Payload(String name, String version) {
    super(name, version);
  }

  /**
   * JAXB instantiates through this no-argument constructor, which passes A0201 and 4.0 to the
   * superclass whichever namespace was parsed.
   */
  public A0201Payload() {
    super("A0201", "4.0");
  }

  /**
   * The seller is the from value and the buyer the to value, the same direction as A0101Payload
   * and the opposite of A0202Payload.
   */
  @Override
  public String getFromBan() {
    return sellerId;
  }

  /**
   * Returns the raw buyer id, so it is null whenever BuyerId was absent from the document.
   */
  @Override
  public String getToBan() {
    return buyerId;
  }

  /**
   * The invoice date never enters this identifier, so changing it alone does not change the key.
   */
  @Override
  public String getInvoiceIdentifier() {
    // A null number becomes an empty string through Objects.toString, so one isBlank check rejects
    // both null and whitespace-only numbers.
    if (Objects.toString(getCancelInvoiceNumber(), "").isBlank())
      return null;
    // Only null is rejected for the cancel date; an empty string still yields an identifier.
    if (getCancelDate() == null)
      return null;
    // With cancel number X100 and cancel date C3 the key is A0201PayloadX100C3. The simple name of
    // the runtime class keeps it apart from A0202Payload keys built from the same values.
    return getClass().getSimpleName() + getCancelInvoiceNumber() + getCancelDate();
  }

  public String getCancelInvoiceNumber() {
    return cancelInvoiceNumber;
  }

  public String getInvoiceDate() {
    return invoiceDate;
  }

  public String getBuyerId() {
    return buyerId;
  }

  public String getSellerId() {
    return sellerId;
  }

  public String getCancelDate() {
    return cancelDate;
  }

  public String getCancelTime() {
    return cancelTime;
  }

  public String getCancelReason() {
    return cancelReason;
  }

  public String getReturnTaxDocumentNumber() {
    return returnTaxDocumentNumber;
  }

  public String getRemark() {
    return remark;
  }

  public String getReserved1() {
    return reserved1;
  }

  public String getReserved2() {
    return reserved2;
  }

  /**
   * Setters store values unchanged; any format rules on numbers or dates must be enforced
   * elsewhere.
   */
  public void setCancelInvoiceNumber(String cancelInvoiceNumber) {
    this.cancelInvoiceNumber = cancelInvoiceNumber;
  }

  public void setInvoiceDate(String invoiceDate) {
    this.invoiceDate = invoiceDate;
  }

  public void setBuyerId(String buyerId) {
    this.buyerId = buyerId;
  }

  public void setSellerId(String sellerId) {
    this.sellerId = sellerId;
  }

  public void setCancelDate(String cancelDate) {
    this.cancelDate = cancelDate;
  }

  public void setCancelTime(String cancelTime) {
    this.cancelTime = cancelTime;
  }

  public void setCancelReason(String cancelReason) {
    this.cancelReason = cancelReason;
  }

  public void setReturnTaxDocumentNumber(String returnTaxDocumentNumber) {
    this.returnTaxDocumentNumber = returnTaxDocumentNumber;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setReserved1(String reserved1) {
    this.reserved1 = reserved1;
  }

  public void setReserved2(String reserved2) {
    this.reserved2 = reserved2;
  }
}
