/*
 * Splits a SummaryResult 4.0 result into Total, Good and Failed groups, each a ResultDetailWrapper
 * with its own count and invoice list. Nothing here relates the groups, so Total is not checked
 * against Good plus Failed, and any group whose element is absent stays null.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ResultType", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlRootElement(name = "ResultType", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultType {

	/**
	 * Each group is read from its own element, so a missing Good leaves good null without
	 * affecting total or failed.
	 */
	@XmlElement(name = "Total", namespace = "urn:GEINV:SummaryResult:4.0")
    private ResultDetailWrapper total;

	@XmlElement(name = "Good", namespace = "urn:GEINV:SummaryResult:4.0")
    private ResultDetailWrapper good;

	@XmlElement(name = "Failed", namespace = "urn:GEINV:SummaryResult:4.0")
    private ResultDetailWrapper failed;

    public ResultDetailWrapper getTotal() {
        return total;
    }

    public ResultDetailWrapper getGood() {
        return good;
    }

    public ResultDetailWrapper getFailed() {
        return failed;
    }

    public void setTotal(ResultDetailWrapper total) {
        this.total = total;
    }

    public void setGood(ResultDetailWrapper good) {
        this.good = good;
    }

    public void setFailed(ResultDetailWrapper failed) {
        this.failed = failed;
    }

}
