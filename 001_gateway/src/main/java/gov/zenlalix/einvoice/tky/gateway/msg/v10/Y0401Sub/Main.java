/*
 * Holds one received record as twelve String fields, each with a plain getter and setter and no
 * other logic, so values are kept exactly as set and default to null. The class has no XML binding
 * annotations of its own, unlike the v31 message classes, so how it is filled or written out
 * depends on the code that uses it. The remark and the related number are the only fields marked
 * with ChineseField, and nothing here treats them differently from the rest.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.Y0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

/**
 * <p>接收資料
 */
public class Main {
	
	/**
	 * 接收單號
	 */
	private String receiptNumber;
	
	/**
	 * 接收日期
	 */
	private String receiptDate;
	
	/**
	 * 接收時間
	 */
	private String receiptTime;
	
	/**
	 * 接收備註
	 */
	@ChineseField
	private String mainRemark;
	
	/**
	 * 捐贈註記
	 */
	private String donateType;
	
	/**
	 * 相關號碼
	 */
	@ChineseField
	private String relateNumber;
	
	/**
	 * 接收類別
	 */
	private String receiptType;
	
	/**
	 * 交易主體類別
	 */
	private String carrierType;
	
	/**
	 * 交易主體類別號碼1
	 */
	private String carrierId1;
	
	/**
	 * 交易主體類別號碼2
	 */
	private String carrierId2;
	
	/**
	 * 列印註記
	 */
	private String printMark;
	
	/**
	 * 隨機碼
	 */
	private String randomNumber;
	
	/**
	 * Getters return the stored reference unchanged, and a field that was never set comes back as
	 * null, so callers must handle null for each of them.
	 */
	public String getReceiptNumber() {
		return receiptNumber;
	}

	public String getReceiptDate() {
		return receiptDate;
	}

	public String getReceiptTime() {
		return receiptTime;
	}

	public String getMainRemark() {
		return mainRemark;
	}

	public String getDonateType() {
		return donateType;
	}

	public String getRelateNumber() {
		return relateNumber;
	}

	public String getReceiptType() {
		return receiptType;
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

	public String getRandomNumber() {
		return randomNumber;
	}

	/**
	 * Setters store the argument as given, with no trimming, length or format check, so null and
	 * empty strings pass straight through.
	 */
	public void setReceiptNumber(String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public void setReceiptDate(String receiptDate) {
		this.receiptDate = receiptDate;
	}

	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}

	public void setMainRemark(String mainRemark) {
		this.mainRemark = mainRemark;
	}

	public void setDonateType(String donateType) {
		this.donateType = donateType;
	}

	public void setRelateNumber(String relateNumber) {
		this.relateNumber = relateNumber;
	}

	public void setReceiptType(String receiptType) {
		this.receiptType = receiptType;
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

	public void setRandomNumber(String randomNumber) {
		this.randomNumber = randomNumber;
	}
	
}
