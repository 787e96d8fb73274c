/*
 * Wraps the list of BranchTrackBlankItem entries in an E0402 message; JAXB appends one entry per
 * BranchTrackBlankItem element found under the 4.0 or the 4.1 namespace, in document order.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0402Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace="urn:GEINV:eInvoiceMessage:E0402")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable {

    /**
     * Initialised empty, so the getter returns null only after a caller passes null to the setter.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "BranchTrackBlankItem", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.0"),
                    @XmlElement(name = "BranchTrackBlankItem", namespace = "urn:GEINV:eInvoiceMessage:E0402:4.1")
            }
    )
    private List<BranchTrackBlankItem> branchTrackBlankItemList = new ArrayList<BranchTrackBlankItem>();

    public List<BranchTrackBlankItem> getBranchTrackBlankItemList() {
        return branchTrackBlankItemList;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up here.
     */
    public void setBranchTrackBlankItemList(List<BranchTrackBlankItem> branchTrackBlankItemList) {
        this.branchTrackBlankItemList = branchTrackBlankItemList;
    }
    
    public Details () {
    }
   
}
