package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0504Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAnyElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Award details. The program reads nothing from them, so the children are kept as DOM elements
 * and written back unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0504:4.0")
public class Details {

	@XmlAnyElement
	private List<Element> any = new ArrayList<>();

	public List<Element> getAny() {
		return any;
	}

	public void setAny(List<Element> any) {
		this.any = any;
	}
}
