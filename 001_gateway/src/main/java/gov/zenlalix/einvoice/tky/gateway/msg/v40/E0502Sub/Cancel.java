/*
 * Holds the Cancel element of the E0502 4.0 message: date, time, reason, ReturnTaxDocumentNumber,
 * a remark and two reserved strings, all bound by JAXB straight from the fields. Unlike the E0401
 * and E0402 classes, it has no XmlType annotation, so its schema type name is the JAXB default
 * derived from the class name. Fields marked ChineseField carry that annotation for other code to
 * read; JAXB does not act on it.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Cancel {
	/**
	 * Date and time are separate strings, and their format is whatever the XML carries; nothing
	 * here parses them.
	 */
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String cancelDate;
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String cancelTime;
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String cancelReason;
	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	@ChineseField
	private String returnTaxDocumentNumber;
	@XmlElement(name = "CancelRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	@ChineseField
	private String cancelRemark;
	/**
	 * Reserved1 and Reserved2 are bound like every other field, so any value set on them is
	 * written to the XML.
	 */
	@XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String reserved1;
	@XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String reserved2;

	public Cancel() {
	}

	public String getCancelDate() {
		return cancelDate;
	}

	public String getCancelTime() {
		return cancelTime;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public String getReturnTaxDocumentNumber() {
		return returnTaxDocumentNumber;
	}

	public String getCancelRemark() {
		return cancelRemark;
	}

	public String getReserved1() {
		return reserved1;
	}

	public String getReserved2() {
		return reserved2;
	}

	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public void setReturnTaxDocumentNumber(String returnTaxDocumentNumber) {
		this.returnTaxDocumentNumber = returnTaxDocumentNumber;
	}

	public void setCancelRemark(String cancelRemark) {
		this.cancelRemark = cancelRemark;
	}

	public void setReserved1(String reserved1) {
		this.reserved1 = reserved1;
	}

	public void setReserved2(String reserved2) {
		this.reserved2 = reserved2;
	}

}
