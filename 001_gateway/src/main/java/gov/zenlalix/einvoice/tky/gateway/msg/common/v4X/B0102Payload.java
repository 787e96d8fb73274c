/*
 * Binds the AllowanceConfirm XML element to flat string fields in the B0102 4.0 or 4.1 namespace.
 * Unlike B0101Payload, the allowance type is a top-level string, and the roles are the mirror
 * image. For type "1", getFromBan returns the seller ID and getToBan the buyer ID; type "2"
 * reverses them. The identifier joins the class name, the allowance number and the allowance date.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/* 折讓單接收確認通知 */
@Getter
@Setter
@XmlRootElement(name = "AllowanceConfirm")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0102Payload extends EINVPayload {

    @XmlElements({
        @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String allowanceNumber;
    @XmlElements({
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String allowanceDate;
    @XmlElements({
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String buyerId;
    @XmlElements({
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String sellerId;
    @XmlElements({
        @XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "ReceiveDate", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String receiveDate;
    @XmlElements({
        @XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "ReceiveTime", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String receiveTime;
    /**
     * Only "1" and "2" are recognised by getFromBan and getToBan. Any other value, including null
     * when the element is missing, makes both return null.
     */
    @XmlElements({
        @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String allowanceType;

    @ChineseField
    @XmlElements({
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.0"),
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0102:4.1")
    })
    private String remark;

    public B0102Payload(String documentType, String version) {
        super(documentType, version);
    }
	
	/**
	 * The no-arg constructor JAXB relies on fixes the type at B0102 and the version at 4.1.
	 */
	public B0102Payload() {
		super("B0102", "4.1");
	}
    
    /**
     * Writing "1".equals(...) rather than calling equals on the field means a null allowanceType
     * falls through to null instead of throwing.
     */
    @Override
    public String getFromBan() {
    	if("1".equals(this.allowanceType)) {
    		return this.sellerId;
    	} else if("2".equals(this.allowanceType)) {
    		return this.buyerId;
    	}
    	return null;
    }
    
    @Override
    public String getToBan() {
    	if("1".equals(this.allowanceType)) {
    		return this.buyerId;
    	} else if("2".equals(this.allowanceType)) {
    		return this.sellerId;
    	}
    	return null;
    }
	
	@Override
    public String getInvoiceIdentifier() {
		// A null or blank allowance number, or a null allowance date, gives null. A
		// whitespace-only date is not checked and passes.
		if(Objects.toString(this.getAllowanceNumber(), "").isBlank()) {
			return null;
		} else if(this.getAllowanceDate() == null) {
			return null;
		} else {
			// Allowance number AB10000001 with allowance date value X produces
			// B0102PayloadAB10000001X.
			return this.getClass().getSimpleName()
    				+ this.getAllowanceNumber()
    				+ this.getAllowanceDate();
		}
    }
}
