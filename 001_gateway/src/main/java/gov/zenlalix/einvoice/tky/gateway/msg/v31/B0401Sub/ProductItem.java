/*
 * Maps one ProductItem line of a B0401 3.1 allowance to fields that JAXB reads and writes
 * directly. Strings identify the original invoice line, BigDecimal holds quantity, unit price and
 * amount, a Long holds the tax, and a string holds the tax type code. Lombok generates the
 * accessors, and the original description and unit fields carry the ChineseField marker.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.math.BigDecimal;

import lombok.Getter;
import lombok.Setter;

/**
 * Every field is a nullable reference type, so any element can be absent, and a null value is left
 * out when marshalling. The chain of conditions in the field comments is not checked here: a date
 * requires a number, and a number requires the sequence, description, quantity, unit, prices, tax,
 * allowance sequence and tax type. The decimal precisions, such as (10,0) for quantity, are not
 * checked either, so a BigDecimal with a fraction, for example 2.5, is written as given.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
public class ProductItem {
	
	/*
	 * 原發票日期(可略)	Date
	 */
	@XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String originalInvoiceDate;

	/*
	 * 原發票號碼(可略)	String(10), 
	 * 但若原發票日期有值，本欄位為必填欄位
	 */
	@XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String originalInvoiceNumber;

	/*
	 * 原明細排列序號(可略)	String(8), 
	 * 但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String originalSequenceNumber;

	/*
	 * 原品名描述(可略)	String(40), 
	 * 但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	@ChineseField
	private String originalDescription;

	/*
	 * 原數量(可略)	Decimal(10,0), 
	 * 但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private BigDecimal quantity;

	/*
	 * 原單位(可略)	String, 
	 * length(UTF-8)=15, 但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	@ChineseField
	private String unit;

	/*
	 * 原單價(可略)	Decimal(12,0),
	 *  但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private BigDecimal unitPrice;

	/*
	 * 原金額(可略)	Decimal(15,0), 
	 * 但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private BigDecimal amount;

	/*
	 * 原營業稅額 (可略)	Long, 
	 * 但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private Long tax;

	/*
	 * 折讓單商品明細排列序號(可略)	String(8), 
	 * 但若原發票號碼有值，本欄位為必填欄位
	 */
	@XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String allowanceSequenceNumber;

	/*
	 * 課稅別(可略)	String, 
	 * length(UTF-8)=18, 但若原發票號碼有值，本欄位為必填欄位
	 * 1:應稅 2:零稅率 3:免稅
	 */
	@XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String taxType;

}
