/*
 * Binds the InvoiceAssignNo root of the E0501 3.2 namespace to flat string fields: a Ban, invoice
 * type, year and month, track, number range and booklet. Unlike the other messages here, it
 * extends EINVMessage. It also carries its own namespace and schema-location values as fields,
 * which initNameSpace fills in when the object is built. Both initNameSpace overloads end in the
 * same three fixed assignments.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVMessage;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "InvoiceAssignNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
@XmlAccessorType(XmlAccessType.FIELD)
public class E0501 extends EINVMessage {

    /**
     * The three attribute fields are protected, so subclasses can read them directly. Public
     * setters also let any caller replace the values the constructor assigned.
     */
    @XmlAttribute(name = "xmlns", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    protected String xmlns;

    @XmlAttribute(name = "xmlns:xsi", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    protected String xsi;

    @XmlAttribute(name = "xsi:schemaLocation", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    protected String schema;

    @XmlElement(name = "Ban", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    private String ban;

    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    private String invoiceType;

    @XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    private String yearMonth;

    @XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    private String invoiceTrack;

    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    private String invoiceBeginNo;

    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    private String invoiceEndNo;

    @XmlElement(name = "InvoiceBooklet", namespace = "urn:GEINV:eInvoiceMessage:E0501:3.2")
    private String invoiceBooklet;

    /**
     * Calls initNameSpace from the constructor. Because that method is final, the version that
     * runs here is this class's own, never a subclass override.
     */
    public E0501() {
        this.initNameSpace();
    }

    @Override
    public final void initNameSpace() {
        this.xmlns = "urn:GEINV:eInvoiceMessage:E0501:3.2";
        this.xsi = "http://www.w3.org/2001/XMLSchema-instance";
        // The schema location pairs the namespace with the schema file name E0501.xsd, separated
        // by one space.
        this.schema = "urn:GEINV:eInvoiceMessage:E0501:3.2 E0501.xsd";
    }

    /**
     * Ignores both name and version and reapplies the fixed E0501 3.2 values, so a caller passing
     * another message name or version still gets this message's namespace.
     */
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
