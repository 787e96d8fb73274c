/*
 * Binds a SummaryResult 3.0 Invoices element to a list of Invoice entries, each carrying a
 * reference number and an invoice date as plain strings. JAXB fills the fields directly, so the
 * accessors only expose what was parsed or set.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Invoices", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "Invoices", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceWrapper {
    /**
     * Each repeated Invoice element becomes one list entry in document order; the list starts
     * empty, so the getter returns a list rather than null unless setInvoices(null) was called.
     */
    @XmlElement(name = "Invoice", namespace = "urn:GEINV:SummaryResult:3.0")
    private List<Invoice> invoices = new ArrayList<>();
    public List<Invoice> getInvoices() {
        return invoices;
    }

    public void setInvoices(List<Invoice> invoices) {
        this.invoices = invoices;
    }

    /**
     * This root-element annotation names no namespace, unlike the field annotations, which place
     * each Invoice element in the SummaryResult namespace.
     */
    @XmlType(name = "Invoice", namespace = "urn:GEINV:SummaryResult:3.0")
    @XmlRootElement(name = "Invoice")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Invoice {
        @XmlElement(name = "ReferenceNumber", namespace = "urn:GEINV:SummaryResult:3.0")
        private String referenceNumber;

        /**
         * Kept as text; no date parsing or format check happens here.
         */
        @XmlElement(name = "InvoiceDate", namespace = "urn:GEINV:SummaryResult:3.0")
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
}
