/*
 * Carries the header data of a B0401 3.1 allowance message for JAXB. Number, date, type and
 * attachment are plain strings, and seller and buyer are nested RoleDescription objects from this
 * package. JAXB binds the fields directly and Lombok supplies the accessors.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

/**
 * AllowanceDate is a String, so JAXB copies its text unchanged and the caller must supply it
 * already formatted. The required fields, lengths and the 1/2 type code noted on the fields are
 * not enforced by this class. A null buyer simply leaves out the Buyer element.
 */
@Getter
@Setter
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
public class Main {
	
	/*
	 * 折讓證明單號碼 總長度為 16	(必填) String(16)
	 */
	@XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String allowanceNumber;
	
	/*
	 * 折讓證明單日期	(必填) Date 
	 */
	@XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String allowanceDate;
	
	/*
	 * 賣方	(必填) 參考RoleDescription
	 */
	@XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private RoleDescription seller;
	
	/*
	 * 買方	(可略) 參考RoleDescription
	 */
	@XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private RoleDescription buyer;
	
	/*
	 * 折讓證明單類別代碼	(必填) String(1)
	 * 1:買方開立 2:賣方開立
	 */
	@XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String allowanceType;
	
	/*
	 * 附加檔案	(可略) String(20)
	 * 檔案不可直接編碼夾入檔案內容
	 */
	@XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.1")
	private String attachment;

}
