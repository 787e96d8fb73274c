/*
 * Binds one Info entry of a ProcessResult 4.0 result, in namespace urn:GEINV:ProcessResult:4.0, as
 * a code, a description and five numbered parameter strings. Result holds these entries as a list.
 * With field access, JAXB reads and writes the private fields directly, so the getters and setters
 * are there for application code and binding does not go through them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

@XmlType(name = "Info", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlRootElement(name = "Info", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Info
{
	/**
	 * An absent Code element leaves this field null after unmarshalling, and a null field is left
	 * out when marshalling. The same holds for every field in this class.
	 */
	@XmlElement(name = "Code", namespace = "urn:GEINV:ProcessResult:4.0")
	private String code;

	@XmlElement(name = "Description", namespace = "urn:GEINV:ProcessResult:4.0")
	private String description;

	/**
	 * Parameter0 to Parameter4 are five separate elements, not a list, so each position keeps its
	 * own slot. For example, a missing Parameter2 leaves parameter2 null while Parameter3 still
	 * fills parameter3.
	 */
	@XmlElement(name = "Parameter0", namespace = "urn:GEINV:ProcessResult:4.0")
	private String parameter0;

	@XmlElement(name = "Parameter1", namespace = "urn:GEINV:ProcessResult:4.0")
	private String parameter1;
	
	@XmlElement(name = "Parameter2", namespace = "urn:GEINV:ProcessResult:4.0")
	private String parameter2;
	
	@XmlElement(name = "Parameter3", namespace = "urn:GEINV:ProcessResult:4.0")
	private String parameter3;

	@XmlElement(name = "Parameter4", namespace = "urn:GEINV:ProcessResult:4.0")
	private String parameter4;

	public String getCode()
	{
		return code;
	}

	public String getDescription()
	{
		return description;
	}

	public String getParameter0()
	{
		return parameter0;
	}

	public String getParameter1()
	{
		return parameter1;
	}

	public String getParameter2()
	{
		return parameter2;
	}

	public String getParameter3()
	{
		return parameter3;
	}

	public String getParameter4()
	{
		return parameter4;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setParameter0(String parameter0)
	{
		this.parameter0 = parameter0;
	}

	public void setParameter1(String parameter1)
	{
		this.parameter1 = parameter1;
	}

	public void setParameter2(String parameter2)
	{
		this.parameter2 = parameter2;
	}

	public void setParameter3(String parameter3)
	{
		this.parameter3 = parameter3;
	}

	public void setParameter4(String parameter4)
	{
		this.parameter4 = parameter4;
	}
}
