/*
 * JAXB binding for one repeated range entry in the E0401 3.1 namespace: two invoice number strings
 * and a booklet count, read and written straight from the fields.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Both the type and the root element carry the E0401 3.1 namespace, so this class can be
 * marshalled on its own or nested inside Details.
 */
@XmlType(
	name="BranchTrackItem",
	namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1"
)
@XmlRootElement(
	name="BranchTrackItem",
	namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class BranchTrackItem {
	@XmlElement(name="InvoiceBeginNo",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String invoiceBeginNo;//	發票起號

	@XmlElement(name="InvoiceEndNo",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private String invoiceEndNo;//	發票迄號

	/**
	 * Boxed Long, so a null value leaves the InvoiceBooklet element out when marshalled instead of
	 * writing zero.
	 */
	@XmlElement(name="InvoiceBooklet",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private Long invoiceBooklet;//	發票本數

	public String getInvoiceBeginNo() {
		return invoiceBeginNo;
	}

	public String getInvoiceEndNo() {
		return invoiceEndNo;
	}

	public Long getInvoiceBooklet() {
		return invoiceBooklet;
	}

	public void setInvoiceBeginNo(String invoiceBeginNo) {
		this.invoiceBeginNo = invoiceBeginNo;
	}

	public void setInvoiceEndNo(String invoiceEndNo) {
		this.invoiceEndNo = invoiceEndNo;
	}

	public void setInvoiceBooklet(Long invoiceBooklet) {
		this.invoiceBooklet = invoiceBooklet;
	}
	
	
}
