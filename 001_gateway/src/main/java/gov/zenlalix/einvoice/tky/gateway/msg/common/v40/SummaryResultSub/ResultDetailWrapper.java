/*
 * Binds one outcome group of a SummaryResult 4.0 result by wrapping a single ResultDetailType
 * element, which holds a Count and an Invoices list. The convenience accessors reach through that
 * nested element, so a caller can read the count or the invoices in one call. The wrapper keeps no
 * data of its own. Until setResultDetailType supplies a detail object, the delegating getters
 * return null and the delegating setters do nothing.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlRootElement(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultDetailWrapper {

    @XmlElement(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:4.0")
    private ResultDetailType resultDetailType;

    /**
     * Returns null both when no detail object is set and when it has no Count, so a caller cannot
     * tell the two cases apart from the result.
     */
    public String getCount() {
        return resultDetailType != null ? resultDetailType.getCount() : null;
    }

    /**
     * Writes only into an existing detail object. With none set, setCount("3") stores nothing and
     * getCount still returns null.
     */
    public void setCount(String count) {
        if (resultDetailType != null) {
            resultDetailType.setCount(count);
        }
    }

    /**
     * Hands back the live list held by InvoiceWrapper, so adding an entry to the returned list
     * changes the wrapper's contents directly.
     */
    public List<InvoiceWrapper.Invoice> getInvoices() {
        return resultDetailType != null && resultDetailType.getInvoiceWrapper() != null
                ? resultDetailType.getInvoiceWrapper().getInvoices() : null;
    }

    /**
     * Needs both the detail object and its InvoiceWrapper to be present; if either is null, the
     * call has no effect.
     */
    public void setInvoices(List<InvoiceWrapper.Invoice> invoices) {
        if (resultDetailType != null && resultDetailType.getInvoiceWrapper() != null) {
            resultDetailType.getInvoiceWrapper().setInvoices(invoices);
        }
    }

    public ResultDetailType getResultDetailType() {
        return resultDetailType;
    }

    public void setResultDetailType(ResultDetailType resultDetailType) {
        this.resultDetailType = resultDetailType;
    }

    @XmlRootElement(name = "ResultDetailType", namespace = "urn:GEINV:SummaryResult:4.0")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ResultDetailType {

        /**
         * Count is kept as text, and nothing here parses it or checks it against the number of
         * invoices.
         */
        @XmlElement(name = "Count", namespace = "urn:GEINV:SummaryResult:4.0")
        private String count;

        @XmlElement(name = "Invoices", namespace = "urn:GEINV:SummaryResult:4.0")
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
