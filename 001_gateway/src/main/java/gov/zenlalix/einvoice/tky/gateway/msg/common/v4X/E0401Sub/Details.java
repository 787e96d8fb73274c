/*
 * Wraps the list of BranchTrackItem entries in an E0401 message; JAXB adds one item to the list
 * for each BranchTrackItem element it reads under either the 4.0 or the 4.1 namespace.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v4X.E0401Sub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@XmlType(name = "Details", namespace="urn:GEINV:eInvoiceMessage:E0401")
@XmlRootElement(name = "Details")
@XmlAccessorType(XmlAccessType.FIELD)
public class Details implements Serializable {

    /**
     * Starts as an empty list, so the getter returns a list that callers can fill before
     * marshalling.
     */
    @XmlElements(
            value = {
                    @XmlElement(name = "BranchTrackItem", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.0"),
                    @XmlElement(name = "BranchTrackItem", namespace = "urn:GEINV:eInvoiceMessage:E0401:4.1")
            }
    )
    private List<BranchTrackItem> branchTrackItemList = new ArrayList<BranchTrackItem>();

    /**
     * Returns the live list, so changes made through it show up in this object.
     */
    public List<BranchTrackItem> getBranchTrackItemList() {
        return branchTrackItemList;
    }

    public void setBranchTrackItemList(List<BranchTrackItem> branchTrackItemList) {
        this.branchTrackItemList = branchTrackItemList;
    }
    
    public Details () {
    }
   
}
