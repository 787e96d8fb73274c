/*
 * Wraps one summary-result invoice so that the XML nests an Invoice element, carrying
 * ReferenceNumber and InvoiceDate, inside the element this wrapper is bound to. ResultDetailType
 * holds a list of these wrappers under its Invoices elements. The delegating accessors let callers
 * read and write the two invoice fields without touching the nested object. They work only after
 * setInvoice has supplied one.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * InvoiceWrapper - invoice要素を包むクラス
 */
@XmlRootElement(name = "Invoice", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceWrapper {

    /**
     * A single nested Invoice per wrapper; it stays null when the element is absent.
     */
    @XmlElement(name = "Invoice", namespace = "urn:GERCP:SummaryResult:1.0")
    private Invoice invoice;

    // デフォルトコンストラクタ
    public InvoiceWrapper() {
    }

    public String getReferenceNumber() {
        // Returns null rather than throwing when no nested invoice is present.
        return invoice != null ? invoice.getReferenceNumber() : null;
    }

    public void setReferenceNumber(String referenceNumber) {
        // When no nested invoice exists the value is dropped without error, so callers must call
        // setInvoice before using this setter.
        if (invoice != null) {
            invoice.setReferenceNumber(referenceNumber);
        }
    }

    public String getInvoiceDate() {
        return invoice != null ? invoice.getInvoiceDate() : null;
    }

    public void setInvoiceDate(String invoiceDate) {
        // Like setReferenceNumber, this does nothing until a nested invoice has been set.
        if (invoice != null) {
            invoice.setInvoiceDate(invoiceDate);
        }
    }

    // invoiceオブジェクトへのアクセサメソッド
    public Invoice getInvoice() {
        return invoice;
    }

    /**
     * Replaces the nested invoice; values set earlier through the delegating setters go with the
     * old object.
     */
    public void setInvoice(Invoice invoice) {
        this.invoice = invoice;
    }

    /**
     * Invoice内部クラス（マーシャリング用）
     */
    @XmlType(name = "Invoice", namespace = "urn:GERCP:SummaryResult:1.0")
    @XmlRootElement(name = "Invoice")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Invoice {

        /**
         * Both fields are plain strings; InvoiceDate is not parsed as a date.
         */
        @XmlElement(name = "ReferenceNumber", namespace = "urn:GERCP:SummaryResult:1.0")
        private String referenceNumber;

        @XmlElement(name = "InvoiceDate", namespace = "urn:GERCP:SummaryResult:1.0")
        private String invoiceDate;

        /**
         * JAXB needs this no-argument constructor to create instances.
         */
        public Invoice() {
        }

        // ゲッター
        public String getReferenceNumber() {
            return referenceNumber;
        }

        public String getInvoiceDate() {
            return invoiceDate;
        }

        // セッター
        public void setReferenceNumber(String referenceNumber) {
            this.referenceNumber = referenceNumber;
        }

        public void setInvoiceDate(String invoiceDate) {
            this.invoiceDate = invoiceDate;
        }
    }
}
