/*
 * Holds message metadata (id, size, message type, service and action) for the summary-result
 * document in namespace urn:GERCP:SummaryResult:1.0. Its structure matches the processing-result
 * InfoType, but the namespace is fixed in the annotations, so each document needs its own class.
 * Message holds one of these as its Info element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : InfoType
 */
@XmlType(name = "InfoType", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlRootElement(name = "InfoType", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoType {

	/**
	 * All values stay strings; Size is not parsed as a number.
	 */
	@XmlElement(name = "Id", namespace = "urn:GERCP:SummaryResult:1.0")
    private String id;

	@XmlElement(name = "Size", namespace = "urn:GERCP:SummaryResult:1.0")
    private String size;

	@XmlElement(name = "MessageType", namespace = "urn:GERCP:SummaryResult:1.0")
    private String messageType;

	@XmlElement(name = "Service", namespace = "urn:GERCP:SummaryResult:1.0")
    private String service;

	@XmlElement(name = "Action", namespace = "urn:GERCP:SummaryResult:1.0")
    private String action;

	/**
	 * JAXB needs this no-argument constructor to create instances.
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
