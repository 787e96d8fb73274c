/*
 * Maps an invoice track-assignment message (root element InvoiceAssignNo) onto a flat bean that
 * extends EINVMessage rather than the payload type. It therefore carries no sender, receiver or
 * key logic here. The class keeps three header attribute fields of its own, and the constructor
 * fills them through initNameSpace. Both initNameSpace overloads set the same fixed values, so a
 * call to either one resets the header.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVMessage;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

//電子發票配賦字軌
@XmlRootElement(name = "InvoiceAssignNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0501 extends EINVMessage {

    ///header///
    @XmlAttribute(name = "xmlns", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    protected String xmlns;

    /**
     * These three attribute fields hold the header strings set by initNameSpace. Like the element
     * fields, they are bound directly because of FIELD access.
     */
    @XmlAttribute(name = "xmlns:xsi", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    protected String xsi;

    @XmlAttribute(name = "xsi:schemaLocation", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    protected String schema;

    /**
     * The assignment values are plain strings, and this class does no length or format checking on
     * them.
     */
    @XmlElement(name = "Ban", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    private String ban;

    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    private String invoiceType;

    @XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    private String yearMonth;

    @XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    private String invoiceTrack;

    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    private String invoiceBeginNo;

    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    private String invoiceEndNo;

    @XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.1")
    private String invoiceBooklet;

    public E0501() {
        // JAXB builds instances through this constructor before reading input, so each new object
        // starts with the header values set. Matching attributes in the input may then overwrite
        // them.
        initNameSpace();
    }

    @Override
    public final void initNameSpace() {
        // The default namespace is this message's own urn, matching the namespace used on every
        // element below.
        this.xmlns = "urn:GEINV:eInvoiceMessage:E0501:3.1";
        // The standard XML Schema instance namespace is bound so that the schemaLocation attribute
        // can be written.
        this.xsi = "http://www.w3.org/2001/XMLSchema-instance";
        // schemaLocation pairs the namespace with the schema file name, separated by a single
        // space.
        this.schema = "urn:GEINV:eInvoiceMessage:E0501:3.1 E0501.xsd";
    }

    @Override
    public final void initNameSpace(String name, String version) {
        // The name and version arguments are ignored; this overload gives the same fixed header as
        // the no-argument form.
        this.initNameSpace();
    }

    public String getXmlns() {
        return xmlns;
    }

    public String getXsi() {
        return xsi;
    }

    public String getSchema() {
        return schema;
    }

    public String getBan() {
        return ban;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getYearMonth() {
        return yearMonth;
    }

    public String getInvoiceTrack() {
        return invoiceTrack;
    }

    public String getInvoiceBeginNo() {
        return invoiceBeginNo;
    }

    public String getInvoiceEndNo() {
        return invoiceEndNo;
    }

    public String getInvoiceBooklet() {
        return invoiceBooklet;
    }

    /**
     * The setters can change the header after construction; calling either initNameSpace overload
     * restores the fixed values.
     */
    public void setXmlns(String xmlns) {
        this.xmlns = xmlns;
    }

    public void setXsi(String xsi) {
        this.xsi = xsi;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setBan(String ban) {
        this.ban = ban;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public void setInvoiceTrack(String invoiceTrack) {
        this.invoiceTrack = invoiceTrack;
    }

    public void setInvoiceBeginNo(String invoiceBeginNo) {
        this.invoiceBeginNo = invoiceBeginNo;
    }

    public void setInvoiceEndNo(String invoiceEndNo) {
        this.invoiceEndNo = invoiceEndNo;
    }

    public void setInvoiceBooklet(String invoiceBooklet) {
        this.invoiceBooklet = invoiceBooklet;
    }

}
