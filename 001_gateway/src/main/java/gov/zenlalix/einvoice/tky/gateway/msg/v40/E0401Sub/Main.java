/*
 * Carries the header of the E0401 4.0 message as JAXB-bound strings: HeadBan, BranchBan, invoice
 * type, year-month, invoice track, and a begin and end number. Every field is a String, so values
 * reach Java exactly as written in the XML, and no format is checked here. This Main and the one
 * in E0402Sub share a simple name, so code that uses both must pick them by package.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="Main", namespace ="urn:GEINV:eInvoiceMessage:E0401:4.0")
@XmlRootElement(name="Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
	/**
	 * Each field maps to the element named in its annotation, not to its Java name. Renaming a
	 * field leaves the XML unchanged, while editing the name attribute changes the wire format.
	 */
	@XmlElement(name="HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String headBan;
	@XmlElement(name="BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String branchBan;
	@XmlElement(name="InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String invoiceType;
	@XmlElement(name="YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String yearMonth;
	@XmlElement(name="InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String invoiceTrack;
	/**
	 * Unlike E0402Sub.Main, this header also holds an overall begin and end number, alongside the
	 * per-item ranges in E0401Sub.Details.
	 */
	@XmlElement(name="InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String invoiceBeginNo;
	@XmlElement(name="InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String invoiceEndNo;
	public Main() {
	}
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
