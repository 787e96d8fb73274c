package gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * 
 * 發票主檔區段
 *
 */
@XmlType(name = "Main", 
		namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main  implements Serializable
{
	/**
	 * 【發票號碼】
	 */	
	// The element names are fixed by these annotations, so renaming a field does not change
	// the XML but editing a name here does. Each field is bound in the 4.0 namespace only.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "InvoiceNumber")
	private String invoiceNumber;
	
	/**
	 * 【發票日期】
	 */
	// Date and time stay as plain strings. This class does not parse them or check their
	// format, so any text set here is written out unchanged.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "InvoiceDate")
	private String invoiceDate;
	
	/**
	 * 【發票時間】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "InvoiceTime")
	private String invoiceTime;
	
	/**
	 * 【賣方資訊】
	 */
	// Seller and buyer share the RoleDescription type, so a change to that type affects both
	// blocks.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Seller")
	private RoleDescription seller;
	
	/**
	 * 【買方資訊】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Buyer")
	private RoleDescription buyer;
	
	/**
	 * 【買方備註】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "BuyerRemark")
	private String buyerRemark;
	
	/**
	 * 【主要備註欄】
	 */
	// ChineseField is on this field and on relateNumber here, and on the free-text fields of
	// ProductItem. JAXB ignores the annotation when mapping.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "MainRemark")
	@ChineseField
	private String mainRemark;
	
	/**
	 * 【報關註記】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "CustomsClearanceMark")
	private String customsClearanceMark;
	
	/**
	 * 【類別】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Category")
	private String category;
	
	/**
	 * 【相關號碼】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "RelateNumber")
	@ChineseField
	private String relateNumber;
	
	/**
	 * 【發票類別】
	 */
	// Codes such as invoiceType, groupMark, donateMark and customsClearanceMark are kept as
	// raw strings. This class does not check any value against a list of allowed codes.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "InvoiceType")
	private String invoiceType;
	
	/**
	 * 【群組註記】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "GroupMark")
	private String groupMark;
	
	/**
	 * 是否捐贈註記
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "DonateMark")
	private String donateMark;
	
	/**
	 * 【零稅率原因】
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "ZeroTaxRateReason")
	private String zeroTaxRateReason;
	
	/**
	 * 保留欄
	 */
	// Reserved1 and Reserved2 are mapped like any other field, so a value set here is written
	// into the message.
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Reserved1")
	private String reserved1;
	
	/**
	 * 保留欄
	 */
	@XmlElement(namespace = "urn:GEINV:eInvoiceMessage:A0101:4.0", name = "Reserved2")
	private String reserved2;

	/**
	 * @return the invoiceNumber
	 */
	public String getInvoiceNumber() {
		// Getters return the stored references. The RoleDescription returned by getSeller or
		// getBuyer is the same object that will be marshalled, so changing it changes the output.
		return invoiceNumber;
	}

	/**
	 * @return the invoiceDate
	 */
	public String getInvoiceDate() {
		return invoiceDate;
	}

	/**
	 * @return the invoiceTime
	 */
	public String getInvoiceTime() {
		return invoiceTime;
	}

	/**
	 * @return the seller
	 */
	public RoleDescription getSeller() {
		return seller;
	}

	/**
	 * @return the buyer
	 */
	public RoleDescription getBuyer() {
		return buyer;
	}

	/**
	 * @return the buyerRemark
	 */
	public String getBuyerRemark() {
		return buyerRemark;
	}

	/**
	 * @return the mainRemark
	 */
	public String getMainRemark() {
		return mainRemark;
	}

	/**
	 * @return the customsClearanceMark
	 */
	public String getCustomsClearanceMark() {
		return customsClearanceMark;
	}

	/**
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * @return the relateNumber
	 */
	public String getRelateNumber() {
		return relateNumber;
	}

	/**
	 * @return the invoiceType
	 */
	public String getInvoiceType() {
		return invoiceType;
	}

	/**
	 * @return the groupMark
	 */
	public String getGroupMark() {
		return groupMark;
	}

	/**
	 * @return the donateMark
	 */
	public String getDonateMark() {
		return donateMark;
	}

	/**
	 * @return the zeroTaxRateReason
	 */
	public String getZeroTaxRateReason() {
		return zeroTaxRateReason;
	}

	/**
	 * @return the reserved1
	 */
	public String getReserved1() {
		return reserved1;
	}

	/**
	 * @return the reserved2
	 */
	public String getReserved2() {
		return reserved2;
	}

	/**
	 * @param invoiceNumber the invoiceNumber to set
	 */
	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	/**
	 * @param invoiceDate the invoiceDate to set
	 */
	public void setInvoiceDate(String invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	/**
	 * @param invoiceTime the invoiceTime to set
	 */
	public void setInvoiceTime(String invoiceTime) {
		this.invoiceTime = invoiceTime;
	}

	/**
	 * @param seller the seller to set
	 */
	public void setSeller(RoleDescription seller) {
		// Passing null here leaves the Seller element out of the marshalled message.
		this.seller = seller;
	}

	/**
	 * @param buyer the buyer to set
	 */
	public void setBuyer(RoleDescription buyer) {
		this.buyer = buyer;
	}

	/**
	 * @param buyerRemark the buyerRemark to set
	 */
	public void setBuyerRemark(String buyerRemark) {
		this.buyerRemark = buyerRemark;
	}

	/**
	 * @param mainRemark the mainRemark to set
	 */
	public void setMainRemark(String mainRemark) {
		this.mainRemark = mainRemark;
	}

	/**
	 * @param customsClearanceMark the customsClearanceMark to set
	 */
	public void setCustomsClearanceMark(String customsClearanceMark) {
		this.customsClearanceMark = customsClearanceMark;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(String category) {
		this.category = category;
	}

	/**
	 * @param relateNumber the relateNumber to set
	 */
	public void setRelateNumber(String relateNumber) {
		this.relateNumber = relateNumber;
	}

	/**
	 * @param invoiceType the invoiceType to set
	 */
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	/**
	 * @param groupMark the groupMark to set
	 */
	public void setGroupMark(String groupMark) {
		this.groupMark = groupMark;
	}

	/**
	 * @param donateMark the donateMark to set
	 */
	public void setDonateMark(String donateMark) {
		this.donateMark = donateMark;
	}

	/**
	 * @param zeroTaxRateReason the zeroTaxRateReason to set
	 */
	public void setZeroTaxRateReason(String zeroTaxRateReason) {
		this.zeroTaxRateReason = zeroTaxRateReason;
	}

	/**
	 * @param reserved1 the reserved1 to set
	 */
	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	/**
	 * @param reserved2 the reserved2 to set
	 */
	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}
	
}
