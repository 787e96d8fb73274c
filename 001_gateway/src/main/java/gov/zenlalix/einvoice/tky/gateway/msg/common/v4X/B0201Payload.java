/*
 * Binds the CancelAllowance XML element to string fields, each accepted in the B0201 4.0 or 4.1
 * namespace except AllowanceType. The party roles are fixed: getFromBan returns the buyer ID and
 * getToBan the seller ID, and allowanceType is never consulted. The identifier joins the class
 * name, the cancel allowance number and the cancel date.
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

/* 作廢折讓單 */
@Getter
@Setter
@XmlRootElement(name = "CancelAllowance")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0201Payload extends EINVPayload {

    @XmlElements({
        @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "CancelAllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String cancelAllowanceNumber;
    @XmlElements({
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String allowanceDate;
    @XmlElements({
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String buyerId;
    @XmlElements({
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String sellerId;
    @XmlElements({
        @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String cancelDate;
    @XmlElements({
        @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String cancelTime;
    @XmlElements({
        @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String cancelReason;
    
    /**
     * Only the 4.1 namespace is listed, so an AllowanceType element in the 4.0 namespace does not
     * bind and the field stays null.
     */
    @XmlElements({
        @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String allowanceType;

    @ChineseField
    @XmlElements({
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.0"),
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:B0201:4.1")
    })
    private String remark;

    public B0201Payload(String documentType, String version) {
        super(documentType, version);
    }
	
	/**
	 * The no-arg constructor used by JAXB sets the document type to B0201 and the version to 4.1.
	 */
	public B0201Payload() {
		super("B0201", "4.1");
	}
    
    
    /**
     * Unlike B0101Payload and B0102Payload, the result here does not depend on allowanceType:
     * buyerId is returned no matter what type the document holds.
     */
    @Override
    public String getFromBan() {
    	return this.buyerId;
    }
    
    @Override
    public String getToBan() {
    	return this.sellerId;
    }
	
	@Override
    public String getInvoiceIdentifier() {
		// A null or blank cancel allowance number, or a null cancel date, yields null. An empty
		// cancel date still passes.
		if(Objects.toString(this.getCancelAllowanceNumber(), "").isBlank()) {
			return null;
		} else if(this.getCancelDate() == null) {
			return null;
		} else {
			// cancelDate is used rather than allowanceDate, so number AB10000001 with cancel date
			// value X gives B0201PayloadAB10000001X.
			return this.getClass().getSimpleName()
    				+ this.getCancelAllowanceNumber()
    				+ this.getCancelDate();
		}
    }
}
