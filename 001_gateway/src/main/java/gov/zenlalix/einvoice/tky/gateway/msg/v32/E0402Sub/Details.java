/*
 * Maps the Details element of the E0402 version 3.2 message namespace to a list of
 * BranchTrackBlankItem entries, one per repeated BranchTrackBlankItem child element. Field access
 * means JAXB binds the list field directly, so the accessors below serve application code rather
 * than the binding.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Details of E0402
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
@XmlRootElement(name = "Details", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
public class Details {

	/**
	 * Element ‘Details’ could have multiple ‘BranchTrackBlankItem’ sub-elements
	 */
	@XmlElement(name = "BranchTrackBlankItem", namespace = "urn:GEINV:eInvoiceMessage:E0402:3.2")
	private List<BranchTrackBlankItem> branchTrackBlankItemList = new ArrayList<BranchTrackBlankItem>();


	/**
	 * @return the branchTrackBlankItemList
	 */
	public List<BranchTrackBlankItem> getBranchTrackBlankItemList() {
		// Returns the live list rather than a copy, so items added through it are part of this
		// element; a new instance starts with an empty list, not null.
		return branchTrackBlankItemList;
	}

	/**
	 * @param branchTrackBlankItemList the branchTrackBlankItemList to set
	 */
	public void setBranchTrackBlankItemList(List<BranchTrackBlankItem> branchTrackBlankItemList) {
		// Stores the given list reference as is; a null argument makes the getter return null
		// afterwards.
		this.branchTrackBlankItemList = branchTrackBlankItemList;
	}
}
