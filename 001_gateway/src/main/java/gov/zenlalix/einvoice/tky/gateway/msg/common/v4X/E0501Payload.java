/*
 * Binds an invoice number assignment list message made of flat string fields. It reports no
 * parties, returning empty strings rather than null. The identifier is built from the ban, the
 * track and the number range without checking any of them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

/*
 接收配號清冊資料並維護貴公司發票字軌狀態
 */
@XmlRootElement(name = "InvoiceAssignNo")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0501Payload extends EINVPayload {
	
	/**
	 * These namespaces lack the eInvoiceMessage segment used by the other payloads, so copying
	 * their pattern here would leave every field unbound.
	 */
	@XmlElements({
		@XmlElement(name = "Ban", namespace = "urn:GEINV:E0501:4.0"),
		@XmlElement(name = "Ban", namespace = "urn:GEINV:E0501:4.1") })
	private String ban;
	
	@XmlElements({
		@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:E0501:4.0"), 
		@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:E0501:4.1") })
	private String invoiceType;
	
	@XmlElements({
		@XmlElement(name = "YearMonth", namespace = "urn:GEINV:E0501:4.0"), 
		@XmlElement(name = "YearMonth", namespace = "urn:GEINV:E0501:4.1") })
	private String yearMonth;
	
	@XmlElements({
		@XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:E0501:4.0"), 
		@XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:E0501:4.1") })
	private String invoiceTrack;
	
	@XmlElements({ 
		@XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:E0501:4.0"),
		@XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:E0501:4.1") })
	private String invoiceBeginNo;
	
	@XmlElements({
		@XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:E0501:4.0"),
		@XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:E0501:4.1") })
	private String invoiceEndNo;
	
	@XmlElements({
		@XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:E0501:4.0"), 
		@XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:E0501:4.1") })
	private String invoiceBooklet;

	public E0501Payload(String name, String version) {
		super(name, version);
	}

	/**
	 * Default constructor for JAXB; the name E0501 and version 4.0 are fixed whatever namespace
	 * was parsed.
	 */
	public E0501Payload() {
		super("E0501", "4.0");
	}

	@Override
	public String getFromBan() {
		// An empty string, not null, so callers that test only for null will see a present value.
		return "";
	}

	@Override
	public String getToBan() {
		return "";
	}

	/**
	 * No field is checked, and string concatenation writes a missing part as the text "null". For
	 * example, ban B, track T, begin 1 and end 50 give "B:T-1-50", and a message with no ban gives
	 * a key starting "null:", so the result is never null. The invoice type, year-month and
	 * booklet fields are not part of the key.
	 */
	@Override
	public String getInvoiceIdentifier() {
		return
			this.ban + ":" + 
			this.invoiceTrack + "-" + 
			this.invoiceBeginNo + "-" + 
			this.invoiceEndNo;
	}

	public String getBan() {
		return ban;
	}

	public String getInvoiceType() {
		return invoiceType;
	}

	public String getYearMonth() {
		return yearMonth;
	}

	public String getInvoiceTrack() {
		return invoiceTrack;
	}

	public String getInvoiceBeginNo() {
		return invoiceBeginNo;
	}

	public String getInvoiceEndNo() {
		return invoiceEndNo;
	}

	public String getInvoiceBooklet() {
		return invoiceBooklet;
	}

	public void setBan(String ban) {
		this.ban = ban;
	}

	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	public void setYearMonth(String yearMonth) {
		this.yearMonth = yearMonth;
	}

	public void setInvoiceTrack(String invoiceTrack) {
		this.invoiceTrack = invoiceTrack;
	}

	public void setInvoiceBeginNo(String invoiceBeginNo) {
		this.invoiceBeginNo = invoiceBeginNo;
	}

	public void setInvoiceEndNo(String invoiceEndNo) {
		this.invoiceEndNo = invoiceEndNo;
	}

	public void setInvoiceBooklet(String invoiceBooklet) {
		this.invoiceBooklet = invoiceBooklet;
	}

}
