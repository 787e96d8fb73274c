/*
 * Holds one processing-result entry bound by JAXB to the Info element in namespace
 * urn:GERCP:ProcessResult:1.0. The entry is a code, a description and five optional parameter
 * strings. Field access is used, so JAXB reads and writes the private fields directly and the
 * getters and setters only serve Java callers. toCommaParameterString flattens the parameters into
 * one delimited string.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : Info
 */
@XmlType(name = "Info", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlRootElement(name = "Info", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Info {

	/**
	 * Code, Description and Parameter0 to Parameter4 are kept exactly as text; nothing here checks
	 * their format.
	 */
	@XmlElement(name = "Code", namespace = "urn:GERCP:ProcessResult:1.0")
    private String code;

	@XmlElement(name = "Description", namespace = "urn:GERCP:ProcessResult:1.0")
    private String description;

	@XmlElement(name = "Parameter0", namespace = "urn:GERCP:ProcessResult:1.0")
    private String parameter0;

	@XmlElement(name = "Parameter1", namespace = "urn:GERCP:ProcessResult:1.0")
    private String parameter1;

	@XmlElement(name = "Parameter2", namespace = "urn:GERCP:ProcessResult:1.0")
    private String parameter2;

	@XmlElement(name = "Parameter3", namespace = "urn:GERCP:ProcessResult:1.0")
    private String parameter3;

	@XmlElement(name = "Parameter4", namespace = "urn:GERCP:ProcessResult:1.0")
    private String parameter4;

    /**
     * Joins the non-blank parameters in index order, separated by "$$=" rather than a comma, and
     * returns an empty string when none are set. Example: parameter0 "A", parameter1 null,
     * parameter2 " ", parameter3 "B" gives "A$$=B$$=", which is trimmed to "A$$=B". Skipped slots
     * close up, so the result does not show which index a value came from.
     */
    public String toCommaParameterString() {
        StringBuilder result = new StringBuilder();

        // Both null and whitespace-only values are skipped, so a blank parameter adds neither text
        // nor a separator.
        if (parameter0 != null && !parameter0.isBlank()) {
            result.append(parameter0).append("$$=");
        }
        if (parameter1 != null && !parameter1.isBlank()) {
            result.append(parameter1).append("$$=");
        }
        if (parameter2 != null && !parameter2.isBlank()) {
            result.append(parameter2).append("$$=");
        }
        if (parameter3 != null && !parameter3.isBlank()) {
            result.append(parameter3).append("$$=");
        }
        if (parameter4 != null && !parameter4.isBlank()) {
            result.append(parameter4).append("$$=");
        }

        // The loop leaves one trailing separator. The buffer is non-empty only when at least one
        // value of one or more characters was appended, so it holds at least four characters and
        // removing the last three stays in range.
        if (result.length() > 0) {
            result.delete(result.length() - 3, result.length());
        }

        return result.toString();
    }
    
    public String getCode() {
		return this.code;
	}

	public String getDescription() {
		return this.description;
	}

	public String getParameter0() {
		return this.parameter0;
	}

	public String getParameter1() {
		return this.parameter1;
	}

	public String getParameter2() {
		return this.parameter2;
	}

	public String getParameter3() {
		return this.parameter3;
	}

	public String getParameter4() {
		return this.parameter4;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setParameter0(String parameter0) {
		this.parameter0 = parameter0;
	}

	public void setParameter1(String parameter1) {
		this.parameter1 = parameter1;
	}

	public void setParameter2(String parameter2) {
		this.parameter2 = parameter2;
	}

	public void setParameter3(String parameter3) {
		this.parameter3 = parameter3;
	}

	public void setParameter4(String parameter4) {
		this.parameter4 = parameter4;
	}

    
}
