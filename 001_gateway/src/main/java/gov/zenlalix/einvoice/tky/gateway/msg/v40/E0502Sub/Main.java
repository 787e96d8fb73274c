package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Description: Main of E0502
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
public class Main {

	/**
	 * Invoice number
	 */
	@XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String invoiceNumber;

	/**
	 * Invoice date
	 */
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String invoiceDate;

	/**
	 * Invoice time
	 */
	@XmlElement(name = "InvoiceTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String invoiceTime;

	/**
	 * Current status
	 */
	@XmlElement(name = "CurrentStatus", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String currentStatus;

	/**
	 * Business type
	 */
	@XmlElement(name = "BusinessType", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String businessType;

	/**
	 * Identifier of the seller
	 */
	@XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String sellerId;

	/**
	 * Name of the seller
	 */
	@XmlElement(name = "SellerName", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String sellerName;

	/**
	 * Identifier of the buyer
	 */
	@XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String buyerId;

	/**
	 * Name of the buyer
	 */
	@XmlElement(name = "BuyerName", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String buyerName;

	/**
	 * Check number
	 */
	@XmlElement(name = "CheckNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String checkNumber;

	/**
	 * Remarks of the buyer
	 */
	@XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String buyerRemark;

	/**
	 * Main remarks
	 */
	@XmlElement(name = "MainRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	@ChineseField
	private String mainRemark;

	/**
	 * Customs clearance mark
	 */
	@XmlElement(name = "CustomsClearanceMark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String customsClearanceMark;

	/**
	 * Invoice category
	 */
	@XmlElement(name = "Category", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String category;

	/**
	 * Relate number
	 */
	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	@ChineseField
	private String relateNumber;

	/**
	 * Invoice type
	 */
	@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String invoiceType;

	/**
	 * Group mark
	 */
	@XmlElement(name = "GroupMark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String groupMark;

	/**
	 * Donate mark
	 */
	@XmlElement(name = "DonateMark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String donateMark;

	/**
	 * Carrier type
	 */
	@XmlElement(name = "CarrierType", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String carrierType;

	/**
	 * Carrier ID 1
	 */
	@XmlElement(name = "CarrierId1", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String carrierId1;

	/**
	 * Carrier ID 2
	 */
	@XmlElement(name = "CarrierId2", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String carrierId2;

	/**
	 * Print mark
	 */
	@XmlElement(name = "PrintMark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String printMark;

	/**
	 * NPO business number
	 */
	@XmlElement(name = "NPOBAN", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String nPOBAN;

	/**
	 * Invoice random number
	 */
	@XmlElement(name = "RandomNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String randomNumber;

	/**
	 * Bonded area confirmation
	 */
	@XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String bondedAreaConfirm;


	/**
	 * @return the invoiceNumber
	 */
	public String getInvoiceNumber() {
		// Only fields are bound, with element names fixed in the annotations, so accessor names
		// have no effect on the XML. Null fields are omitted. An empty String still writes an
		// empty element.
		return invoiceNumber;
	}

	/**
	 * @return the invoiceDate
	 */
	public String getInvoiceDate() {
		// invoiceDate and invoiceTime are separate text fields. Nothing here parses or combines
		// them.
		return invoiceDate;
	}

	/**
	 * @return the invoiceTime
	 */
	public String getInvoiceTime() {
		return invoiceTime;
	}

	/**
	 * @return the currentStatus
	 */
	public String getCurrentStatus() {
		// currentStatus, businessType and the other code-like fields are free Strings. No set of
		// allowed values is enforced here.
		return currentStatus;
	}

	/**
	 * @return the businessType
	 */
	public String getBusinessType() {
		return businessType;
	}

	/**
	 * @return the sellerId
	 */
	public String getSellerId() {
		return sellerId;
	}

	/**
	 * @return the sellerName
	 */
	public String getSellerName() {
		return sellerName;
	}

	/**
	 * @return the buyerId
	 */
	public String getBuyerId() {
		return buyerId;
	}

	/**
	 * @return the buyerName
	 */
	public String getBuyerName() {
		return buyerName;
	}

	/**
	 * @return the checkNumber
	 */
	public String getCheckNumber() {
		return checkNumber;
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
		// mainRemark and relateNumber are the only fields in this class marked @ChineseField.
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
	 * @return the carrierType
	 */
	public String getCarrierType() {
		return carrierType;
	}

	/**
	 * @return the carrierId1
	 */
	public String getCarrierId1() {
		// carrierId1 and carrierId2 are stored independently of carrierType. Nothing here requires
		// them to agree.
		return carrierId1;
	}

	/**
	 * @return the carrierId2
	 */
	public String getCarrierId2() {
		return carrierId2;
	}

	/**
	 * @return the printMark
	 */
	public String getPrintMark() {
		return printMark;
	}

	/**
	 * @return the nPOBAN
	 */
	public String getNPOBAN() {
		// For the field nPOBAN, bean tools see the getter and setter as the property NPOBAN. With
		// field access, the XML element is still NPOBAN, taken from the annotation.
		return nPOBAN;
	}

	/**
	 * @return the randomNumber
	 */
	public String getRandomNumber() {
		// The random number is kept as text, so any leading zeros set by the caller are written
		// unchanged.
		return randomNumber;
	}

	/**
	 * @return the bondedAreaConfirm
	 */
	public String getBondedAreaConfirm() {
		return bondedAreaConfirm;
	}

	/**
	 * @param invoiceNumber the invoiceNumber to set
	 */
	public void setInvoiceNumber(String invoiceNumber) {
		// The setters only store the value. No trimming, length or format checks happen here.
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
	 * @param currentStatus the currentStatus to set
	 */
	public void setCurrentStatus(String currentStatus) {
		this.currentStatus = currentStatus;
	}

	/**
	 * @param businessType the businessType to set
	 */
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	/**
	 * @param sellerId the sellerId to set
	 */
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	/**
	 * @param sellerName the sellerName to set
	 */
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	/**
	 * @param buyerId the buyerId to set
	 */
	public void setBuyerId(String buyerId) {
		this.buyerId = buyerId;
	}

	/**
	 * @param buyerName the buyerName to set
	 */
	public void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	/**
	 * @param checkNumber the checkNumber to set
	 */
	public void setCheckNumber(String checkNumber) {
		this.checkNumber = checkNumber;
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
	 * @param carrierType the carrierType to set
	 */
	public void setCarrierType(String carrierType) {
		this.carrierType = carrierType;
	}

	/**
	 * @param carrierId1 the carrierId1 to set
	 */
	public void setCarrierId1(String carrierId1) {
		this.carrierId1 = carrierId1;
	}

	/**
	 * @param carrierId2 the carrierId2 to set
	 */
	public void setCarrierId2(String carrierId2) {
		this.carrierId2 = carrierId2;
	}

	/**
	 * @param printMark the printMark to set
	 */
	public void setPrintMark(String printMark) {
		this.printMark = printMark;
	}

	/**
	 * @param nPOBAN the nPOBAN to set
	 */
	public void setNPOBAN(String nPOBAN) {
		this.nPOBAN = nPOBAN;
	}

	/**
	 * @param randomNumber the randomNumber to set
	 */
	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}

	/**
	 * @param bondedAreaConfirm the bondedAreaConfirm to set
	 */
	public void setBondedAreaConfirm(String bondedAreaConfirm) {
		this.bondedAreaConfirm = bondedAreaConfirm;
	}
}
