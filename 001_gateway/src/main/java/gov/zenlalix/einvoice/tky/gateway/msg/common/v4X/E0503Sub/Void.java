/*
 * Holds the void block of an E0503 message as four strings bound by XML field access, with Lombok
 * accessors.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0503Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

/**
 * Inside this package the simple name Void refers to this class rather than to java.lang.Void.
 */
@Getter
@Setter
@XmlType(name = "Void", namespace = "urn:GEINV:eInvoiceMessage:E0503")
@XmlRootElement(name = "Void")
@XmlAccessorType(XmlAccessType.FIELD)
public class Void implements Serializable {

	/**
	 * Every element here is mapped only in the 4.1 namespace, so void data sent under the 4.0
	 * namespace is not bound into these fields and they stay null.
	 */
	@XmlElements({
		@XmlElement(name = "VoidDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String VoidDate;
	@XmlElements({
		@XmlElement(name = "VoidTime", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
	private String VoidTime;
	@XmlElements({
		@XmlElement(name = "VoidReason", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String VoidReason;
	@ChineseField
	@XmlElements({
		@XmlElement(name = "VoidRemark", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String VoidRemark;

}// end of class
