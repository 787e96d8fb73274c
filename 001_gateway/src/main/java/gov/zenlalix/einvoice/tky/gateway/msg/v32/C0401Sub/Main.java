/*
 * Holds the header values of a C0401 3.2 invoice message, each field bound to the element named in
 * its annotation. Every field except Seller and Buyer is a String kept exactly as set, and those
 * two each hold a RoleDescription. Callers fill it through the setters before marshalling or read
 * it through the getters after unmarshalling, and no method depends on another or on call order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Header of a C0401 message, with each field mapped to one element in the C0401 3.2 namespace.
 * With no propOrder, element order is up to the JAXB runtime. The reference runtime follows field
 * declaration order, so moving fields can change the XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
public class Main {

	/**
	 * A plain String, so no length or character pattern is checked and a malformed number passes
	 * to the XML unchanged.
	 */
	@XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String invoiceNumber;

	/**
	 * Date and time are plain Strings. No format is checked or applied here, so they are written
	 * exactly as set.
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String invoiceDate;

	@XmlElement(name = "InvoiceTime", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String invoiceTime;

	/**
	 * Seller and Buyer share the RoleDescription type and differ only in element name.
	 */
	@XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private RoleDescription seller;

	/**
	 * Holds a reference, not a copy. Changes made to the RoleDescription after setBuyer show up in
	 * the next marshal, and a null Buyer leaves out the whole element.
	 */
	@XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private RoleDescription buyer;

	/**
	 * Accepts any String, and no check digit or length is computed or verified here.
	 */
	@XmlElement(name = "CheckNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String checkNumber;

	@XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String buyerRemark;

	/**
	 * ChineseField marks this field, and also TaxCenter, PermitWord and RelateNumber. JAXB ignores
	 * that annotation, so it changes nothing in the XML and has an effect only where other code
	 * reads it.
	 */
	@XmlElement(name = "MainRemark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String mainRemark;

	@XmlElement(name = "CustomsClearanceMark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String customsClearanceMark;

	@XmlElement(name = "TaxCenter", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String taxCenter;

	/**
	 * PermitDate, PermitWord and PermitNumber are independent, so any one can be set without the
	 * others.
	 */
	@XmlElement(name = "PermitDate", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String permitDate;

	@XmlElement(name = "PermitWord", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String permitWord;

	@XmlElement(name = "PermitNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String permitNumber;

	/**
	 * Category and InvoiceType are separate Strings, and no link between them is enforced.
	 */
	@XmlElement(name = "Category", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String category; 

	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	@ChineseField
	private String relateNumber;

	@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String invoiceType;
	
	/**
	 * The mark and carrier fields are independent Strings. Nothing here enforces which
	 * combinations go together.
	 */
	@XmlElement(name = "GroupMark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String groupMark;

	@XmlElement(name = "DonateMark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String donateMark;
	
	@XmlElement(name = "CarrierType", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String carrierType;
	
	/**
	 * CarrierId1 and CarrierId2 are separate slots, so either can be null while the other is set,
	 * and each null one is omitted.
	 */
	@XmlElement(name = "CarrierId1", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String carrierId1;
	
	@XmlElement(name = "CarrierId2", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String carrierId2;
	
	@XmlElement(name = "PrintMark", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String printMark;
	
	/**
	 * Despite the field name, FIELD access with an explicit element name means the XML element is
	 * always NPOBAN. Renaming the field or its accessors does not change the output.
	 */
	@XmlElement(name = "NPOBAN", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String nPOBAN;
	
	/**
	 * Kept as a String, so a value such as 0042 keeps its leading zeros, which a numeric type
	 * would drop.
	 */
	@XmlElement(name = "RandomNumber", namespace = "urn:GEINV:eInvoiceMessage:C0401:3.2")
	private String randomNumber;


	/**
	 * Accessors are plain pass-throughs. A null field is left out when marshalling, since no
	 * element here is nillable.
	 */
	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public String getInvoiceDate() {
		return invoiceDate;
	}

	public String getInvoiceTime() {
		return invoiceTime;
	}

	/**
	 * Returns the stored RoleDescription itself, so editing the returned object also changes this
	 * header's Seller.
	 */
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

	/**
	 * With FIELD access JAXB never calls this getter, so its name has no bearing on the element it
	 * maps.
	 */
	public String getNPOBAN() {
		return nPOBAN;
	}

	public String getRandomNumber() {
		return randomNumber;
	}



	/**
	 * Setters assign without trimming or validation. A blank value is still written, while null
	 * removes the element.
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
	 * Like every setter here, it replaces any earlier value, so setting a field twice keeps only
	 * the second value.
	 */
	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

}
