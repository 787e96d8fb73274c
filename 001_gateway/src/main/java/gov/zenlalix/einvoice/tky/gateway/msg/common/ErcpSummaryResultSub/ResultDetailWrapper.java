/*
 * Binds one result breakdown of the summary document as a ResultDetailType element that contains a
 * nested ResultDetailType. The nested element holds Count and a list of Invoices elements, each
 * read into an InvoiceWrapper. The outer accessors reach through to the nested object so callers
 * can work with Count and the invoice list directly. They take effect only once
 * setResultDetailType has supplied that object.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/*
 * Class : ResultDetailWrapper
 * Description : ResultDetailTypeの構造を再現するwrapperクラス
 */
@XmlType(name = "ResultDetailType", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlRootElement(name = "ResultDetailType", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultDetailWrapper {

    /**
     * The nested object is null when the inner element is absent, and the delegating accessors
     * test for that case.
     */
    @XmlElement(name = "ResultDetailType", namespace = "urn:GERCP:SummaryResult:1.0")
    private ResultDetailType resultDetailType;

    public ResultDetailWrapper() {
    }

    // 内部のResultDetailTypeにアクセスするためのヘルパーメソッド
    public String getCount() {
        // Returns null both when Count is unset and when no nested object exists, so the two cases
        // cannot be told apart here.
        return resultDetailType != null ? resultDetailType.getCount() : null;
    }

    public void setCount(String count) {
        // The value is dropped without error when no nested object exists, so callers must call
        // setResultDetailType first.
        if (resultDetailType != null) {
            resultDetailType.setCount(count);
        }
    }

    public List<InvoiceWrapper> getInvoices() {
        // Hands back the nested list itself, not a copy.
        return resultDetailType != null ? resultDetailType.getInvoices() : null;
    }

    public void setInvoices(List<InvoiceWrapper> invoices) {
        // Like setCount, this does nothing until a nested object has been set.
        if (resultDetailType != null) {
            resultDetailType.setInvoices(invoices);
        }
    }

    // 既存のResultDetailTypeオブジェクトを取得/設定するメソッド
    public ResultDetailType getResultDetailType() {
        return resultDetailType;
    }

    public void setResultDetailType(ResultDetailType resultDetailType) {
        this.resultDetailType = resultDetailType;
    }

    /**
     * 内部クラス：実際のResultDetailType構造
     */
    @XmlRootElement(name = "ResultDetailType", namespace = "urn:GERCP:SummaryResult:1.0")
    @XmlAccessorType(XmlAccessType.FIELD)
    public static class ResultDetailType {

        /**
         * Count is held as text and is never compared with the size of the invoice list.
         */
        @XmlElement(name = "Count", namespace = "urn:GERCP:SummaryResult:1.0")
        private String count;

        /**
         * Each repeated Invoices element becomes one InvoiceWrapper, so one entry reads as
         * Invoices, then Invoice, then ReferenceNumber and InvoiceDate.
         */
        @XmlElement(name = "Invoices", namespace = "urn:GERCP:SummaryResult:1.0")
        private List<InvoiceWrapper> invoices;

        /**
         * JAXB needs this no-argument constructor to create instances.
         */
        public ResultDetailType() {
        }

        // ゲッター
        public String getCount() {
            return count;
        }

        public List<InvoiceWrapper> getInvoices() {
            return invoices;
        }

        // セッター
        public void setCount(String count) {
            this.count = count;
        }

        public void setInvoices(List<InvoiceWrapper> invoices) {
            this.invoices = invoices;
        }
    }
}
