package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Description: BranchTrackItem sub-element of Details of E0401
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BranchTrackItem", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
@XmlRootElement(name = "BranchTrackItem", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
public class BranchTrackItem {

	/**
	 * Beginning of Invoice Number
	 */
	@XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private String invoiceBeginNo;
	
	/**
	 * Ending of Invoice Number
	 */
	@XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private String invoiceEndNo;

	/**
	 * Invoice booklet count
	 */
	@XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private Long invoiceBooklet;


	/**
	 * @return the invoiceBeginNo
	 */
	public String getInvoiceBeginNo() {
		// Because of XmlAccessType.FIELD, JAXB binds the fields and not these accessors. Renaming
		// a getter or setter leaves the E0401 element names unchanged. A null field is left out of
		// the marshalled XML.
		return invoiceBeginNo;
	}

	/**
	 * @return the invoiceEndNo
	 */
	public String getInvoiceEndNo() {
		return invoiceEndNo;
	}

	/**
	 * @return the invoiceBooklet
	 */
	public Long getInvoiceBooklet() {
		// Being a boxed Long, a null count omits InvoiceBooklet from the output. A primitive long
		// would always write 0.
		return invoiceBooklet;
	}

	/**
	 * @param invoiceBeginNo the invoiceBeginNo to set
	 */
	public void setInvoiceBeginNo(String invoiceBeginNo) {
		// The begin and end numbers are plain Strings. Nothing in this class compares them or
		// checks their format, so the caller must keep the range in order.
		this.invoiceBeginNo = invoiceBeginNo;
	}

	/**
	 * @param invoiceEndNo the invoiceEndNo to set
	 */
	public void setInvoiceEndNo(String invoiceEndNo) {
		this.invoiceEndNo = invoiceEndNo;
	}

	/**
	 * @param invoiceBooklet the invoiceBooklet to set
	 */
	public void setInvoiceBooklet(Long invoiceBooklet) {
		this.invoiceBooklet = invoiceBooklet;
	}
}
