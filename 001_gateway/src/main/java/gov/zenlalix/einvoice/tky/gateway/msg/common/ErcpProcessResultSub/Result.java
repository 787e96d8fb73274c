/*
 * Collects the processing-result Info entries under the Result element in namespace
 * urn:GERCP:ProcessResult:1.0.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/*
 * Class : Result
 */
@XmlType(name = "Result", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlRootElement(name = "Result", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Result {

    /**
     * Each repeated Info element becomes one entry, in document order.
     */
    @XmlElement(name = "Info", namespace = "urn:GERCP:ProcessResult:1.0")
    private List<Info> info;

    public Result() {
    }

    /**
     * Returns the held list itself rather than a copy, so changes made through it change this
     * object.
     */
    public List<Info> getInfo() {
		return this.info;
	}

	public void setInfo(List<Info> info) {
		this.info = info;
	}

}
