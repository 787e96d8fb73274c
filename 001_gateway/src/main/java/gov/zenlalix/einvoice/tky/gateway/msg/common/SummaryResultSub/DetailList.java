/*
 * Maps a DetailList element in the GEINV SummaryResult 3.0 namespace to a list of Message objects,
 * read and written through the field rather than the accessors. Without @XmlRootElement it can be
 * marshalled on its own only inside a JAXBElement.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/*
 * DetailList: the Message elements of a summary result, in document order.
 */
@XmlType(name = "DetailList", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class DetailList {
    /**
     * Only Message elements in the 3.0 namespace are matched, so a 4.0 or GERCP Message is
     * skipped.
     */
    @XmlElement(name = "Message", namespace = "urn:GEINV:SummaryResult:3.0")
    private List<Message> message;

    /**
     * Returns the live list, or null before any Message is read or set.
     */
    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }
}
