/*
 * Carries the header values of an E0401 message: two Ban identifiers, invoice type, year-month,
 * track and a begin/end number pair. Like the item classes, each field maps one element that may
 * come under the 4.0 or the 4.1 E0401 namespace, while the type itself is declared in the
 * unversioned E0401 namespace. All values stay strings as read from the XML, and the accessors
 * only get and set them, with no checks or conversion.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;

@XmlType(name = "Main", namespace="urn:GEINV:eInvoiceMessage:E0401")
@XmlRootElement(name = "Main")
@XmlAccessorType(XmlAccessType.FIELD)
public class Main implements Serializable {

    /**
     * Both Ban fields are plain strings; nothing here checks their format or compares them with
     * each other.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String headBan;
    @XmlElements(
            value = {
                    @XmlElement(name = "BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "BranchBan", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String branchBan;
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "InvoiceType", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String invoiceType;
    /**
     * Kept as given, with no date parsing, so a malformed value passes through unchanged.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "YearMonth", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String yearMonth;
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "InvoiceTrack", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String invoiceTrack;
    /**
     * The begin and end numbers are strings, so leading zeros survive a read and write, and no
     * order between the two is checked.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "InvoiceBeginNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String invoiceBeginNo;
    @XmlElements(
            value = {
                    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "InvoiceEndNo", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private String invoiceEndNo;

    /**
     * JAXB creates the object through this no-argument constructor; with FIELD access it then sets
     * the fields directly and does not call the setters.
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

    public String getInvoiceBeginNo() {
        return invoiceBeginNo;
    }

    public String getInvoiceEndNo() {
        return invoiceEndNo;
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

    public void setInvoiceBeginNo(String invoiceBeginNo) {
        this.invoiceBeginNo = invoiceBeginNo;
    }

    public void setInvoiceEndNo(String invoiceEndNo) {
        this.invoiceEndNo = invoiceEndNo;
    }
}
