/*
 * Maps the ProcessResult XML root into a result payload that carries routing info, message info
 * and a processing result. Each of the three fields is read from the GERCP 1.0, GEINV 3.0 or GEINV
 * 4.0 ProcessResult namespace. The getters return whatever JAXB or the setters stored, which is
 * null when an element was absent.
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
 * Field access lets JAXB populate the three private fields directly, without going through the
 * setters.
 */
@XmlRootElement(name = "ProcessResult")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessPayload extends ResultPayload{

    /**
     * Listing one element name under three namespaces lets this single class read ProcessResult
     * documents from each of those schema versions; MessageInfo and Result follow the same
     * pattern.
     */
    @XmlElements({
        @XmlElement(name = "RoutingInfo", namespace = "urn:GERCP:ProcessResult:1.0"),
        @XmlElement(name = "RoutingInfo", namespace = "urn:GEINV:ProcessResult:3.0"),
        @XmlElement(name = "RoutingInfo", namespace = "urn:GEINV:ProcessResult:4.0")
    })
    private RoutingInfo routingInfo;

    @XmlElements({
        @XmlElement(name = "MessageInfo", namespace = "urn:GERCP:ProcessResult:1.0"),
        @XmlElement(name = "MessageInfo", namespace = "urn:GEINV:ProcessResult:3.0"),
        @XmlElement(name = "MessageInfo", namespace = "urn:GEINV:ProcessResult:4.0")
    })
    private InfoType messageInfo;

    @XmlElements({
        @XmlElement(name = "Result", namespace = "urn:GERCP:ProcessResult:1.0"),
        @XmlElement(name = "Result", namespace = "urn:GEINV:ProcessResult:3.0"),
        @XmlElement(name = "Result", namespace = "urn:GEINV:ProcessResult:4.0")
    })
    private Result result;
    public ProcessPayload(String messageType, String version) {
        super(messageType, version);
    }

    /**
     * JAXB needs this no-arg constructor to create the root; it labels the payload
     * "ProcessResult", version "3.0", for the superclass.
     */
    public ProcessPayload(){
        super("ProcessResult", "3.0");
    }

    @Override
    public DetailList getDetailList() {
        throw new UnsupportedOperationException("Unimplemented method 'getDetailList'");
    }

    @Override
    public RoutingInfo getRoutingInfo() {
        // Null when the document had no RoutingInfo element and setRoutingInfo was never called.
        return routingInfo;
    }

    @Override
    public InfoType getMessageInfo() {
        return messageInfo;
    }

    @Override
    public Result getResult() {
        return result;
    }

    public void setRoutingInfo(RoutingInfo routingInfo) {
        this.routingInfo = routingInfo;
    }

    public void setMessageInfo(InfoType messageInfo) {
        this.messageInfo = messageInfo;
    }

    public void setResult(Result result) {
        this.result = result;
    }

}
