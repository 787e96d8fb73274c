/*
 * Base for single payload messages placed inside an envelope. It holds the same three JAXB
 * namespace attributes as the envelope, plus a cross list that is kept out of the XML. The
 * constructor sets the namespaces from the given name and version. Subclasses expose sender,
 * receiver and invoice identifier, and may override isAttachment, which returns false here.
 */
package gov.zenlalix.einvoice.tky.gateway.msg;

import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlTransient;

import java.io.Serializable;
import java.util.Set;

/**
 * <p>
 * InvoiceEnvelope 內含 InvoicePayload 與 ResultPayload 的 abstract 
 */
public abstract class EINVPayload extends EINVMessage implements Serializable {
	/**
	 * Kept out of the XML because its getter is XmlTransient; it is set only through setCrossList
	 * and is null until then.
	 */
	private Set<String> crossList;
	// schema of namespace
	@XmlAttribute(name = "xmlns")
	protected String xmlns;
	@XmlAttribute(name = "xmlns:xsi")
	protected String xsi;
	@XmlAttribute(name = "xsi:schemaLocation")
	protected String schema;
	
	public void setCrossList(Set<String> crossList) {
		this.crossList = crossList;
	}
	
	@XmlTransient
	public Set<String> getCrossList() {
		return crossList;
	}


	public String getXmlns() {
		return xmlns;
	}

	public String getXsi() {
		return xsi;
	}

	public String getSchema() {
		return schema;
	}

	public abstract String getFromBan();
	
	public abstract String getToBan();
	
	public abstract String getInvoiceIdentifier();

	public boolean isAttachment() {
		return false;
	}
	
	protected EINVPayload(String name, String version) {
		initNameSpace(name, version);
	}

	@Override
	public void initNameSpace(String name, String version) {
		// Names starting with R or S get the GERCP eReceiptMessage namespace and all others get
		// GEINV eInvoiceMessage. For C0401 with version v32, xmlns is
		// urn:GEINV:eInvoiceMessage:C0401:v32. An empty name throws
		// StringIndexOutOfBoundsException.
		if (!name.substring(0,1).equals("R") && !name.substring(0,1).equals("S")) {
			xmlns = "urn:GEINV:eInvoiceMessage:" + name + ":" + version;
			schema = "urn:GEINV:eInvoiceMessage:" + name + ":" + version + " " + name + ".xsd";
		} else {
			xmlns = "urn:GERCP:eReceiptMessage:" + name + ":" + version;
			schema = "urn:GERCP:eReceiptMessage:" + name + ":" + version + " " + name + ".xsd";
		}

		xsi = "http://www.w3.org/2001/XMLSchema-instance";
	}

	@Override
	public void initNameSpace() {
		initNameSpace(getFormat(), getVersion());
	}
	
	@Override
	public String getVersion() {
		return InvoiceUtil.getVersion(this.getClass());
	}

	@Override
	public String getFormat() {
		return InvoiceUtil.getFormat(this.getClass());
	}

}
