/*
 * Binds the RejectInvoiceConfirm XML element to string fields, taking each child from either the
 * A0302 4.0 or the 4.1 namespace. It carries no reason or reserved fields. Its roles are the
 * reverse of A0301Payload: getFromBan returns the seller ID and getToBan returns the buyer ID. The
 * identifier follows the same number-and-reject-date rule, prefixed with A0302Payload.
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

/* 拒收通知確認通知 */
@Getter
@Setter
@XmlRootElement(name = "RejectInvoiceConfirm")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0302Payload extends EINVPayload {

    @XmlElements({
        @XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1")
    })
    private String rejectInvoiceNumber;
    @XmlElements({
        @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1")
    })
    private String invoiceDate;
    @XmlElements({
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1")
    })
    private String buyerId;
    @XmlElements({
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1")
    })
    private String sellerId;
    @XmlElements({
        @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1")
    })
    private String rejectDate;
    @XmlElements({
        @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1")
    })
    private String rejectTime;

    @ChineseField
    @XmlElements({
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.0"),
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0302:4.1")
    })
    private String remark;

    public A0302Payload(String documentType, String version) {
        super(documentType, version);
    }
    
    /**
     * This is the constructor JAXB uses; it sets the document type to A0302 and the version to
     * 4.0.
     */
    public A0302Payload() {
		super("A0302", "4.0");
	}
    
    /**
     * These return sellerId and buyerId, mirroring A0301Payload, where buyerId is returned as the
     * from value.
     */
    @Override
    public String getFromBan() {
    	return sellerId;
    }
    
    @Override
    public String getToBan() {
    	return buyerId;
    }
	
	@Override
    public String getInvoiceIdentifier() {
		// A null or blank reject invoice number, or a null reject date, gives null. An empty date
		// is not rejected.
		if(Objects.toString(this.getRejectInvoiceNumber(), "").isBlank()) {
			return null;
		} else if(this.getRejectDate() == null) {
			return null;
		} else {
			// Number AB10000001 with reject date value X yields A0302PayloadAB10000001X, with no
			// separators.
			return this.getClass().getSimpleName()
    				+ this.getRejectInvoiceNumber()
    				+ this.getRejectDate();
		}
    }
}
