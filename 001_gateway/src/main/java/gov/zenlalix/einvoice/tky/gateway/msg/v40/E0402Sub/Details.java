/*
 * Collects the repeated BranchTrackBlankItem elements of the E0402 4.0 message into one list. JAXB
 * appends to it while unmarshalling, and when marshalling it writes one element per entry, without
 * a wrapper element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name="Details", namespace ="urn:GEINV:eInvoiceMessage:E0402:4.0")
@XmlRootElement(name="Details", namespace ="urn:GEINV:eInvoiceMessage:E0402:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
	@XmlElement(name="BranchTrackBlankItem", namespace ="urn:GEINV:eInvoiceMessage:E0402:4.0")
	private List<BranchTrackBlankItem> branchTrackBlankItemList;
	/**
	 * The list starts empty rather than null, so the getter's list can be added to at once.
	 * Passing null to the setter replaces it, and the getter then returns null.
	 */
	public Details() {
		branchTrackBlankItemList = new ArrayList<BranchTrackBlankItem>();
	}
	public List<BranchTrackBlankItem> getBranchTrackBlankItemList() {
		return branchTrackBlankItemList;
	}
	public void setBranchTrackBlankItemList(List<BranchTrackBlankItem> branchTrackBlankItemList) {
		this.branchTrackBlankItemList = branchTrackBlankItemList;
	}	
	
}
