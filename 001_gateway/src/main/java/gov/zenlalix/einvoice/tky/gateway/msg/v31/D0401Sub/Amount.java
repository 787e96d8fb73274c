/*
 * Holds the two money totals of a D0401 message, bound to XML by JAXB through its fields rather
 * than its accessors. The boxed Long types let either total be null, and JAXB then leaves that
 * element out when marshalling.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlRootElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class Amount {
	
	/**
	 * Long holds whole units only, unlike the BigDecimal amounts on each ProductItem.
	 */
	@XmlElement(name="TaxAmount", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
	private Long taxAmount;
	
	@XmlElement(name="TotalAmount", namespace = "urn:GEINV:eInvoiceMessage:D0401:3.1")
	private Long totalAmount;
	
	public Long getTaxAmount() {
		return taxAmount;
	}
	public Long getTotalAmount() {
		return totalAmount;
	}
	public void setTaxAmount(Long taxAmount) {
		this.taxAmount = taxAmount;
	}
	public void setTotalAmount(Long totalAmount) {
		this.totalAmount = totalAmount;
	}

}
