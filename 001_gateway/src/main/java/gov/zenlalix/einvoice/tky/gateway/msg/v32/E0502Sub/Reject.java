/*
 * Carries the reject details of an E0502 version 3.2 message as a JAXB bean with four string
 * fields, read and written directly through field access. Element names come from the annotations,
 * so the capitalised Java field names have no effect on the XML.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * A field left null is not written when this element is marshalled.
 */
@XmlRootElement(name="Reject", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Reject {
	/**
	 * RejectDate and RejectTime are plain strings, so no date or time format is checked here and
	 * any text is kept as received.
	 */
	@XmlElement(name="RejectDate", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String RejectDate;
	
	@XmlElement(name="RejectTime", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String RejectTime;

	@XmlElement(name="RejectReason", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String RejectReason;

	/**
	 * Only RejectRemark carries ChineseField.
	 */
	@XmlElement(name="RejectRemark", namespace="urn:GEINV:eInvoiceMessage:E0502:3.2")
	@ChineseField
	private String RejectRemark;

	//Getter methods
	public String getRejectDate() {
		return RejectDate;
	}
	public String getRejectTime() {
		return RejectTime;
	}
	public String getRejectReason() {
		return RejectReason;
	}
	public String getRejectRemark() {
		return RejectRemark;
	}

	//Setter methods
	public void setRejectDate(String RejectDate) {
		this.RejectDate = RejectDate;
	}
	public void setRejectTime(String RejectTime) {
		this.RejectTime = RejectTime;
	}
	public void setRejectReason(String RejectReason) {
		this.RejectReason = RejectReason;
	}
	public void setRejectRemark(String RejectRemark) {
		this.RejectRemark = RejectRemark;
	}
}
