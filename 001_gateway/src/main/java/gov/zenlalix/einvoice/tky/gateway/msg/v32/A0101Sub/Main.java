/*
 * Carries the Main header block of an A0101 message as a JAXB-bound bean. It holds the invoice
 * number, date and time, seller and buyer, remarks, permit data and several marks, each a field
 * mapped to an element in the A0101 3.2 namespace. Seller and Buyer are both RoleDescription
 * values and nest their own elements. The class does no checking or conversion: whatever strings
 * are set are written as given, and a field left null is left out of the marshalled XML.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * No propOrder is set, so the JAXB runtime decides the element order in the written XML, and
 * common implementations follow field declaration order; moving fields can change the output.
 */
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {

	/**
	 * The field name starts with a capital letter, but with FIELD access the XML name comes from
	 * this annotation, so renaming the field alone does not change the element.
	 */
	@XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String InvoiceNumber;

	/**
	 * Date and time stay plain strings; no format is parsed or checked here, so callers must
	 * supply them in the form the schema expects.
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String InvoiceDate;

	@XmlElement(name = "InvoiceTime", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String InvoiceTime;

	/**
	 * The same RoleDescription type serves seller and buyer, and a null value drops the whole
	 * nested element on marshal.
	 */
	@XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private RoleDescription seller;

	@XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private RoleDescription buyer;

	@XmlElement(name = "CheckNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String checkNumber;

	@XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String buyerRemark;

	/**
	 * In this class the ChineseField marker sits only on MainRemark, TaxCenter, PermitWord and
	 * RelateNumber; BuyerRemark and the other strings do not carry it.
	 */
	@XmlElement(name = "MainRemark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String mainRemark;

	@XmlElement(name = "CustomsClearanceMark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String customsClearanceMark;

	@XmlElement(name = "TaxCenter", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String taxCenter;

	@XmlElement(name = "PermitDate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String permitDate;

	@XmlElement(name = "PermitWord", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String permitWord;

	@XmlElement(name = "PermitNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String permitNumber;

	/**
	 * Category, InvoiceType, GroupMark and DonateMark are codes kept as strings, and this class
	 * enforces no allowed values.
	 */
	@XmlElement(name = "Category", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String category;

	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	@ChineseField
	private String relateNumber;

	@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String invoiceType;

	@XmlElement(name = "GroupMark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String groupMark;

	@XmlElement(name = "DonateMark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String donateMark;

	@XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.2")
	private String attachment;

	/**
	 * JAXB needs this public no-argument constructor to create instances while unmarshalling.
	 */
	public Main() {
	}

	public String getInvoiceNumber() {
		return InvoiceNumber;
	}

	public String getInvoiceDate() {
		return InvoiceDate;
	}

	public String getInvoiceTime() {
		return InvoiceTime;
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

	public String getAttachment() {
		return attachment;
	}

	public void setInvoiceNumber(String InvoiceNumber) {
		this.InvoiceNumber = InvoiceNumber;
	}

	public void setInvoiceDate(String InvoiceDate) {
		this.InvoiceDate = InvoiceDate;
	}

	public void setInvoiceTime(String InvoiceTime) {
		this.InvoiceTime = InvoiceTime;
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

	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}

}
