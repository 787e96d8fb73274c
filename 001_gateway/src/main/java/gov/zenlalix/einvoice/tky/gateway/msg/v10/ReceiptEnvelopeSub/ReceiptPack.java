/*
 * Holds one ReceiptPack element: an ordered, mixed list of message payloads plus count,
 * messageType and version attributes. On unmarshal JAXB picks the Java class of each child from
 * its element name, and on marshal it picks the element name from the object's class, so one list
 * carries all five kinds in document order. The accessors only hand out or replace these values.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelopeSub;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.R0501;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.R0701;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v10.S0501;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;

@XmlRootElement(name = "ReceiptPack", namespace = "urn:GERCP:eReceiptMessage:S0401:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ReceiptPack {
	/**
	 * Five name-to-class pairs, each in its own namespace; for example a CancelReceipt child
	 * becomes an R0501 entry. Adding another payload kind needs another pair here.
	 */
	@XmlElements({ 
		@XmlElement(name = "Receipt", type = R0401.class, namespace = "urn:GERCP:eReceiptMessage:R0401:1.0"),
		@XmlElement(name = "CancelReceipt", type = R0501.class, namespace = "urn:GERCP:eReceiptMessage:R0501:1.0"),
		@XmlElement(name = "VoidReceipt", type = R0701.class, namespace = "urn:GERCP:eReceiptMessage:R0701:1.0"),
		@XmlElement(name = "Allowance", type = S0401.class, namespace = "urn:GERCP:eReceiptMessage:S0401:1.0"),
		@XmlElement(name = "CancelAllowance", type = S0501.class, namespace = "urn:GERCP:eReceiptMessage:S0501:1.0")
	})
	private List<EINVPayload> receiptPack = new ArrayList<>();

	/**
	 * Primitive int, so a missing attribute unmarshals as 0 and a value is always written. Nothing
	 * here ties it to the list size, so whoever fills the list must also set it.
	 */
	@XmlAttribute(name = "count")
	private int count;

	@XmlAttribute(name = "messageType")
	protected String messageType;

	@XmlAttribute(name = "version")
	protected String version;

	public List<EINVPayload> getReceiptPack() {
		return receiptPack;
	}

	public int getCount() {
		return count;
	}

	public String getMessageType() {
		return messageType;
	}

	public String getVersion() {
		return version;
	}

	public void setReceiptPack(List<EINVPayload> receiptPack) {
		this.receiptPack = receiptPack;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
