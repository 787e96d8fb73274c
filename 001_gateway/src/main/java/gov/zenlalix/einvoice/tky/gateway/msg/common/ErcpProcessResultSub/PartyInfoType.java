/*
 * Binds a party identifier and its description to the PartyInfoType element in namespace
 * urn:GERCP:ProcessResult:1.0. RoutingInfo in this package uses it for its From and To parties.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/*
 * Class : PartyInfoType
 */
@XmlType(name = "PartyInfoType", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlRootElement(name = "PartyInfoType", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class PartyInfoType {

	/**
	 * The XML name comes from the annotation, so the capitalised Java field name has no effect on
	 * the document.
	 */
	@XmlElement(name = "PartyId", namespace = "urn:GERCP:ProcessResult:1.0")
    private String PartyId;

	@XmlElement(name = "Description", namespace = "urn:GERCP:ProcessResult:1.0")
    private String Description;

    /**
     * JAXB needs this no-argument constructor to create instances.
     */
    public PartyInfoType() {
    }

    public String getPartyId() {
		return this.PartyId;
	}

	public String getDescription() {
		return this.Description;
	}

	public void setPartyId(String PartyId) {
		this.PartyId = PartyId;
	}

	public void setDescription(String Description) {
		this.Description = Description;
	}

}
