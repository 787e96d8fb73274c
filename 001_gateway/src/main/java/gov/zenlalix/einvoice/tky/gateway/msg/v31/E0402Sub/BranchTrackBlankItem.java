/*
 * JAXB binding for one entry in the E0402 namespace, holding only a begin and an end invoice
 * number. Both are strings, written and read straight from the fields.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Unlike the E0401 range entry, it has no booklet count; null fields are left out of the output.
 */
@XmlType(
	name="BranchTrackBlankItem",
	namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1"
)
@XmlRootElement(
	name="BranchTrackBlankItem",
	namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class BranchTrackBlankItem {
	/**
	 * The text type keeps any leading zeros of the number.
	 */
	@XmlElement(name="InvoiceBeginNo",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private String invoiceBeginNo;//	發票起號

	@XmlElement(name="InvoiceEndNo",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private String invoiceEndNo;//	發票迄號

	public String getInvoiceBeginNo() {
		return invoiceBeginNo;
	}

	public String getInvoiceEndNo() {
		return invoiceEndNo;
	}

	public void setInvoiceBeginNo(String invoiceBeginNo) {
		this.invoiceBeginNo = invoiceBeginNo;
	}

	public void setInvoiceEndNo(String invoiceEndNo) {
		this.invoiceEndNo = invoiceEndNo;
	}
	
	
}
