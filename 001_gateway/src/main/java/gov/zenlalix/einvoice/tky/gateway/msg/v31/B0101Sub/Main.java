/*
 * Carries the header data of a B0101 message: the allowance number, date, type and attachment as
 * text, and the seller and buyer as nested RoleDescription objects. JAXB binds the fields
 * directly, so both parties use one type but are written as separate Seller and Buyer elements in
 * the B0101 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * No field is checked or defaulted here. A field left null is omitted when JAXB writes the XML,
 * and a missing element reads back as null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
public class Main {

    /**
     * 折讓單號碼
     */
    @XmlElement(name = "AllowanceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String allowanceNumber;

    /**
     * 折讓單日期
     */
    @XmlElement(name = "AllowanceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String allowanceDate;

    /**
     * 賣方資料群
     */
    @XmlElement(name = "Seller", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private RoleDescription seller;

    /**
     * 買方資料群
     */
    @XmlElement(name = "Buyer", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private RoleDescription buyer;

    /**
     * 折讓種類
     */
    @XmlElement(name = "AllowanceType", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String allowanceType;

    /**
     * 附件
     */
    @XmlElement(name = "Attachment", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.1")
    private String attachment;

    public String getAllowanceNumber() {
        return allowanceNumber;
    }

    /**
     * The date is a plain String, so its format is whatever the caller supplies; nothing here
     * parses or checks it.
     */
    public String getAllowanceDate() {
        return allowanceDate;
    }

    public RoleDescription getSeller() {
        return seller;
    }

    public RoleDescription getBuyer() {
        return buyer;
    }

    public String getAllowanceType() {
        return allowanceType;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAllowanceNumber(String allowanceNumber) {
        this.allowanceNumber = allowanceNumber;
    }

    public void setAllowanceDate(String allowanceDate) {
        this.allowanceDate = allowanceDate;
    }

    /**
     * Keeps the given RoleDescription by reference, so later changes to that object show up in
     * this message; setBuyer behaves the same way.
     */
    public void setSeller(RoleDescription seller) {
        this.seller = seller;
    }

    public void setBuyer(RoleDescription buyer) {
        this.buyer = buyer;
    }

    public void setAllowanceType(String allowanceType) {
        this.allowanceType = allowanceType;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }
}
