/*
 * Binds the list of invoices reported in a SummaryResult 4.0 result. ResultDetailType stores it as
 * its Invoices element, so the XML nests as Invoices, then one Invoice per entry, each holding a
 * ReferenceNumber and an InvoiceDate.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "Invoice", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceWrapper {

    /**
     * Starts as an empty list, so a new instance returns an empty list from getInvoices, not null.
     * Calling setInvoices(null) replaces it with null.
     */
    @XmlElement(name = "Invoice", namespace = "urn:GEINV:SummaryResult:4.0")
    private List<Invoice> invoices = new ArrayList<>();

    /**
     * One invoice entry with two string elements. InvoiceDate is kept as text exactly as received
     * and is not parsed into a date.
     */
    @XmlType(name = "Invoice", namespace = "urn:GEINV:SummaryResult:4.0")
    @XmlRootElement(name = "Invoice")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Invoice {

        @XmlElement(name = "ReferenceNumber", namespace = "urn:GEINV:SummaryResult:4.0")
        private String referenceNumber;

        @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:SummaryResult:4.0")
        private String invoiceDate;

        public String getReferenceNumber() {
            return referenceNumber;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }

        public void setInvoiceDate(String invoiceDate) {
            this.invoiceDate = invoiceDate;
        }

    }

    public List<Invoice> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

}
