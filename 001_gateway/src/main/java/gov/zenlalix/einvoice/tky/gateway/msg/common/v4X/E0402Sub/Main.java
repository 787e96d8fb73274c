/*
 * Carries the header values of an E0402 message: two Ban identifiers, invoice type, year-month and
 * track, each mapped from either the 4.0 or the 4.1 E0402 namespace. It matches the E0401 header
 * without the begin and end numbers; in this message those numbers appear in the
 * BranchTrackBlankItem entries of Details instead. The accessors only get and replace strings,
 * with no checks.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

/**
 * Declared in the unversioned E0402 namespace while its elements use the versioned ones; this
 * namespace separates it from the E0401 type that is also named Main.
 */
@XmlType(name = "Main", namespace="urn:GEINV:eInvoiceMessage:E0402")
@XmlRootElement(name = "Main")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main implements Serializable {

    @XmlElements(
            value = {
                    @XmlElement(name = "HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private String headBan;
    @XmlElements(
            value = {
                    @XmlElement(name = "BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private String branchBan;
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private String invoiceType;
    @XmlElements(
            value = {
                    @XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private String yearMonth;
    /**
     * The track is a plain string; nothing here checks its length or ties it to the item numbers.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private String invoiceTrack;

    /**
     * JAXB needs this constructor to build the object; with field access, the setters below are
     * not used while reading XML.
     */
    public Main() {
    }

    public String getHeadBan() {
        return headBan;
    }

    public String getBranchBan() {
        return branchBan;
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


    public void setHeadBan(String headBan) {
        this.headBan = headBan;
    }

    public void setBranchBan(String branchBan) {
        this.branchBan = branchBan;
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

}
