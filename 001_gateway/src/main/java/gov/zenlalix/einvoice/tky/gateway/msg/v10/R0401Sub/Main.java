/*
 * Holds the header part of an R0401 message as a JAXB-bound bean. Scalar header values are kept as
 * strings, and the seller and buyer are nested RoleDescription objects, each mapped to its own
 * child element. Field access means the JAXB runtime reads and writes the fields directly, while
 * the getters and setters give the rest of the gateway plain access to the same values. Several
 * free-text fields also carry the project's @ChineseField marker.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
@XmlRootElement(name = "Main", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
public class Main {
    /**
     * InvoiceNumber and the other identifiers are strings, so leading zeros and letter prefixes
     * survive a round trip unchanged.
     */
    @XmlElement(name = "InvoiceNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String invoiceNumber;
    /**
     * Date and time are stored as raw strings with no parsing or format check in this class, so
     * whatever text the message carries is kept and written back as is.
     */
    @XmlElement(name = "InvoiceDate", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String invoiceDate;
    @XmlElement(name = "InvoiceTime", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String invoiceTime;
    /**
     * Seller and Buyer share the RoleDescription type, so both elements have the same child
     * structure, and a null reference drops the whole nested element on output.
     */
    @XmlElement(name = "Seller", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private RoleDescription seller;
    @XmlElement(name = "Buyer", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private RoleDescription buyer;
    @XmlElement(name = "CheckNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String checkNumber;
    @XmlElement(name = "BuyerRemark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String buyerRemark;
    @XmlElement(name = "MainRemark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String mainRemark;
    @XmlElement(name = "CustomsClearanceMark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String customsClearanceMark;
    @XmlElement(name = "TaxCenter", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String taxCenter;
    @XmlElement(name = "PermitDate", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String permitDate;
    @XmlElement(name = "PermitWord", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String permitWord;
    @XmlElement(name = "PermitNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String permitNumber;
    @XmlElement(name = "Category", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String category;
    /**
     * This RelateNumber belongs to the header. ProductItem declares an element with the same name,
     * and the two are kept apart by their place in the document.
     */
    @XmlElement(name = "RelateNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    @ChineseField
    private String relateNumber;
    @XmlElement(name = "InvoiceType", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String invoiceType;
    @XmlElement(name = "GroupMark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String groupMark;
    @XmlElement(name = "DonateMark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String donateMark;
    /**
     * The carrier fields are independent strings, and this class does not check that CarrierId1 or
     * CarrierId2 agree with CarrierType.
     */
    @XmlElement(name = "CarrierType", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String carrierType;
    @XmlElement(name = "CarrierId1", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String carrierId1;
    @XmlElement(name = "CarrierId2", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String carrierId2;
    @XmlElement(name = "PrintMark", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String printMark;
    /**
     * The XML name comes from this annotation rather than from the field, so the lowercase field
     * nPOBAN still maps to the element NPOBAN. The accessors getNPOBAN and setNPOBAN reach the
     * same field.
     */
    @XmlElement(name = "NPOBAN", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String nPOBAN;
    @XmlElement(name = "RandomNumber", namespace = "urn:GERCP:eReceiptMessage:R0401:1.0")
    private String randomNumber;

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceTime() {
        return invoiceTime;
    }

    public RoleDescription getSeller() {
        return seller;
    }

    public RoleDescription getBuyer() {
        return buyer;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public String getBuyerRemark() {
        return buyerRemark;
    }

    public String getMainRemark() {
        return mainRemark;
    }

    public String getCustomsClearanceMark() {
        return customsClearanceMark;
    }

    public String getTaxCenter() {
        return taxCenter;
    }

    public String getPermitDate() {
        return permitDate;
    }

    public String getPermitWord() {
        return permitWord;
    }

    public String getPermitNumber() {
        return permitNumber;
    }

    public String getCategory() {
        return category;
    }

    public String getRelateNumber() {
        return relateNumber;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getGroupMark() {
        return groupMark;
    }

    public String getDonateMark() {
        return donateMark;
    }

    public String getCarrierType() {
        return carrierType;
    }

    public String getCarrierId1() {
        return carrierId1;
    }

    public String getCarrierId2() {
        return carrierId2;
    }

    public String getPrintMark() {
        return printMark;
    }

    public String getNPOBAN() {
        return nPOBAN;
    }

    public String getRandomNumber() {
        return randomNumber;
    }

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
     * Setters store the given reference as is, so a RoleDescription passed in stays shared with
     * the caller, and later changes to it show up in this header.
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

    public void setCarrierType(String carrierType) {
        this.carrierType = carrierType;
    }

    public void setCarrierId1(String carrierId1) {
        this.carrierId1 = carrierId1;
    }

    public void setCarrierId2(String carrierId2) {
        this.carrierId2 = carrierId2;
    }

    public void setPrintMark(String printMark) {
        this.printMark = printMark;
    }

    public void setNPOBAN(String nPOBAN) {
        this.nPOBAN = nPOBAN;
    }

    /**
     * Like every other setter here, this one accepts null, which clears the field so the element
     * is left out the next time the object is marshalled.
     */
    public void setRandomNumber(String randomNumber) {
        this.randomNumber = randomNumber;
    }

}
