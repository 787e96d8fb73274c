/*
 * Maps the SummaryResult XML root into a result payload holding routing info and a detail list.
 * Each of these is read from the GERCP 1.0, GEINV 3.0 or GEINV 4.0 SummaryResult namespace. These
 * two fields are the only state this class keeps, and their getters return what JAXB or the
 * setters stored.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub.Result;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultSub.RoutingInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.DetailList;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Under field access JAXB writes routingInfo and detailList straight into the fields, so the
 * setters are only for building a payload in code.
 */
@XmlRootElement(name = "SummaryResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class SummaryPayload extends ResultPayload{
    
    /**
     * Each element is accepted under any one of the three SummaryResult namespaces, so one class
     * covers all three schema versions.
     */
    @XmlElements({
        @XmlElement(name = "RoutingInfo", namespace = "urn:GERCP:SummaryResult:1.0"),
        @XmlElement(name = "RoutingInfo", namespace = "urn:GEINV:SummaryResult:3.0"),
        @XmlElement(name = "RoutingInfo", namespace = "urn:GEINV:SummaryResult:4.0")
    })
    private RoutingInfo routingInfo;

    @XmlElements({
        @XmlElement(name = "DetailList", namespace = "urn:GERCP:SummaryResult:1.0"),
        @XmlElement(name = "DetailList", namespace = "urn:GEINV:SummaryResult:3.0"),
        @XmlElement(name = "DetailList", namespace = "urn:GEINV:SummaryResult:4.0")
    })
    private DetailList detailList;

    public SummaryPayload(String messageType, String version) {
        super(messageType, version);
    }

    /**
     * JAXB needs this no-arg constructor; it tags the payload as "SummaryResult", version "3.0",
     * for the superclass.
     */
    public SummaryPayload(){
        super("SummaryResult", "3.0");
    }

    @Override
    public InfoType getMessageInfo() {
        throw new UnsupportedOperationException("Unimplemented method 'getMessageInfo'");
    }

    @Override
    public Result getResult() {
        throw new UnsupportedOperationException("Unimplemented method 'getResult'");
    }

    @Override
    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    @Override
    public DetailList getDetailList() {
        // Null when the document had no DetailList element and setDetailList was never called.
        return detailList;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

    public void setDetailList(DetailList detailList) {
        this.detailList = detailList;
    }
}
