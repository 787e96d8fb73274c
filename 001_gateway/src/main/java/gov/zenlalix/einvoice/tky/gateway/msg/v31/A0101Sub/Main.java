/*
 * Carries the header part of an A0101 3.1 message as a JAXB bean: invoice identity and timing,
 * seller and buyer as nested RoleDescription objects, and a set of string codes and remarks. JAXB
 * reads and writes the private fields directly, while the getters and setters give the rest of the
 * gateway plain access to the same values. Every value is kept as a String or an object reference,
 * with no parsing, defaulting or validation in this class.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * FIELD access binds the annotated private fields directly, so the accessors below are not used by
 * JAXB and can change without affecting the XML.
 */
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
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
	
	/**
	 * Stored as given: date and time are plain strings, so no format is enforced and a malformed
	 * value is marshalled unchanged.
	 */
	public void setInvoiceDate(String InvoiceDate) {
		this.InvoiceDate = InvoiceDate;
	}
	
	public void setInvoiceTime(String InvoiceTime) {
		this.InvoiceTime = InvoiceTime;
	}
	
	/**
	 * Seller and buyer share the RoleDescription type and are held by reference, so later changes
	 * to the passed instance show up in this header.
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
	
	public void setAttachment(String attachment) {
		this.attachment = attachment;
	}
	
	@XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String InvoiceNumber;
	
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String InvoiceDate;
	
	@XmlElement(name = "InvoiceTime", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String InvoiceTime;
	
	/**
	 * A null seller or buyer leaves the whole nested element out when marshalling; when present,
	 * its children are the elements declared in RoleDescription.
	 */
	@XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private RoleDescription seller;
	
	@XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private RoleDescription buyer;
	
	@XmlElement(name = "CheckNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String checkNumber;
	
	@XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String buyerRemark;
	
	@XmlElement(name = "MainRemark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String mainRemark;
	
	@XmlElement(name = "CustomsClearanceMark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String customsClearanceMark;
	
	@XmlElement(name = "TaxCenter", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String taxCenter;
	
	@XmlElement(name = "PermitDate", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String permitDate;
	
	@XmlElement(name = "PermitWord", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String permitWord;
	
	@XmlElement(name = "PermitNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String permitNumber;
	
	@XmlElement(name = "Category", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String category;
	
	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	@ChineseField
	private String relateNumber;
	
	/**
	 * Invoice type, group mark and donate mark are free strings; no set of allowed codes is
	 * checked in this class.
	 */
	@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String invoiceType;
	
	@XmlElement(name = "GroupMark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String groupMark;
	
	@XmlElement(name = "DonateMark", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String donateMark;
	
	@XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:A0101:3.1")
	private String attachment;

}
