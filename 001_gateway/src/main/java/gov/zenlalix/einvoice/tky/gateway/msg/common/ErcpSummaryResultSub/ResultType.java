/*
 * Groups the three summary breakdowns in namespace urn:GERCP:SummaryResult:1.0 under Total, Good
 * and Failed. Each breakdown is a ResultDetailWrapper carrying a count and its invoices. Message
 * holds one ResultType.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : ResultType
 */
@XmlType(name = "ResultType", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlRootElement(name = "ResultType", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ResultType {

	/**
	 * All three fields share one type, so they differ only by element name; a missing element
	 * leaves its field null.
	 */
	@XmlElement(name = "Total", namespace = "urn:GERCP:SummaryResult:1.0")
    private ResultDetailWrapper total;

	@XmlElement(name = "Good", namespace = "urn:GERCP:SummaryResult:1.0")
    private ResultDetailWrapper good;

	@XmlElement(name = "Failed", namespace = "urn:GERCP:SummaryResult:1.0")
    private ResultDetailWrapper failed;

    /**
     * JAXB needs this no-argument constructor to create instances.
     */
    public ResultType() {
    }

    public ResultDetailWrapper getTotal() {
		return this.total;
	}

	public ResultDetailWrapper getGood() {
		return this.good;
	}

	public ResultDetailWrapper getFailed() {
		return this.failed;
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
