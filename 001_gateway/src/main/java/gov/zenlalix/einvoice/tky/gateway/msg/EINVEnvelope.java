/*
 * Base for envelope messages that carry a list of payloads; it holds the three XML namespace
 * attributes that JAXB writes on the envelope root. The constructor fills them by calling
 * initNameSpace with the given name and version, and the no-argument form recomputes them from the
 * runtime class through getFormat and getVersion. Subclasses supply the routing fields, count,
 * version and payload list.
 */
package gov.zenlalix.einvoice.tky.gateway.msg;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.Serializable;
import java.util.List;

/**
 * <p>	
 * InvoiceEnvelope 與 ReceiptEnvelope 的 abstract
 */
public abstract class EINVEnvelope extends EINVMessage implements Serializable{
	@XmlAttribute(name = "xmlns")
	protected String xmlns;
	@XmlAttribute(name = "xmlns:xsi")
	protected String xsi;
	@XmlAttribute(name = "xsi:schemaLocation")
	protected String schema;
	
	public String getXmlns() {
		return xmlns;
	}

	public String getXsi() {
		return xsi;
	}

	public String getSchema() {
		return schema;
	}

	@XmlTransient
	public abstract String getMessageType();
	
	public abstract void setMessageType(String messageType);
	
	public abstract void setFromVacRoutingId(String fromVacRoutingId);
	
	public abstract void setFromVacDescription(String fromVacDescription);
	
	public abstract void setToVacRoutingId(String toVacRoutingId);
	
	public abstract void setToVacDescription(String toVacDescription);

	@XmlTransient
	public abstract String getFromVacRoutingId();

	@XmlTransient
	public abstract String getFromVacDescription();

	@XmlTransient
	public abstract String getToVacRoutingId();

	@XmlTransient
	public abstract String getToVacDescription();

	public abstract void addInvoice(EINVPayload invoice);
	
	public abstract List<EINVPayload> getInvoiceList();
	
	public abstract void setCount(int count);
	
	public abstract void setVersion(String version);
	
	protected EINVEnvelope(String name, String version){
		initNameSpace(name, version);
	}
	
	@Override
	public void initNameSpace(String name, String version) {
		// Only the exact name InvoiceEnvelope selects the GEINV prefix; any other name gets GERCP,
		// and a null name throws NullPointerException. For InvoiceEnvelope with version v31, xmlns
		// becomes urn:GEINV:InvoiceEnvelope:v31, and schema is that value followed by a space and
		// InvoiceEnvelope.xsd.
		if (name.equals("InvoiceEnvelope")) {
			xmlns = "urn:GEINV:" + name + ":" + version;
			schema = "urn:GEINV:" + name + ":" + version + " " + name + ".xsd";
		} else {
			xmlns = "urn:GERCP:" + name + ":" + version;
			schema = "urn:GERCP:" + name + ":" + version + " " + name + ".xsd";
		}

		xsi = "http://www.w3.org/2001/XMLSchema-instance";
	}

	@Override
	public void initNameSpace() {
		initNameSpace(getFormat(), getVersion());
	}

}
