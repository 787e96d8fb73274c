/*
 * Holds the Reject element of the E0502 4.0 message: a date, time and reason, a remark and two
 * reserved strings, bound by JAXB straight from the fields. It matches Cancel in this package
 * except that it has no ReturnTaxDocumentNumber. Like Cancel, it has no XmlType annotation, so
 * JAXB derives its type name from the class name.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Reject", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Reject {
	/**
	 * All values are plain strings with no parsing or checking here, and a null field is left out
	 * when marshalled.
	 */
	@XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String rejectDate;
	@XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String rejectTime;
	@XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String rejectReason;
	/**
	 * In this class only RejectRemark carries ChineseField; the reason and reserved fields do not.
	 */
	@XmlElement(name = "RejectRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	@ChineseField
	private String rejectRemark;
	@XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String reserved1;
	@XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String reserved2;

	public Reject() {
	}

	public String getRejectDate() {
		return rejectDate;
	}

	public String getRejectTime() {
		return rejectTime;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public String getRejectRemark() {
		return rejectRemark;
	}

	public String getReserved1() {
		return reserved1;
	}

	public String getReserved2() {
		return reserved2;
	}

	public void setRejectDate(String rejectDate) {
		this.rejectDate = rejectDate;
	}

	public void setRejectTime(String rejectTime) {
		this.rejectTime = rejectTime;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	public void setRejectRemark(String rejectRemark) {
		this.rejectRemark = rejectRemark;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

}
