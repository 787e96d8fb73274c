/*
 * Acts as the top element of a summary result, pairing the Info header (InfoType) with the
 * ResultType that holds the Total, Good and Failed groups. Both children are bound by field and
 * may be null, and an unset child is left out when written.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Message", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "Message", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Message {
    @XmlElement(name = "Info", namespace = "urn:GEINV:SummaryResult:3.0")
    private InfoType info;

    @XmlElement(name = "ResultType", namespace = "urn:GEINV:SummaryResult:3.0")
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
