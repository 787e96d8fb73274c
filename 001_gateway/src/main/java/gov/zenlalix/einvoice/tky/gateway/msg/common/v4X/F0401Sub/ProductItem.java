/*
 * Represents one line of an F0401 invoice's product list, the element type held in
 * Details.productItemList. As in Main, each element binds from either the 4.0 or the 4.1
 * namespace. Text codes stay Strings, while quantity, unitPrice and amount are BigDecimal, so JAXB
 * parses their decimal text into exact values. Missing elements leave fields null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.F0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 產品項目列表
 * @see gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.F0401Sub.Details
 */

@Getter
@Setter
@NoArgsConstructor
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:F0401")
@XmlRootElement(name = "ProductItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem implements Serializable
{
	/**
	 * 品項描述
	 */
	@XmlElements({
		// Item name as text; marked ChineseField like unit and remark.
		@XmlElement(
			name = "Description",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "Description",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	@ChineseField
	private String description;

	/**
	 * 數量
	 */
	@XmlElements({
		// BigDecimal keeps the sent decimal exactly; for example, 1.5 stays 1.5 instead of
		// becoming a rounded double.
		@XmlElement(
			name = "Quantity",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "Quantity",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	private BigDecimal quantity;

	/**
	 * 單位
	 */
	@XmlElements({
		// Free-text unit label; no code list is checked here.
		@XmlElement(
			name = "Unit",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "Unit",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	@ChineseField
	private String unit;

	/**
	 * 每單位價格
	 */
	@XmlElements({
		// Exact decimal price per unit; this class does not tie it to quantity or amount.
		@XmlElement(
			name = "UnitPrice",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "UnitPrice",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	private BigDecimal unitPrice;

	/**
	 * 稅型
	 * 1: 應稅
	 * 2: 零稅率
	 * 3: 免稅
	 */
	@XmlElements({
		// The documented codes are 1, 2 and 3, but as a String any text binds, and nothing here
		// rejects other values.
		@XmlElement(
			name = "TaxType",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "TaxType",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	private String taxType;

	/**
	 * 金額
	 */
	@XmlElements({
		// Stored as given, not derived. For quantity 2 and unitPrice 10.5 this class never
		// computes 21, so amount holds whatever the message supplied.
		@XmlElement(
			name = "Amount",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "Amount",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	private BigDecimal amount;

	/**
	 * 發票品項順序號碼
	 */
	@XmlElements({
		// Text rather than a number, so leading zeros survive, and sorting on this field would
		// compare the values as strings.
		@XmlElement(
			name = "SequenceNumber",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "SequenceNumber",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	private String sequenceNumber;

	/**
	 * 品項備註
	 */
	@XmlElements({
		// Per-line note, separate from Main.mainRemark.
		@XmlElement(
			name = "Remark",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "Remark",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	@ChineseField
	private String remark;

	/**
	 * 關連號碼
	 */
	@XmlElements({
		// Line-level relate number, distinct from the one on Main.
		@XmlElement(
			name = "RelateNumber",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0"
		),
		@XmlElement(
			name = "RelateNumber",
			namespace = "urn:GEINV:eInvoiceMessage:F0401:4.1"
		)
	})
	@ChineseField
	private String relateNumber;
}
