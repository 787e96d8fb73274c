/*
 * Wraps the Info entries of a ProcessResult 4.0 result as a repeated Info element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

@XmlType(name = "Result", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlRootElement(name = "Result", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Result
{
	/**
	 * Each Info child becomes one list entry, in document order. The field has no initial value,
	 * so until a list is set or an Info element is read, getInfo returns null rather than an empty
	 * list.
	 */
	@XmlElement(name = "Info", namespace = "urn:GEINV:ProcessResult:4.0")
	private List<Info> info;

	public List<Info> getInfo()
	{
		return info;
	}

	public void setInfo(List<Info> info)
	{
		this.info = info;
	}
}
