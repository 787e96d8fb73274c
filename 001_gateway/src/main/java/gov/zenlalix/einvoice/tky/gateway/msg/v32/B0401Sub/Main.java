/*
 * Carries the header of a B0401 message: the allowance number, date and type as text, the seller
 * and buyer parties, and an attachment string, all bound by JAXB as elements in the B0401 3.2
 * namespace. The nested RoleDescription objects are marshalled as child Seller and Buyer elements.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main {
    
    
    @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String allowanceNumber;
    
    /**
     * Kept as a plain String, so no date format is parsed or checked here, and whatever text is
     * set is written out as is.
     */
    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String allowanceDate;
    
    /**
     * Seller and Buyer share the RoleDescription type, and a null party is left out of the
     * marshalled XML rather than written as an empty element.
     */
    @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private RoleDescription seller;
    
    @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private RoleDescription buyer;
    
    @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String allowanceType;
    
    @XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:B0401:3.2")
    private String attachment;

    
    public String getAllowanceNumber() {
        return this.allowanceNumber;
    }

    
    public String getAllowanceDate() {
        return this.allowanceDate;
    }

    
    public RoleDescription getSeller() {
        return this.seller;
    }

    
    public RoleDescription getBuyer() {
        return this.buyer;
    }

    
    public String getAllowanceType() {
        return this.allowanceType;
    }

    
    public String getAttachment() {
        return this.attachment;
    }

    
    public void setAllowanceNumber(final String allowanceNumber) {
        this.allowanceNumber = allowanceNumber;
    }

    
    public void setAllowanceDate(final String allowanceDate) {
        this.allowanceDate = allowanceDate;
    }

    
    public void setSeller(final RoleDescription seller) {
        this.seller = seller;
    }

    
    public void setBuyer(final RoleDescription buyer) {
        this.buyer = buyer;
    }

    
    public void setAllowanceType(final String allowanceType) {
        this.allowanceType = allowanceType;
    }

    
    public void setAttachment(final String attachment) {
        this.attachment = attachment;
    }

    
}
