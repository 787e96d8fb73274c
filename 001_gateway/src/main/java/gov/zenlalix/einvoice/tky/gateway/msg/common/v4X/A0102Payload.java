/*
 * Maps the InvoiceConfirm XML root of message A0102 onto flat string fields. Each field binds from
 * either the 4.0 or the 4.1 namespace. The EINVPayload overrides take the from value from the
 * buyer id and the to value from the seller id, which is the reverse of A0101Payload. They also
 * build an identifier from the invoice number and invoice date, so the key matches the one the
 * invoice itself produces, apart from the class-name prefix.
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
 * FIELD access means JAXB fills these private fields directly from the XML elements, bypassing the
 * setters.
 */
@XmlRootElement(name = "InvoiceConfirm")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0102Payload extends EINVPayload {
  /**
   * Every field in this class pairs a 4.0 and a 4.1 element of the same local name. A confirmation
   * in either namespace version therefore fills the same field.
   */
  @XmlElements({
          @XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
          @XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String invoiceNumber;

  @XmlElements(
      {@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
       @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String invoiceDate;

  @XmlElements(
      {@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
       @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String buyerId;

  @XmlElements(
      {@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
       @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String sellerId;

  @XmlElements(
      {@XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
       @XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String receiveDate;

  @XmlElements(
      {@XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
       @XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String receiveTime;

  @XmlElements(
      {@XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
       @XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String buyerRemark;

  @XmlElements({@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
                @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  @ChineseField
  private String remark;

  @XmlElements(
      {@XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.0"),
       @XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0102:4.1")})
  private String bondedAreaConfirm;

  public A0102Payload(String name, String version) {
    super(name, version);
  }

  /**
   * JAXB uses this no-argument constructor to create instances. Whichever namespace was parsed, it
   * always passes A0102 and 4.0 to the superclass.
   */
  public A0102Payload() {
    super("A0102", "4.0");
  }

  /**
   * Returns the buyer id unchanged, so the from value is null whenever BuyerId was absent from the
   * XML.
   */
  @Override
  public String getFromBan() {
    return buyerId;
  }

  /**
   * The seller is the to value here, the opposite of getToBan in A0101Payload.
   */
  @Override
  public String getToBan() {
    return sellerId;
  }

  @Override
  public String getInvoiceIdentifier() {
    // Objects.toString maps a null number to an empty string, so one isBlank check rejects both
    // null and whitespace-only numbers.
    if (Objects.toString(getInvoiceNumber(), "").isBlank())
      return null;
    // Only null is rejected for the date; an empty date string is still appended.
    if (getInvoiceDate() == null)
      return null;
    // getSimpleName returns the runtime class, so a subclass gets its own prefix. With number X100
    // and date D7 the key is A0102PayloadX100D7.
    return getClass().getSimpleName() + getInvoiceNumber() + getInvoiceDate();
  }

  public String getInvoiceNumber() {
    return invoiceNumber;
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

  public String getReceiveDate() {
    return receiveDate;
  }

  public String getReceiveTime() {
    return receiveTime;
  }

  public String getBuyerRemark() {
    return buyerRemark;
  }

  public String getRemark() {
    return remark;
  }

  public String getBondedAreaConfirm() {
    return bondedAreaConfirm;
  }

  /**
   * Setters store values as given, without trimming or format checks, so getInvoiceIdentifier sees
   * exactly what was set.
   */
  public void setInvoiceNumber(String invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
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

  public void setReceiveDate(String receiveDate) {
    this.receiveDate = receiveDate;
  }

  public void setReceiveTime(String receiveTime) {
    this.receiveTime = receiveTime;
  }

  public void setBuyerRemark(String buyerRemark) {
    this.buyerRemark = buyerRemark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public void setBondedAreaConfirm(String bondedAreaConfirm) {
    this.bondedAreaConfirm = bondedAreaConfirm;
  }
}
