package gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 發票主檔內容
 */
@Getter
@Setter
@NoArgsConstructor
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main implements Serializable
{
	/**
	 * 發票號碼
	 */
	// Every field is bound in the 4.0 namespace only. An InvoiceNumber in any other namespace
	// is not bound, and the field stays null.
	@XmlElement(name = "InvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String invoiceNumber;

	/**
	 * 發票日期
	 */
	// Kept as the raw element text. No date format is parsed or checked here, so a malformed
	// date passes through unchanged.
	@XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String invoiceDate;

	/**
	 * 發票時間
	 */
	// Plain text like the date above. It is not parsed into a time value.
	@XmlElement(name = "InvoiceTime", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String invoiceTime;

	/**
	 * 賣方資料
	 * @see RoleDescription
	 */
	// Seller and buyer share the RoleDescription type. An absent element leaves the field
	// null, not an empty RoleDescription, so callers must check before reading its members.
	@XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private RoleDescription seller;

	/**
	 * 買方資料
	 * @see RoleDescription
	 */
	@XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private RoleDescription buyer;

	/**
	 * 買方備註
	 */
	// Absent elements leave this null, which differs from an empty element bound as an empty
	// string.
	@XmlElement(name = "BuyerRemark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String buyerRemark;

	/**
	 * 發票主要備註
	 */
	@XmlElement(name = "MainRemark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String mainRemark;

	/**
	 * 通關方式註記
	 */
	@XmlElement(name = "CustomsClearanceMark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String customsClearanceMark;

	/**
	 * 媒體別
	 */
	@XmlElement(name = "Category", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String category;

	/**
	 * 關連號碼
	 */
	@XmlElement(name = "RelateNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	@ChineseField
	private String relateNumber;

	/**
	 * 字軌類別
	 */
	@XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String invoiceType;

	/**
	 * 集團發票註記
	 */
	@XmlElement(name = "GroupMark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String groupMark;

	/**
	 * 捐贈註記
	 * 0: 否
	 * 1: 是
	 */
	// Held as a String, so the codes are matched as text. A value such as "01" or " 1" will
	// not equal "1".
	@XmlElement(name = "DonateMark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String donateMark;

	/**
	 * 載具類別號碼
	 */
	@XmlElement(name = "CarrierType", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String carrierType;

	/**
	 * 載具編號1
	 */
	@XmlElement(name = "CarrierId1", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String carrierId1;

	/**
	 * 載具編號2
	 */
	@XmlElement(name = "CarrierId2", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String carrierId2;

	/**
	 * 列印註記
	 */
	@XmlElement(name = "PrintMark", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String printMark;

	/**
	 * 捐贈對象
	 */
	// Lombok derives getNPOBAN and setNPOBAN from this field name. The XML name comes only
	// from the annotation, so renaming the field changes the accessors but not the element
	// read or written.
	@XmlElement(name = "NPOBAN", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String nPOBAN;

	/**
	 * 發票檢查碼
	 */
	// Kept as a String so that any leading zeros in the value survive binding.
	@XmlElement(name = "RandomNumber", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String randomNumber;

	/**
	 * 保稅區註記
	 */
	@XmlElement(name = "BondedAreaConfirm", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String bondedAreaConfirm;

	/**
	 * 零稅率原因註記
	 */
	@XmlElement(name = "ZeroTaxRateReason", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String zeroTaxRateReason;

	/**
	 * 保留欄位1
	 */
	// Bound like every other field, so a value set here is written into the message.
	@XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String reserved1;

	/**
	 * 保留欄位2
	 */
	@XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:F0401:4.0")
	private String reserved2;
}
