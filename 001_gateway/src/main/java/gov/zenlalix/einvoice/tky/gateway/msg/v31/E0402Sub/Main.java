/*
 * Header block for the E0402 namespace: five text fields bound by field access to elements of the
 * same names, with getters and setters for callers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Has the E0401 header layout minus the begin and end invoice numbers. The namespace differs, so
 * the two Main classes are not interchangeable in XML.
 */
@XmlType(
	name="Main",
	namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1"
)
@XmlRootElement(
	name="Main",
	namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
	/**
	 * The fields carry no notes or checks; a null value simply drops its element when marshalled.
	 */
	@XmlElement(name="HeadBan",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private String headBan;

	@XmlElement(name="BranchBan",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private String branchBan;

	@XmlElement(name="InvoiceType",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private String invoiceType;

	/**
	 * YearMonth is plain text, passed through unchanged.
	 */
	@XmlElement(name="YearMonth",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private String yearMonth;

	@XmlElement(name="InvoiceTrack",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private String invoiceTrack;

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
