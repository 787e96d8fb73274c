/*
 * Top level of a SummaryResult 4.0 message: an Info header with the message identity, and a
 * ResultType with the Total, Good and Failed groups. Both are nested objects that stay null when
 * their element is absent. Readers must check them before calling getResultType().getGood().
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Message", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlRootElement(name = "Message", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Message {

	@XmlElement(name = "Info", namespace = "urn:GEINV:SummaryResult:4.0")
    private InfoType info;

	@XmlElement(name = "ResultType", namespace = "urn:GEINV:SummaryResult:4.0")
    private ResultType resultType;

    public InfoType getInfo() {
        return info;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public void setInfo(InfoType info) {
        this.info = info;
    }

    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }
}
