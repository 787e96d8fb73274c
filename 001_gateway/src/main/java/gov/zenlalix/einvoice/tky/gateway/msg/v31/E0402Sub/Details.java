/*
 * Holds the BranchTrackBlankItem list for the E0402 namespace. Each list entry becomes one
 * repeated BranchTrackBlankItem element, with no wrapper element.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(
	name="Details",
	namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1"
)
@XmlRootElement(
	name="Details",
	namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
	/**
	 * Starts empty so the getter hands back a live list to append to. Replacing it through the
	 * setter drops entries added to the earlier list.
	 */
	@XmlElement(name="BranchTrackBlankItem",namespace = "urn:GEINV:eInvoiceMessage:E0402:3.1")
	private List<BranchTrackBlankItem> branchTrackBlankItemList = new ArrayList<BranchTrackBlankItem>();

	public List<BranchTrackBlankItem> getBranchTrackBlankItemList() {
		return branchTrackBlankItemList;
	}

	public void setBranchTrackBlankItemList(List<BranchTrackBlankItem> branchTrackBlankItemList) {
		this.branchTrackBlankItemList = branchTrackBlankItemList;
	}
}
