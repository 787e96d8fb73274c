/*
 * Carries the void details of an E0503 version 3.2 message as a JAXB bean of four strings. It has
 * the same shape as the E0502 Void, but it is bound to the E0503 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Within this package, Void refers to this class rather than java.lang.Void, since a type in the
 * same package takes precedence over the implicit java.lang import.
 */
@XmlRootElement(name="Void", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Void {
	/**
	 * Element names come from the annotations, so the capitalised field names have no effect on
	 * the XML.
	 */
	@XmlElement(name="VoidDate", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String VoidDate;
	
	@XmlElement(name="VoidTime", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String VoidTime;

	@XmlElement(name="VoidReason", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	private String VoidReason;

	/**
	 * VoidRemark alone carries ChineseField.
	 */
	@XmlElement(name="VoidRemark", namespace="urn:GEINV:eInvoiceMessage:E0503:3.2")
	@ChineseField
	private String VoidRemark;

	//Getter methods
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

	//Setter methods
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
