/*
 * Header block of the E0401 message: seven text fields, each bound to one element in the E0401 3.1
 * namespace through field access, with plain getters and setters for code that builds or reads the
 * message. Because access is by field, JAXB ignores the accessors. Renaming a method changes
 * nothing in the XML, while changing an element annotation does.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * No propOrder is declared, so the order of child elements is left to the JAXB runtime rather than
 * fixed here.
 */
@XmlType(
	name="Main",
	namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1"
)
@XmlRootElement(
	name="Main",
	namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
	@XmlElement(name="HeadBan",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String headBan;//	總機構統一編號

	@XmlElement(name="BranchBan",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String branchBan;//	使用發票機構統一編號

	@XmlElement(name="InvoiceType",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String invoiceType;//	發票類別代號

	/**
	 * Held as a String with no format check; whatever text is set is written as is.
	 */
	@XmlElement(name="YearMonth",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String yearMonth;//	年月

	@XmlElement(name="InvoiceTrack",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String invoiceTrack;//	發票字軌

	/**
	 * The number range fields are strings too, so leading zeros are kept exactly.
	 */
	@XmlElement(name="InvoiceBeginNo",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String invoiceBeginNo;//	起始發票號碼

	@XmlElement(name="InvoiceEndNo",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String invoiceEndNo;//	截止發票號碼

	public String getHeadBan() {
		return headBan;
	}

	public String getBranchBan() {
		return branchBan;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public String getInvoiceTrack() {
		return invoiceTrack;
	}

	public String getInvoiceBeginNo() {
		return invoiceBeginNo;
	}

	public String getInvoiceEndNo() {
		return invoiceEndNo;
	}

	public void setHeadBan(String headBan) {
		this.headBan = headBan;
	}

	public void setBranchBan(String branchBan) {
		this.branchBan = branchBan;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	public void setInvoiceTrack(String invoiceTrack) {
		this.invoiceTrack = invoiceTrack;
	}

	public void setInvoiceBeginNo(String invoiceBeginNo) {
		this.invoiceBeginNo = invoiceBeginNo;
	}

	public void setInvoiceEndNo(String invoiceEndNo) {
		this.invoiceEndNo = invoiceEndNo;
	}

}
