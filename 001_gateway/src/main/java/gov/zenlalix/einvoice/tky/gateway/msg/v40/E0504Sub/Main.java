package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0504Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Award header. Only HeadBan is read by the program (E0504.getFromBan); every other child of Main
 * is kept as a DOM element, so any Main content parses and is written back unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
@XmlRootElement(name = "Main", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
public class Main {

	@XmlElement(name = "HeadBan", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
	private String headBan;

	@XmlAnyElement
	private List<Element> any = new ArrayList<>();

	public String getHeadBan() {
		return headBan;
	}

	public void setHeadBan(String headBan) {
		this.headBan = headBan;
	}

	public List<Element> getAny() {
		return any;
	}

	public void setAny(List<Element> any) {
		this.any = any;
	}
}
