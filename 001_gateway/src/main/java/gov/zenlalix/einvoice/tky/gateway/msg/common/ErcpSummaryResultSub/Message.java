/*
 * Forms the top of the summary-result message in namespace urn:GERCP:SummaryResult:1.0. It pairs
 * the Info metadata with a ResultType, and the ResultType holds the Total, Good and Failed
 * breakdowns.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : Message
 */
@XmlType(name = "Message", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlRootElement(name = "Message", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Message {

	/**
	 * Each field is null when its element is missing from the document.
	 */
	@XmlElement(name = "Info", namespace = "urn:GERCP:SummaryResult:1.0")
    private InfoType info;

	@XmlElement(name = "ResultType", namespace = "urn:GERCP:SummaryResult:1.0")
    private ResultType resultType;

    /**
     * JAXB needs this no-argument constructor to create instances.
     */
    public Message() {
    }

    public InfoType getInfo() {
		return this.info;
	}

	public ResultType getResultType() {
		return this.resultType;
	}

	public void setInfo(InfoType info) {
		this.info = info;
	}

	public void setResultType(ResultType resultType) {
		this.resultType = resultType;
	}

}
