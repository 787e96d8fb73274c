/*
 * Wraps the list of BranchTrackItem entries for the E0401 namespace. Each list entry becomes one
 * repeated BranchTrackItem element, with no extra wrapper element around them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(
	name="Details",
	namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1"
)
@XmlRootElement(
	name="Details",
	namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1"
)
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
	/**
	 * Starts as an empty ArrayList so callers can add through the getter. An empty list writes no
	 * BranchTrackItem elements.
	 */
	@XmlElement(name="BranchTrackItem",namespace = "urn:GEINV:eInvoiceMessage:E0401:3.1")
	private List<BranchTrackItem> branchTrackItemList = new ArrayList<BranchTrackItem>();

	public List<BranchTrackItem> getBranchTrackItemList() {
		return branchTrackItemList;
	}

	public void setBranchTrackItemList(List<BranchTrackItem> branchTrackItemList) {
		this.branchTrackItemList = branchTrackItemList;
	}
}
