/*
 * Carries the cancel details of an E0503 version 3.2 message as a JAXB bean of four strings, bound
 * directly through field access in the E0503 namespace. A null field is left out when the bean is
 * marshalled.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="Cancel", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Cancel {
	/**
	 * CancelDate and CancelTime are plain strings, so no date or time format is enforced in this
	 * class.
	 */
	@XmlElement(name="CancelDate", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String cancelDate;

	@XmlElement(name="CancelTime", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String cancelTime;

	@XmlElement(name="CancelReason", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String cancelReason;
	
	/**
	 * CancelRemark is the only field here that carries ChineseField.
	 */
	@XmlElement(name="CancelRemark", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	@ChineseField
	private String cancelRemark;

	//Getter methods
	public String getCancelDate() {
		return cancelDate;
	}
	public String getCancelTime() {
		return cancelTime;
	}
	public String getCancelReason() {
		return cancelReason;
	}
	public String getCancelRemark() {
		return cancelRemark;
	}

	// Setter methods
	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}
	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}
	public void setCancelRemark(String cancelRemark) {
		this.cancelRemark = cancelRemark;
	}
}
