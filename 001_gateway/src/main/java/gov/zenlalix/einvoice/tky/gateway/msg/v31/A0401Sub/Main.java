/*
 * Maps the main header of an A0401 3.1 message for JAXB. Every leaf value is kept as a String, so
 * dates, times and marks are neither parsed nor checked here, while the two RoleDescription fields
 * nest full child elements. Some fields also carry @ChineseField, which the binder ignores; it
 * only tags them for other code that reads the annotation.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * With FIELD access the binder sets the private fields directly on input, so any logic added to a
 * setter is skipped during unmarshalling.
 */
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {

    @XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String invoiceNumber;

    /**
     * The date is held as text exactly as received. Any format rule has to be enforced by the
     * caller, since no conversion happens in this class.
     */
    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String invoiceDate;

    @XmlElement(name = "InvoiceTime", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String invoiceTime;

    /**
     * Seller and buyer share the RoleDescription type but are separate elements. The setter stores
     * the given object itself, so later changes to that object show up in this message.
     */
    @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private RoleDescription seller;

    @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private RoleDescription buyer;

    @XmlElement(name = "CheckNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String checkNumber;

    @XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String buyerRemark;

    @ChineseField
    @XmlElement(name = "MainRemark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String mainRemark;

    @XmlElement(name = "CustomsClearanceMark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String customsClearanceMark;

    @ChineseField
    @XmlElement(name = "TaxCenter", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String taxCenter;

    /**
     * PermitDate, like InvoiceDate, is a plain String, so no date type or pattern is applied when
     * it is read or written.
     */
    @XmlElement(name = "PermitDate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String permitDate;

    @ChineseField
    @XmlElement(name = "PermitWord", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String permitWord;

    @XmlElement(name = "PermitNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String permitNumber;

    @XmlElement(name = "Category", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String category;

    @ChineseField
    @XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String relateNumber;

    /**
     * The invoice type and the mark fields below are free strings with no enumeration here, so any
     * value binds and is written back unchanged.
     */
    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String invoiceType;

    @XmlElement(name = "GroupMark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String groupMark;

    @XmlElement(name = "DonateMark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String donateMark;

    @XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String bondedAreaConfirm;

    /**
     * A null field is left out of the output, so an unset element such as this one simply does not
     * appear.
     */
    @XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.1")
    private String attachment;

    public String getInvoiceNumber() { return invoiceNumber; }
    public String getInvoiceDate() { return invoiceDate; }
    public String getInvoiceTime() { return invoiceTime; }
    public RoleDescription getSeller() { return seller; }
    public RoleDescription getBuyer() { return buyer; }
    public String getCheckNumber() { return checkNumber; }
    public String getBuyerRemark() { return buyerRemark; }
    public String getMainRemark() { return mainRemark; }
    public String getCustomsClearanceMark() { return customsClearanceMark; }
    public String getTaxCenter() { return taxCenter; }
    public String getPermitDate() { return permitDate; }
    public String getPermitWord() { return permitWord; }
    public String getPermitNumber() { return permitNumber; }
    public String getCategory() { return category; }
    public String getRelateNumber() { return relateNumber; }
    public String getInvoiceType() { return invoiceType; }
    public String getGroupMark() { return groupMark; }
    public String getDonateMark() { return donateMark; }
    public String getBondedAreaConfirm() { return bondedAreaConfirm; }
    public String getAttachment() { return attachment; }

    /**
     * Setters only assign. None validates or normalizes, so each value reaches the output exactly
     * as set.
     */
    public void setInvoiceNumber(String invoiceNumber) { this.invoiceNumber = invoiceNumber; }
    public void setInvoiceDate(String invoiceDate) { this.invoiceDate = invoiceDate; }
    public void setInvoiceTime(String invoiceTime) { this.invoiceTime = invoiceTime; }
    public void setSeller(RoleDescription seller) { this.seller = seller; }
    public void setBuyer(RoleDescription buyer) { this.buyer = buyer; }
    public void setCheckNumber(String checkNumber) { this.checkNumber = checkNumber; }
    public void setBuyerRemark(String buyerRemark) { this.buyerRemark = buyerRemark; }
    public void setMainRemark(String mainRemark) { this.mainRemark = mainRemark; }
    public void setCustomsClearanceMark(String customsClearanceMark) { this.customsClearanceMark = customsClearanceMark; }
    public void setTaxCenter(String taxCenter) { this.taxCenter = taxCenter; }
    public void setPermitDate(String permitDate) { this.permitDate = permitDate; }
    public void setPermitWord(String permitWord) { this.permitWord = permitWord; }
    public void setPermitNumber(String permitNumber) { this.permitNumber = permitNumber; }
    public void setCategory(String category) { this.category = category; }
    public void setRelateNumber(String relateNumber) { this.relateNumber = relateNumber; }
    public void setInvoiceType(String invoiceType) { this.invoiceType = invoiceType; }
    public void setGroupMark(String groupMark) { this.groupMark = groupMark; }
    public void setDonateMark(String donateMark) { this.donateMark = donateMark; }
    public void setBondedAreaConfirm(String bondedAreaConfirm) { this.bondedAreaConfirm = bondedAreaConfirm; }
    public void setAttachment(String attachment) { this.attachment = attachment; }
}
