package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Description: BranchTrackBlankItem of E0402
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BranchTrackBlankItem", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
@XmlRootElement(name = "BranchTrackBlankItem", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
public class BranchTrackBlankItem {

	/**
	 * Beginning of Invoice Number
	 */
	@XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private String invoiceBeginNo;

	/**
	 * Ending of Invoice Number
	 */
	@XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private String invoiceEndNo;


	/**
	 * @return the invoiceBeginNo
	 */
	public String getInvoiceBeginNo() {
		// Unlike the E0401 BranchTrackItem, this item has no booklet count, and its elements use
		// the E0402 namespace. The two classes cannot stand in for each other in a message. Null
		// values are omitted when marshalled.
		return invoiceBeginNo;
	}

	/**
	 * @return the invoiceEndNo
	 */
	public String getInvoiceEndNo() {
		return invoiceEndNo;
	}

	/**
	 * @param invoiceBeginNo the invoiceBeginNo to set
	 */
	public void setInvoiceBeginNo(String invoiceBeginNo) {
		this.invoiceBeginNo = invoiceBeginNo;
	}

	/**
	 * @param invoiceEndNo the invoiceEndNo to set
	 */
	public void setInvoiceEndNo(String invoiceEndNo) {
		this.invoiceEndNo = invoiceEndNo;
	}
}
