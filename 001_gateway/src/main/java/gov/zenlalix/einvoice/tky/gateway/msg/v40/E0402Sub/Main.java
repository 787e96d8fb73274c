/*
 * Holds the header of the E0402 4.0 message as five JAXB-bound strings: HeadBan, BranchBan,
 * invoice type, year-month and invoice track. It pairs with E0402Sub.Details, whose items carry
 * the number ranges that this header lacks. Fields are bound directly under XmlAccessType.FIELD,
 * so the getters and setters serve Java callers only.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="Main", namespace ="urn:GEINV:eInvoiceMessage:E0402:4.0")
@XmlRootElement(name="Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
	/**
	 * A field left null is omitted from the marshalled XML, and an element missing on input leaves
	 * its field null.
	 */
	@XmlElement(name="HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
	private String headBan;
	@XmlElement(name="BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
	private String branchBan;
	@XmlElement(name="InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
	private String invoiceType;
	@XmlElement(name="YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
	private String yearMonth;
	@XmlElement(name="InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
	private String invoiceTrack;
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
}
