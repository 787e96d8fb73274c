/*
 * Holds the header fields of a summary result message as plain strings, bound to XML elements in
 * the urn:GEINV:SummaryResult:3.0 namespace. Access is by field, so JAXB reads and writes the
 * private fields directly and the getters and setters serve only Java callers. The class is
 * reached as the Info child of Message.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "InfoType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlRootElement(name = "InfoType", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoType {
    @XmlElement(name = "Id", namespace = "urn:GEINV:SummaryResult:3.0")
    private String id;
    /**
     * Size is kept as text, so no numeric check or conversion happens here; a value such as
     * "1024", or one that is not a number, passes through unchanged.
     */
    @XmlElement(name = "Size", namespace = "urn:GEINV:SummaryResult:3.0")
    private String size;
    @XmlElement(name = "MessageType", namespace = "urn:GEINV:SummaryResult:3.0")
    private String messageType;
    @XmlElement(name = "Service", namespace = "urn:GEINV:SummaryResult:3.0")
    private String service;
    @XmlElement(name = "Action", namespace = "urn:GEINV:SummaryResult:3.0")
    private String action;

    public String getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getService() {
        return service;
    }

    public String getAction() {
        return action;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
