/*
 * Binds the InfoType header of a ProcessResult 4.0 message in namespace
 * urn:GEINV:ProcessResult:4.0. Its five string elements are Id, Size, MessageType, Service and
 * Action. Field access means JAXB fills the fields directly, and the accessors serve only callers.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "InfoType", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlRootElement(name = "InfoType", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoType {

	@XmlElement(name = "Id", namespace = "urn:GEINV:ProcessResult:4.0")
	private String id;

	/**
	 * Size is kept as text and nothing here parses it, so "1024" or a non-numeric value is stored
	 * and returned unchanged.
	 */
	@XmlElement(name = "Size", namespace = "urn:GEINV:ProcessResult:4.0")
	private String size;

    /**
     * MessageType, Service and Action are read and written independently, and no check ties one to
     * another.
     */
    @XmlElement(name = "MessageType", namespace = "urn:GEINV:ProcessResult:4.0")
    private String messageType;

    @XmlElement(name = "Service", namespace = "urn:GEINV:ProcessResult:4.0")
    private String service;
    
    @XmlElement(name = "Action", namespace = "urn:GEINV:ProcessResult:4.0")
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
