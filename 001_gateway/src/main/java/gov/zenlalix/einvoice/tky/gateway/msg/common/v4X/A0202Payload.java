/*
 * Maps the CancelInvoiceConfirm XML root of message A0202 onto flat string fields. Each field
 * binds from either the 4.0 or the 4.1 namespace. The from value comes from the buyer id and the
 * to value from the seller id, the reverse of A0201Payload. The identifier comes from the cancel
 * invoice number and the cancel date, with this class's simple name as prefix.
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
 * FIELD access binds the private fields directly, so the setters play no part when JAXB reads a
 * document.
 */
@XmlRootElement(name = "CancelInvoiceConfirm")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0202Payload extends EINVPayload {
  /**
   * Each field lists a 4.0 and a 4.1 element with the same local name, so either namespace version
   * fills it.
   */
  @XmlElements(
      {@XmlElement(name = "CancelInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
       @XmlElement(name = "CancelInvoiceNumber",
                   namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1")})
  private String cancelInvoiceNumber;

  @XmlElements(
      {@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
       @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1")})
  private String invoiceDate;

  @XmlElements(
      {@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
       @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1")})
  private String buyerId;

  @XmlElements(
      {@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
       @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1")})
  private String sellerId;

  @XmlElements(
      {@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
       @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1")})
  private String cancelDate;

  @XmlElements(
      {@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
       @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1")})
  private String cancelTime;

  @XmlElements({@XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.0"),
                @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0202:4.1")})
  @ChineseField
  private String remark;

  public A0202Payload(String name, String version) {
    super(name, version);
  }

  /**
   * JAXB requires this no-argument constructor. It always passes A0202 and 4.0 to the superclass,
   * even for 4.1 input.
   */
  public A0202Payload() {
    super("A0202", "4.0");
  }

  /**
   * The buyer id is the from value here, the reverse of getFromBan in A0201Payload.
   */
  @Override
  public String getFromBan() {
    return buyerId;
  }

  @Override
  public String getToBan() {
    return sellerId;
  }

  /**
   * The invoice date is mapped but unused here; only the cancel number and cancel date shape the
   * key.
   */
  @Override
  public String getInvoiceIdentifier() {
    // Objects.toString turns a null number into an empty string, so null and blank numbers both
    // return null.
    if (Objects.toString(getCancelInvoiceNumber(), "").isBlank())
      return null;
    // A null cancel date returns null; an empty one passes.
    if (getCancelDate() == null)
      return null;
    // With cancel number X100 and cancel date C3 this yields A0202PayloadX100C3, which differs
    // from the A0201PayloadX100C3 key only by the class-name prefix.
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

  public String getRemark() {
    return remark;
  }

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

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
