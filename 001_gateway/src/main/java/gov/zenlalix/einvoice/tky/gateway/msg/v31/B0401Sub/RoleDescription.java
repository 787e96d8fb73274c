/*
 * Describes one trading party as JAXB-bound string fields covering identifier, name, address,
 * contacts, customer number and a remark. The Main class of this package uses it for both seller
 * and buyer. Access is by field with Lombok accessors, and name, address and person in charge
 * carry the ChineseField marker.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * All nine fields are optional strings, so a party can be sent with only some of them filled, and
 * null fields produce no element. The lengths noted in the field comments, such as 90 for name or
 * 80 for email, are limits of the message format that nothing in this class checks.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
@XmlType(name = "RoleDescription", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
public class RoleDescription {
	
	/*
	 * 統一編號	(可略) String
	 */
	@XmlElement(name = "Identifier", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String identifier;
	
	/*
	 * 營業人名稱	(可略) String(90)
	 */
	@XmlElement(name = "Name", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	@ChineseField
	private String name;

	/*
	 * 營業人地址(可略)	String(90)
	 */
	@XmlElement(name = "Address", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	@ChineseField
	private String address;
	
	/*
	 * 負責人姓名(可略)
	 */
	@XmlElement(name = "PersonInCharge", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	@ChineseField
	private String personInCharge;
	
	/*
	 * 營業人電話(可略)	String(90)
	 */
	@XmlElement(name = "TelephoneNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String telephoneNumber;
	
	/*
	 * 營業人傳真(可略)	String(90)
	 */
	@XmlElement(name = "FacsimileNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String facsimileNumber;
	
	/*
	 * 營業人電郵信箱(可略)	String(80)
	 */
	@XmlElement(name = "EmailAddress", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String emailAddress;
	
	/*
	 * 客戶識別代號(可略)	String(20)
	 */
	@XmlElement(name = "CustomerNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String customerNumber;
	
	/*
	 * 自定義營業人註記欄(可略)	String(10)
	 */
	@XmlElement(name = "RoleRemark", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String roleRemark;

}
