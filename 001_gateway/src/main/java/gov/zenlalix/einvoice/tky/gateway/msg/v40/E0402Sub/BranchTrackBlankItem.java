/*
 * Holds one begin-to-end invoice number range in the E0402 4.0 namespace, and E0402Sub.Details
 * collects these in a list. It has the same two fields as E0401Sub.BranchTrackItem but no booklet
 * count. Its elements live in a different namespace, so the two classes are not interchangeable.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name="BranchTrackBlankItem", namespace ="urn:GEINV:eInvoiceMessage:E0402:4.0")
@XmlRootElement(name="BranchTrackBlankItem", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class BranchTrackBlankItem {
	/**
	 * Both ends are stored as the given text, so any ordering between begin and end is left to the
	 * caller.
	 */
	@XmlElement(name="InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
	private String invoiceBeginNo;
	@XmlElement(name="InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0")
	private String invoiceEndNo;
	public BranchTrackBlankItem() {
	}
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
