/*
 * Binds the RejectInvoice XML element to plain string fields, taking each child element from
 * either the A0301 4.0 or the 4.1 namespace. JAXB reads and writes the fields directly because the
 * access type is FIELD, and Lombok supplies the getters and setters. The three overrides derive
 * routing data from the bound fields: getFromBan returns the buyer ID and getToBan returns the
 * seller ID. getInvoiceIdentifier builds a key from the class name, the rejected invoice number
 * and the reject date.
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

/* 拒收發票 */
@Getter
@Setter
@XmlRootElement(name = "RejectInvoice")
@XmlAccessorType(XmlAccessType.FIELD)
public class A0301Payload extends EINVPayload {

    /**
     * Both namespace variants map to this one field, so an element tagged 4.0 or 4.1 fills it the
     * same way when a document is unmarshalled; the same pairing repeats on every field below.
     */
    @XmlElements({
        @XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "RejectInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String rejectInvoiceNumber;
    @XmlElements({
        @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String invoiceDate;
    @XmlElements({
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "BuyerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String buyerId;
    @XmlElements({
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "SellerId", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String sellerId;
    @XmlElements({
        @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "RejectDate", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String rejectDate;
    @XmlElements({
        @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "RejectTime", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String rejectTime;

    @ChineseField
    @XmlElements({
        @XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "RejectReason", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String rejectReason;

    @ChineseField
    @XmlElements({
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "Remark", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String remark;
    @XmlElements({
        @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "Reserved1", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String reserved1;
    @XmlElements({
        @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.0"),
        @XmlElement(name = "Reserved2", namespace = "urn:GEINV:eInvoiceMessage:A0301:4.1")
    })
    private String reserved2;

    public A0301Payload(String documentType, String version) {
        super(documentType, version);
    }
	
	/**
	 * JAXB builds instances through this no-arg constructor, which fixes the document type as
	 * A0301 and the version as 4.0.
	 */
	public A0301Payload() {
		super("A0301", "4.0");
	}
    
    /**
     * Content does not change the roles here: buyerId comes back from getFromBan and sellerId from
     * getToBan, and either is null if its element was absent.
     */
    @Override
    public String getFromBan() {
    	return buyerId;
    }
    
    @Override
    public String getToBan() {
    	return sellerId;
    }
	
	@Override
    public String getInvoiceIdentifier() {
		// Objects.toString turns a null number into an empty string, so a null, empty or
		// whitespace-only number all give null. The date is only checked for null, so an empty
		// rejectDate still passes.
		if(Objects.toString(this.getRejectInvoiceNumber(), "").isBlank()) {
			return null;
		} else if(this.getRejectDate() == null) {
			return null;
		} else {
			// The parts are joined with no separator: number AB10000001 with reject date value X
			// gives A0301PayloadAB10000001X. Because getSimpleName is used, a subclass would put
			// its own name first.
			return this.getClass().getSimpleName()
    				+ this.getRejectInvoiceNumber()
    				+ this.getRejectDate();
		}
    }
}
