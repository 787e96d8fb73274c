/*
 * Maps the Details element of the E0401 version 3.2 message namespace to a list of BranchTrackItem
 * entries, one per repeated BranchTrackItem child element. Field access means JAXB binds the list
 * field directly, so the getter and setter are for application code.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Details of E0401
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
public class Details {

	/**
	 * Element ‘Details’ could have multiple ‘BranchTrackItem’ sub-elements
	 */
	@XmlElement(name = "BranchTrackItem", namespace = "urn:GEINV:eInvoiceMessage:E0401:3.2")
	private List<BranchTrackItem> branchTrackItemList = new ArrayList<BranchTrackItem>();


	/**
	 * @return the branchTrackItemList
	 */
	public List<BranchTrackItem> getBranchTrackItemList() {
		// Returns the live list rather than a copy, so callers can add items to it directly; a new
		// instance gives an empty list, not null.
		return branchTrackItemList;
	}

	/**
	 * @param branchTrackItemList the branchTrackItemList to set
	 */
	public void setBranchTrackItemList(List<BranchTrackItem> branchTrackItemList) {
		// Replaces the list reference as given; passing null makes the getter return null
		// afterwards.
		this.branchTrackItemList = branchTrackItemList;
	}
}
