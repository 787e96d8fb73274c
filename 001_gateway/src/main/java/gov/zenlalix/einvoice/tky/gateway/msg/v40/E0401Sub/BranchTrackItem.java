/*
 * Holds one range of invoice numbers plus a booklet count as a JAXB-bound element in the E0401 4.0
 * namespace, and E0401Sub.Details collects these in a list. Under XmlAccessType.FIELD, JAXB reads
 * and writes the annotated fields directly, so the getters and setters serve only Java callers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="BranchTrackItem", namespace ="urn:GEINV:eInvoiceMessage:E0401:4.0")
@XmlRootElement(name="BranchTrackItem", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class BranchTrackItem {
	
	/**
	 * The number is kept as text, so leading zeros survive: 00000050 stays eight characters
	 * instead of becoming 50. A field left null is omitted from the marshalled XML.
	 */
	@XmlElement(name="InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String invoiceBeginNo;
	@XmlElement(name="InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private String invoiceEndNo;
	@XmlElement(name="InvoiceBooklet", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0")
	private Long invoiceBooklet;

	public BranchTrackItem() {
	}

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
