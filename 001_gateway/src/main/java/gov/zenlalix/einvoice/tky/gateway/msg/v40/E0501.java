/*
 * Binds the InvoiceAssignNo root element of the E0501 4.0 namespace through JAXB field access. It
 * carries Ban, invoice type, year-month, track, number range and booklet as strings. It extends
 * EINVMessage instead of EINVPayload, so it has no from/to or identifier methods. It fills three
 * namespace-related attributes itself with fixed strings when it is constructed. Setters can
 * overwrite those strings afterwards, and calling initNameSpace again restores them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVMessage;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * 發票配號資料檔 Xml message
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "InvoiceAssignNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
public class E0501 extends EINVMessage {

    /**
     * Set by initNameSpace to the E0501 4.0 namespace URN, so a freshly built object already
     * carries it.
     */
    @XmlAttribute(name = "xmlns", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    protected String xmlns;

    @XmlAttribute(name = "xmlns:xsi", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    protected String xsi;

    /**
     * Pairs the namespace URN with the schema file name "E0501.xsd", separated by a space.
     */
    @XmlAttribute(name = "xsi:schemaLocation", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    protected String schema;

    @XmlElement(name = "Ban", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    private String ban;

    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    private String invoiceType;

    @XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    private String yearMonth;

    @XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    private String invoiceTrack;

    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    private String invoiceBeginNo;

    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    private String invoiceEndNo;

    @XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:eInvoiceMessage:E0501:4.0")
    private String invoiceBooklet;

    /**
     * Calls initNameSpace so the three attribute fields are filled before any marshalling. Because
     * that method is final, a subclass cannot replace what runs here.
     */
    public E0501() {
        this.initNameSpace();
    }

    @Override
    public final void initNameSpace() {
        this.xmlns = "urn:GEINV:eInvoiceMessage:E0501:4.0";
        this.xsi = "http://www.w3.org/2001/XMLSchema-instance";
        this.schema = "urn:GEINV:eInvoiceMessage:E0501:4.0 E0501.xsd";
    }

    @Override
    public final void initNameSpace(String name, String version) {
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
     * Replaces the value set at construction. A later initNameSpace call resets it.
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
