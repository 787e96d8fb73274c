/*
 * Gathers the repeated BranchTrackItem elements of the E0401 4.0 message into one Java list. JAXB
 * appends to it while unmarshalling, and when marshalling it writes one sibling element per entry,
 * with no wrapper element around them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

@XmlType(name="Details", namespace ="urn:GEINV:eInvoiceMessage:E0401:4.0")
@XmlRootElement(name="Details", namespace ="urn:GEINV:eInvoiceMessage:E0401:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details {
	@XmlElement(name="BranchTrackItem", namespace ="urn:GEINV:eInvoiceMessage:E0401:4.0")
	private List<BranchTrackItem> branchTrackItemList;
	
	/**
	 * The list starts empty rather than null, so callers can add items at once. An empty list
	 * marshals to no BranchTrackItem elements.
	 */
	public Details() {
		branchTrackItemList = new ArrayList<BranchTrackItem>();
	}

	public List<BranchTrackItem> getBranchTrackItemList() {
		return branchTrackItemList;
	}

	public void setBranchTrackItemList(List<BranchTrackItem> branchTrackItemList) {
		this.branchTrackItemList = branchTrackItemList;
	}
	
}
