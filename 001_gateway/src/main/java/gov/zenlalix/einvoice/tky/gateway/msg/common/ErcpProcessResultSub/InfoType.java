/*
 * Holds message metadata bound to the InfoType element in namespace urn:GERCP:ProcessResult:1.0:
 * an id, a size, a message type, a service and an action. JAXB fills the fields directly, and the
 * accessors only pass values in and out.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : InfoType
 */
@XmlType(name = "InfoType", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlRootElement(name = "InfoType", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoType {

	@XmlElement(name = "Id", namespace = "urn:GERCP:ProcessResult:1.0")
	private String id;

	/**
	 * Size is held as a string, so it is neither parsed nor checked as a number during
	 * unmarshalling.
	 */
	@XmlElement(name = "Size", namespace = "urn:GERCP:ProcessResult:1.0")
	private String size;

	@XmlElement(name = "MessageType", namespace = "urn:GERCP:ProcessResult:1.0")
	private String messageType;

	@XmlElement(name = "Service", namespace = "urn:GERCP:ProcessResult:1.0")
	private String service;

	@XmlElement(name = "Action", namespace = "urn:GERCP:ProcessResult:1.0")
	private String action;

	/**
	 * JAXB needs this no-argument constructor to create instances before it fills the fields.
	 */
	public InfoType() {
	}

	public String getId() {
		return this.id;
	}

	public String getSize() {
		return this.size;
	}

	public String getMessageType() {
		return this.messageType;
	}

	public String getService() {
		return this.service;
	}

	public String getAction() {
		return this.action;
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
