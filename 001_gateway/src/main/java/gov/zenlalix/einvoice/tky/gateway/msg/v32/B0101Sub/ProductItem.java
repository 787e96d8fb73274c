/*
 * Binds one ProductItem line of a B0101 message. It holds references to an original invoice line,
 * the quantity, unit price, amount and tax of the allowance, and the allowance's own sequence
 * number and tax type. Instances sit in Details.productItemList, where JAXB fills the fields
 * directly and Lombok adds accessors.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;

@Setter
@Getter
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
@XmlRootElement(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
public class ProductItem {

    @XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String originalInvoiceDate;

    @XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String originalInvoiceNumber;

    @XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String originalSequenceNumber;
    
    /**
     * Description and Unit are the only two fields in this class tagged ChineseField; the other
     * text fields carry no such marker.
     */
    @XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    @ChineseField
    private String originalDescription;

    /**
     * Quantity, UnitPrice and Amount are BigDecimal, so fractional values such as 1.5 or 12.75
     * round-trip without loss.
     */
    @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private BigDecimal quantity;

    @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    @ChineseField
    private String unit;

    @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private BigDecimal unitPrice;

    @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private BigDecimal amount;
    
    /**
     * Tax is a Long, unlike the BigDecimal amounts above, so it holds whole numbers only.
     */
    @XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private Long tax;

    @XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String allowanceSequenceNumber;

    @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:B0101:3.2")
    private String taxType;
}
