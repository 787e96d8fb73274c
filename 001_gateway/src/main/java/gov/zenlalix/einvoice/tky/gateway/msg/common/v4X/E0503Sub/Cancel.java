/*
 * Carries the cancellation block of an E0503 message as four text values mapped field by field to
 * XML, accepting each element from either the 4.0 or 4.1 namespace. Lombok generates the getters
 * and setters, and no value is checked or converted on binding.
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

@Getter
@Setter
@XmlType(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0503")
@XmlRootElement(name = "Cancel")
@XmlAccessorType(XmlAccessType.FIELD)
public class Cancel implements Serializable {

	/**
	 * Date and time stay as separate strings with no parsing, so their format is exactly the
	 * element text, and an absent element leaves the field null.
	 */
	@XmlElements({
		@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String cancelDate;
	@XmlElements({
		@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
	private String cancelTime;
	@XmlElements({
		@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String cancelReason;
	/**
	 * The remark alone carries the ChineseField marker besides its XML binding.
	 */
	@ChineseField
	@XmlElements({
		@XmlElement(name = "CancelRemark", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.0"),
		@XmlElement(name = "CancelRemark", namespace = "urn:GEINV:eInvoiceMessage:E0503:4.1")
	})
  private String cancelRemark;

}// end of class
