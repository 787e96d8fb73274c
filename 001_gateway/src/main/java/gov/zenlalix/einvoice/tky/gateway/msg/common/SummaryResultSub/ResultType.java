/*
 * Splits a summary result into three groups, Total, Good and Failed, each a ResultDetailWrapper
 * with its own count and invoice list, and is carried by Message as its ResultType element. The
 * three groups are independent fields, and nothing here relates their counts to one another. Any
 * group left null is omitted from the XML.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "ResultType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "ResultType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultType {
    @XmlElement(name = "Total", namespace = "urn:GEINV:SummaryResult:3.0")
    private ResultDetailWrapper total;
    @XmlElement(name = "Good", namespace = "urn:GEINV:SummaryResult:3.0")
    private ResultDetailWrapper good;
    @XmlElement(name = "Failed", namespace = "urn:GEINV:SummaryResult:3.0")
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
