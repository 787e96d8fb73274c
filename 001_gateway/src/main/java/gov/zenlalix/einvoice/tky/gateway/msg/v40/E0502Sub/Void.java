/*
 * Holds the Void element of the E0502 4.0 message: date, time, reason and remark strings bound by
 * JAXB from the fields, with no reserved fields as Cancel and Reject have. Because it is named
 * Void, this class shadows java.lang.Void for code in this package that uses the simple name.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Void {
	@XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String VoidDate;
	@XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String VoidTime;
	@XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	private String VoidReason;
	@XmlElement(name = "VoidRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:4.0")
	@ChineseField
	private String VoidRemark;
	

	public Void() {
	}
	public String getVoidDate() {
		return VoidDate;
	}
	public String getVoidTime() {
		return VoidTime;
	}
	public String getVoidReason() {
		return VoidReason;
	}
	public String getVoidRemark() {
		return VoidRemark;
	}
	/**
	 * The parameter has the same name as the capitalised field, so the this. prefix is what makes
	 * the assignment reach the field.
	 */
	public void setVoidDate(String VoidDate) {
		this.VoidDate = VoidDate;
	}
	public void setVoidTime(String VoidTime) {
		this.VoidTime = VoidTime;
	}
	public void setVoidReason(String VoidReason) {
		this.VoidReason = VoidReason;
	}
	public void setVoidRemark(String VoidRemark) {
		this.VoidRemark = VoidRemark;
	}
}
