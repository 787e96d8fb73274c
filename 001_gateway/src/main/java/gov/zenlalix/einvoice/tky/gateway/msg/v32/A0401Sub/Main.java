/*
 * Carries the header of an A0401 invoice message for JAXB: invoice number, date and time, seller
 * and buyer parties, remarks, permit and customs data, and the type, group, donate and bonded-area
 * marks. Field access is used, so JAXB reads and writes the private fields directly, and the
 * getters and setters serve only Java callers. Every value is stored exactly as given, with no
 * parsing, checking or defaulting. A field left null is left out when marshalled.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The root-element mapping lets a Main be marshalled or unmarshalled on its own as a Main element,
 * not only inside an enclosing message.
 */
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
    /**
     * Kept as plain text with no format check; if the InvoiceNumber element is absent, this stays
     * null after unmarshalling.
     */
    @XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String invoiceNumber;
    /**
     * Date and time stay as Strings, so the text in the XML is passed through unchanged rather
     * than converted to a date type.
     */
    @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String invoiceDate;
    @XmlElement(name = "InvoiceTime", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String invoiceTime;
    /**
     * Seller and Buyer share the RoleDescription type, so both nested elements carry the same set
     * of child elements in this namespace.
     */
    @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private RoleDescription seller;
    @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private RoleDescription buyer;
    @XmlElement(name = "CheckNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String checkNumber;
    @XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String buyerRemark;
    /**
     * Besides its XML mapping, this field carries the ChineseField marker; JAXB ignores that
     * marker, so it does not change the binding.
     */
    @XmlElement(name = "MainRemark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String mainRemark;
    @XmlElement(name = "CustomsClearanceMark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String customsClearanceMark;
    /**
     * TaxCenter, PermitWord and RelateNumber carry the same marker, while PermitDate and
     * PermitNumber next to them do not.
     */
    @XmlElement(name = "TaxCenter", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String taxCenter;
    @XmlElement(name = "PermitDate", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String permitDate;
    @XmlElement(name = "PermitWord", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String permitWord;
    @XmlElement(name = "PermitNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String permitNumber;
    @XmlElement(name = "Category", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String category;
    /**
     * Has the same element name as ProductItem's RelateNumber, but it is bound to the invoice
     * header rather than to a line item.
     */
    @XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    @ChineseField
    private String relateNumber;
    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String invoiceType;
    @XmlElement(name = "GroupMark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String groupMark;
    @XmlElement(name = "DonateMark", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String donateMark;
    @XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String bondedAreaConfirm;
    /**
     * Attachment is a single String, so any content is carried as text, not as binary data.
     */
    @XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:A0401:3.2")
    private String attachment;

    /**
     * JAXB needs this no-argument constructor to create instances while unmarshalling.
     */
    public Main() {
    }

    public String getInvoiceNumber() {
        return this.invoiceNumber;
    }

    public String getInvoiceDate() {
        return this.invoiceDate;
    }

    public String getInvoiceTime() {
        return this.invoiceTime;
    }

    public RoleDescription getSeller() {
        return this.seller;
    }

    public RoleDescription getBuyer() {
        return this.buyer;
    }

    public String getCheckNumber() {
        return this.checkNumber;
    }

    public String getBuyerRemark() {
        return this.buyerRemark;
    }

    public String getMainRemark() {
        return this.mainRemark;
    }

    public String getCustomsClearanceMark() {
        return this.customsClearanceMark;
    }

    public String getTaxCenter() {
        return this.taxCenter;
    }

    public String getPermitDate() {
        return this.permitDate;
    }

    public String getPermitWord() {
        return this.permitWord;
    }

    public String getPermitNumber() {
        return this.permitNumber;
    }

    public String getCategory() {
        return this.category;
    }

    public String getRelateNumber() {
        return this.relateNumber;
    }

    public String getInvoiceType() {
        return this.invoiceType;
    }

    public String getGroupMark() {
        return this.groupMark;
    }

    public String getDonateMark() {
        return this.donateMark;
    }

    public String getBondedAreaConfirm() {
        return this.bondedAreaConfirm;
    }

    public String getAttachment() {
        return this.attachment;
    }

    /**
     * Setters assign without validation; passing null removes the element from the next marshalled
     * output.
     */
    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceTime(String invoiceTime) {
        this.invoiceTime = invoiceTime;
    }

    /**
     * Stores the given RoleDescription reference itself, so later changes to that object show up
     * in this header.
     */
    public void setSeller(RoleDescription seller) {
        this.seller = seller;
    }

    public void setBuyer(RoleDescription buyer) {
        this.buyer = buyer;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public void setBuyerRemark(String buyerRemark) {
        this.buyerRemark = buyerRemark;
    }

    public void setMainRemark(String mainRemark) {
        this.mainRemark = mainRemark;
    }

    public void setCustomsClearanceMark(String customsClearanceMark) {
        this.customsClearanceMark = customsClearanceMark;
    }

    public void setTaxCenter(String taxCenter) {
        this.taxCenter = taxCenter;
    }

    public void setPermitDate(String permitDate) {
        this.permitDate = permitDate;
    }

    public void setPermitWord(String permitWord) {
        this.permitWord = permitWord;
    }

    public void setPermitNumber(String permitNumber) {
        this.permitNumber = permitNumber;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRelateNumber(String relateNumber) {
        this.relateNumber = relateNumber;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setGroupMark(String groupMark) {
        this.groupMark = groupMark;
    }

    public void setDonateMark(String donateMark) {
        this.donateMark = donateMark;
    }

    public void setBondedAreaConfirm(String bondedAreaConfirm) {
        this.bondedAreaConfirm = bondedAreaConfirm;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
