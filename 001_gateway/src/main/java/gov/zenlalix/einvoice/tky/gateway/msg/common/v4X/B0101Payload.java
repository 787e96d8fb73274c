/*
 * Binds the Allowance XML element to three nested parts, Main, Details and Amount, from B0101Sub,
 * each accepted in the B0101 4.0 or 4.1 namespace. All routing and identifier logic reads only
 * main. Its allowance type picks which party getFromBan and getToBan return, and its allowance
 * number and date form the identifier.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.B0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.B0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.B0101Sub.Main;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

/* 開立折讓單 */
@Getter
@Setter
@XmlRootElement(name = "Allowance")
@XmlAccessorType(XmlAccessType.FIELD)
public class B0101Payload extends EINVPayload {

    @XmlElements({
        @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private Main main;
    @XmlElements({
        @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private Details details;
    @XmlElements({
        @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.0"),
        @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:4.1")
    })
    private Amount amount;

    public B0101Payload(String documentType, String version) {
        super(documentType, version);
    }
	
	/**
	 * The no-arg constructor used by JAXB defaults the version to 4.1, unlike the A0301 and A0302
	 * payloads, which default to 4.0.
	 */
	public B0101Payload() {
		super("B0101", "4.1");
	}
    
    
    /**
     * Type "1" returns the buyer identifier here and the seller in getToBan, and type "2" swaps
     * them. A null main, any other type value, or a missing party all end in null.
     */
    @Override
    public String getFromBan() {
    	if(this.main != null) {
	    	if("1".equals(this.main.getAllowanceType())) {
	    		if(this.main.getBuyer() != null) {
	    			return this.main.getBuyer().getIdentifier();
	    		}
	    	} else if("2".equals(this.main.getAllowanceType())) {
	    		if(this.main.getSeller() != null) {
	    			return this.main.getSeller().getIdentifier();
	    		}
	    	}
    	}
    	return null;
    }
    
    @Override
    public String getToBan() {
    	if(this.main != null) {
	    	if("1".equals(this.main.getAllowanceType())) {
	    		if(this.main.getSeller() != null) {
	    			return this.main.getSeller().getIdentifier();
	    		}
	    	} else if("2".equals(this.main.getAllowanceType())) {
	    		if(this.main.getBuyer() != null) {
	    			return this.main.getBuyer().getIdentifier();
	    		}
	    	}
    	}
    	return null;
    }

	@Override
    public String getInvoiceIdentifier() {
		// main is checked first so that the later getMain() calls cannot throw on a null
		// reference.
		if(this.getMain() == null) {
			return null;
		} else if(Objects.toString(this.getMain().getAllowanceNumber(), "").isBlank()) {
			return null;
		} else if(this.getMain().getAllowanceDate() == null) {
			return null;
		} else {
			// Allowance number AB10000001 with allowance date value X gives
			// B0101PayloadAB10000001X. A null date gives null, but an empty one is kept.
			return this.getClass().getSimpleName()
    				+ this.getMain().getAllowanceNumber()
    				+ this.getMain().getAllowanceDate();
		}
    }

}
