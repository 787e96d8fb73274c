/*
 * Binds the Amount element of the B0401 3.1 namespace to two boxed Long totals. JAXB reads and
 * writes the fields directly, and Lombok generates the getters and setters.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * Boxed Long rather than long lets either optional total be absent. When its element is missing,
 * unmarshalling leaves the field null, and marshalling a null field writes no element.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
public class Amount {
	
	/*
	 * 外加營業稅額(可略)	Optional Long (TaxAmount)
	 */
	@XmlElement(name = "TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private Long taxAmount;
	
	/*
	 * 外加總額(可略)	Optional Long (TotalAmount)
	 */
	@XmlElement(name = "TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private Long totalAmount;

}
