package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Description: Main of E0401
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
public class Main {

	/**
	 * Business number of the head office
	 */
	@XmlElement(name = "HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private String headBan;

	/**
	 * Business number of the branch
	 */
	@XmlElement(name = "BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private String branchBan;

	/**
	 * Invoice type
	 */
	@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private String invoiceType;

	/**
	 * Year and month of the invoice period
	 */
	@XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private String yearMonth;

	/**
	 * Invoice Track
	 */
	@XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private String invoiceTrack;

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
	 * @return the headBan
	 */
	public String getHeadBan() {
		// Only fields are bound, and each element name is fixed in its annotation. Renaming a
		// field or accessor does not change the XML. A field left null is omitted from the output.
		return headBan;
	}

	/**
	 * @return the branchBan
	 */
	public String getBranchBan() {
		return branchBan;
	}

	/**
	 * @return the invoiceType
	 */
	public String getInvoiceType() {
		return invoiceType;
	}

	/**
	 * @return the yearMonth
	 */
	public String getYearMonth() {
		// yearMonth is stored and written as the given text. This class neither parses nor
		// validates its format.
		return yearMonth;
	}

	/**
	 * @return the invoiceTrack
	 */
	public String getInvoiceTrack() {
		return invoiceTrack;
	}

	/**
	 * @return the invoiceBeginNo
	 */
	public String getInvoiceBeginNo() {
		// These top-level begin and end numbers sit beside the per-item ranges in Details. Nothing
		// here ties the two together or checks that they agree.
		return invoiceBeginNo;
	}

	/**
	 * @return the invoiceEndNo
	 */
	public String getInvoiceEndNo() {
		return invoiceEndNo;
	}

	/**
	 * @param headBan the headBan to set
	 */
	public void setHeadBan(String headBan) {
		this.headBan = headBan;
	}

	/**
	 * @param branchBan the branchBan to set
	 */
	public void setBranchBan(String branchBan) {
		this.branchBan = branchBan;
	}

	/**
	 * @param invoiceType the invoiceType to set
	 */
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	/**
	 * @param yearMonth the yearMonth to set
	 */
	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	/**
	 * @param invoiceTrack the invoiceTrack to set
	 */
	public void setInvoiceTrack(String invoiceTrack) {
		this.invoiceTrack = invoiceTrack;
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
