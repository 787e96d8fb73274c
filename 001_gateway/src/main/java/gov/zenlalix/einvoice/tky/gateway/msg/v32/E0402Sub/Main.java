package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Description: Main of E0402
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
public class Main {

	/**
	 * Business number of the head office
	 */
	@XmlElement(name = "HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private String headBan;

	/**
	 * Business number of the branch
	 */
	@XmlElement(name = "BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private String branchBan;

	/**
	 * Invoice type
	 */
	@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private String invoiceType;

	/**
	 * Year and month of the invoice period
	 */
	@XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private String yearMonth;

	/**
	 * Invoice Track
	 */
	@XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private String invoiceTrack;


	/**
	 * @return the headBan
	 */
	public String getHeadBan() {
		// This has the same layout as the E0401 Main, but without InvoiceBeginNo and InvoiceEndNo.
		// Number ranges appear only in the Details items. Binding is by field, with explicit
		// element names in the E0402 namespace, so null fields are left out of the output.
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
		// yearMonth is kept and written exactly as set, with no format check here.
		return yearMonth;
	}

	/**
	 * @return the invoiceTrack
	 */
	public String getInvoiceTrack() {
		return invoiceTrack;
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
}
