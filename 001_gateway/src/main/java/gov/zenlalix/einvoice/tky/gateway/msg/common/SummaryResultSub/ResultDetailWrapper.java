/*
 * Wraps one result group (Total, Good or Failed) of ResultType. The group element contains a
 * nested ResultDetailType element, which in turn holds Count and an Invoices list. The outer class
 * adds shortcut accessors that reach through the nested object, so callers can read or set the
 * count and invoices without walking the tree. Set the nested object first with
 * setResultDetailType, because the shortcuts depend on it.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultDetailWrapper {
    @XmlElement(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:3.0")
    private ResultDetailType resultDetailType;

    /**
     * Returns null when no nested detail exists, rather than failing.
     */
    public String getCount() {
        return resultDetailType != null ? resultDetailType.getCount() : null;
    }

    /**
     * Does nothing while the nested detail is null, so calling this before setResultDetailType
     * loses the value.
     */
    public void setCount(String count) {
        if (resultDetailType != null) {
            resultDetailType.setCount(count);
        }
    }

    public List<InvoiceWrapper.Invoice> getInvoices() {
        return resultDetailType != null && resultDetailType.getInvoiceWrapper() != null
                ? resultDetailType.getInvoiceWrapper().getInvoices() : null;
    }

    /**
     * Creates the Invoices wrapper on demand, so invoices can be added to a detail that has only a
     * count. As with setCount, nothing is stored when there is no nested detail.
     */
    public void setInvoices(List<InvoiceWrapper.Invoice> invoices) {
        if (resultDetailType != null) {
            if (resultDetailType.getInvoiceWrapper() == null) {
                resultDetailType.setInvoiceWrapper(new InvoiceWrapper());
            }
            resultDetailType.getInvoiceWrapper().setInvoices(invoices);
        }
    }

    public ResultDetailType getResultDetailType() {
        return resultDetailType;
    }

    public void setResultDetailType(ResultDetailType resultDetailType) {
        this.resultDetailType = resultDetailType;
    }

    @XmlRootElement(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:3.0")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ResultDetailType {
        @XmlElement(name = "Count", namespace = "urn:GEINV:SummaryResult:3.0")
        private String count;

        @XmlElement(name = "Invoices", namespace = "urn:GEINV:SummaryResult:3.0")
        private InvoiceWrapper invoiceWrapper;

        public String getCount() {
            return count;
        }

        public InvoiceWrapper getInvoiceWrapper() {
            return invoiceWrapper;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setInvoiceWrapper(InvoiceWrapper invoiceWrapper) {
            this.invoiceWrapper = invoiceWrapper;
        }
    }
}
