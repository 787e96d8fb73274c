/*
 * Binds a routing identifier and its description to the RoutingInfoType element in namespace
 * urn:GERCP:ProcessResult:1.0. RoutingInfo uses it for its FromVAC and ToVAC values.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : RoutingInfoType
 */
@XmlType(name = "RoutingInfoType", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlRootElement(name = "RoutingInfoType", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class RoutingInfoType {

	/**
	 * The element name is set by the annotation, not by the capitalised field name.
	 */
	@XmlElement(name = "RoutingId", namespace = "urn:GERCP:ProcessResult:1.0")
    private String RoutingId;

	@XmlElement(name = "Description", namespace = "urn:GERCP:ProcessResult:1.0")
    private String Description;

    /**
     * JAXB needs this no-argument constructor to create instances.
     */
    public RoutingInfoType() {
    }

    public String getRoutingId() {
		return this.RoutingId;
	}

	public String getDescription() {
		return this.Description;
	}

	
	public void setRoutingId(String RoutingId) {
		this.RoutingId = RoutingId;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

	
}
