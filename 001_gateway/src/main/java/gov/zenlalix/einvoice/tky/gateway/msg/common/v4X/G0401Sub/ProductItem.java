/*
 * Binds one product line of a G0401 message: the original invoice it refers to, the item's
 * description, quantity, unit, price, amount and tax, and its own sequence number and tax type.
 * Every field accepts its element in either the 4.0 or the 4.1 namespace, and Lombok supplies the
 * accessors used outside JAXB.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.G0401Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;
import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;
import java.math.BigDecimal;

@Getter
@Setter
@XmlType(name = "ProductItem", namespace = "urn:GEINV:eInvoiceMessage:G0401")
@XmlRootElement(name = "ProductItem")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProductItem implements Serializable {
    @XmlElements({
            @XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "OriginalInvoiceDate", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String originalInvoiceDate;

    @XmlElements({
            @XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "OriginalInvoiceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String originalInvoiceNumber;

    /**
     * Sequence numbers stay strings, so leading zeros such as "001" survive and any ordering is
     * textual, where "10" sorts before "9".
     */
    @XmlElements({
            @XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "OriginalSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String originalSequenceNumber;

    /**
     * Carries the ChineseField marker on top of its JAXB mapping, as does unit below.
     */
    @XmlElements({
            @XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "OriginalDescription", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    @ChineseField
    private String originalDescription;

    /**
     * Quantity, unitPrice and amount are independent BigDecimal values that keep the scale of
     * their text. For example, a quantity of "2" and a unit price of "12.50" are not multiplied
     * here, so amount holds whatever the message says.
     */
    @XmlElements({
            @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "Quantity", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private BigDecimal quantity;

    @XmlElements({
            @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "Unit", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    @ChineseField
    private String unit;

    @XmlElements({
            @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "UnitPrice", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private BigDecimal unitPrice;

    @XmlElements({
            @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "Amount", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private BigDecimal amount;

    /**
     * Unlike the other money fields, this is a Long, so it takes only whole numbers. Text such as
     * "12.5" cannot bind to it as a Long, and an absent element leaves the field null.
     */
    @XmlElements({
            @XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "Tax", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private Long tax;

    @XmlElements({
            @XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "AllowanceSequenceNumber", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String allowanceSequenceNumber;

    /**
     * Held as the raw code text, and its allowed values are not checked in this class.
     */
    @XmlElements({
            @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.0"),
            @XmlElement(name = "TaxType", namespace = "urn:GEINV:eInvoiceMessage:G0401:4.1")
    })
    private String taxType;
}
