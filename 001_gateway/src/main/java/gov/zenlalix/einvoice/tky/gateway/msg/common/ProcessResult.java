package gov.zenlalix.einvoice.tky.gateway.msg.common;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub.Result;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub.RoutingInfo;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Info;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.PartyInfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfoType;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Represents the process result of an operation.
 * This class aggregates the routing information, message information, and result information
 * from a process, and integrates with result payload handling.
 */
@XmlRootElement(name = "ProcessResult", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessResult extends ResultPayload {

    /**
     * XMLNS namespace attribute.
     */
    @XmlAttribute(name = "xmlns")
    protected String xmlns;

    /**
     * XSI namespace attribute.
     */
    @XmlAttribute(name = "xmlns:xsi")
    protected String xsi;

    /**
     * XSI schema location attribute.
     */
    @XmlAttribute(name = "xsi:schemaLocation")
    protected String schema;

    /**
     * Routing information related to the process result.
     */
    @XmlElement(name = "RoutingInfo", namespace = "urn:GEINV:ProcessResult:3.0")
    private RoutingInfo routingInfo;

    /**
     * Message information.
     */
    @XmlElement(name = "MessageInfo", namespace = "urn:GEINV:ProcessResult:3.0")
    private InfoType messageInfo;

    /**
     * Result of the process.
     */
    @XmlElement(name = "Result", namespace = "urn:GEINV:ProcessResult:3.0")
    private Result result;

    /**
     * Gets the result information.
     *
     * @return the {@link ResultPayloadSub.Result} of the process.
     */
    @Override
    public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result getResult() {
        // Builds a new ResultPayloadSub.Result on every call, detached from the stored
        // ProcessResultSub.Result. Returns null when no Result element was set.
        gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result pResult = null;
        if (Objects.nonNull(result)) {
            pResult = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result();
            // A missing info list stays null rather than becoming empty. An empty source list
            // yields an empty list.
            List<Info> infoList = null;
            if (Objects.nonNull(result.getInfo())) {
                infoList = new ArrayList<>();
                // Entries are copied in source order. Only the code, the description and
                // parameter0 to parameter4 are carried over. A null entry in the list throws
                // NullPointerException here.
                for (gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub.Info info : result.getInfo()) {
                    Info pInfo = new Info();
                    pInfo.setCode(info.getCode());
                    pInfo.setDescription(info.getDescription());
                    pInfo.setParameter0(info.getParameter0());
                    pInfo.setParameter1(info.getParameter1());
                    pInfo.setParameter2(info.getParameter2());
                    pInfo.setParameter3(info.getParameter3());
                    pInfo.setParameter4(info.getParameter4());
                    infoList.add(pInfo);
                }
            }
            pResult.setInfo(infoList);
        }
        return pResult;
    }

    /**
     * Gets the message information.
     *
     * @return the {@link ResultPayloadSub.InfoType} of the message.
     */
    @Override
    public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType getMessageInfo() {
        // Builds a new ResultPayloadSub.InfoType on every call and returns null when no
        // MessageInfo was set. It copies action, id, message type, service and size.
        gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType pMessageInfo = null;
        if (Objects.nonNull(messageInfo)) {
            pMessageInfo = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType();
            pMessageInfo.setAction(messageInfo.getAction());
            pMessageInfo.setId(messageInfo.getId());
            pMessageInfo.setMessageType(messageInfo.getMessageType());
            pMessageInfo.setService(messageInfo.getService());
            pMessageInfo.setSize(messageInfo.getSize());
        }
        return pMessageInfo;
    }

    /**
     * Gets the routing information.
     *
     * @return the {@link ResultPayloadSub.RoutingInfo} of the message.
     */
    @Override
    public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo getRoutingInfo() {
        // Builds a new ResultPayloadSub.RoutingInfo on every call, or returns null when none was
        // set. Each of From, FromVAC, To and ToVAC is copied only when present. An absent part
        // stays null rather than becoming an empty object.
        gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo pRoutingInfo = null;
        if (Objects.nonNull(routingInfo)) {
            pRoutingInfo = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo();
            PartyInfoType pfrom = null;
            RoutingInfoType pfromVac = null;
            PartyInfoType pto = null;
            RoutingInfoType ptoVac = null;
            if (Objects.nonNull(routingInfo.getFrom())) {
                pfrom = new PartyInfoType();
                pfrom.setDescription(routingInfo.getFrom().getDescription());
                pfrom.setPartyId(routingInfo.getFrom().getPartyId());
            }
            if (Objects.nonNull(routingInfo.getFromVAC())) {
                pfromVac = new RoutingInfoType();
                pfromVac.setDescription(routingInfo.getFromVAC().getDescription());
                pfromVac.setRoutingId(routingInfo.getFromVAC().getRoutingId());
            }
            if (Objects.nonNull(routingInfo.getTo())) {
                pto = new PartyInfoType();
                pto.setDescription(routingInfo.getTo().getDescription());
                pto.setPartyId(routingInfo.getTo().getPartyId());
            }
            if (Objects.nonNull(routingInfo.getToVAC())) {
                ptoVac = new RoutingInfoType();
                ptoVac.setDescription(routingInfo.getToVAC().getDescription());
                ptoVac.setRoutingId(routingInfo.getToVAC().getRoutingId());
            }
            pRoutingInfo.setFrom(pfrom);
            pRoutingInfo.setFromVAC(pfromVac);
            pRoutingInfo.setTo(pto);
            pRoutingInfo.setToVAC(ptoVac);
        }
        return pRoutingInfo;
    }

    /**
     * Gets the detailed list information. This method is not implemented.
     *
     * @return the {@link DetailList} of the process result.
     * @throws UnsupportedOperationException always.
     */
    @Override
    public DetailList getDetailList() {
        // ProcessResult holds no DetailList element. This always throws, so callers working
        // through ResultPayload must know the concrete type first.
        throw new UnsupportedOperationException("Unimplemented method 'getDetailList'");
    }

    /**
     * Gets the XMLNS namespace attribute.
     *
     * @return the XMLNS namespace attribute.
     */
    public String getXmlns() {
        return xmlns;
    }

    /**
     * Gets the XSI namespace attribute.
     *
     * @return the XSI namespace attribute.
     */
    public String getXsi() {
        return xsi;
    }

    /**
     * Gets the XSI schema location attribute.
     *
     * @return the XSI schema location attribute.
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Sets the XMLNS namespace attribute.
     *
     * @param xmlns the XMLNS namespace attribute to set.
     */
    public void setXmlns(String xmlns) {
        // Written verbatim as an xmlns attribute on the urn:GEINV:ProcessResult:3.0 root and
        // omitted while null.
        this.xmlns = xmlns;
    }

    /**
     * Sets the XSI namespace attribute.
     *
     * @param xsi the XSI namespace attribute to set.
     */
    public void setXsi(String xsi) {
        this.xsi = xsi;
    }

    /**
     * Sets the XSI schema location attribute.
     *
     * @param schema the XSI schema location attribute to set.
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Sets the routing information.
     *
     * @param routingInfo the {@link RoutingInfo} to set.
     */
    public void setRoutingInfo(RoutingInfo routingInfo) {
        // Takes the ProcessResultSub type, while getRoutingInfo returns a fresh ResultPayloadSub
        // copy. A get after a set therefore yields a different object with the same content.
        this.routingInfo = routingInfo;
    }

    /**
     * Sets the message information.
     *
     * @param messageInfo the {@link InfoType} to set.
     */
    public void setMessageInfo(InfoType messageInfo) {
        this.messageInfo = messageInfo;
    }

    /**
     * Sets the result of the process.
     *
     * @param result the {@link Result} to set.
     */
    public void setResult(Result result) {
        // Stored by reference. getResult converts it again on each call, so changes made after
        // this call still show in later results.
        this.result = result;
    }
}
