/*
 * Maps the version 4.0 ProcessResult XML message through JAXB field access and exposes it through
 * the version-neutral ResultPayload getters. Unmarshalled data lands in the v40 ProcessResultSub
 * fields. Each overridden getter then builds a fresh copy in the common ResultPayloadSub types, so
 * the setters take v40 objects while the getters return different, common objects. Edits to a
 * returned object never reach the stored fields, and every call allocates a new copy. An absent
 * element makes its getter return null rather than an empty object.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub.Result;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The root element and every child element share one namespace. NAMESPACE_URL repeats it as a
 * compile-time constant so the child annotations can refer to it.
 */
@XmlRootElement(name = "ProcessResult", namespace = "urn:GEINV:ProcessResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessResult extends ResultPayload {
    private static final String NAMESPACE_URL = "urn:GEINV:ProcessResult:4.0";
    
    /**
     * These are raw strings bound to attributes with these literal names. This class neither fills
     * nor checks them; they hold only what unmarshalling or the setters put there.
     */
    @XmlAttribute(name = "xmlns")
    protected String xmlns;
    @XmlAttribute(name = "xmlns:xsi")
    protected String xsi;
    @XmlAttribute(name = "xsi:schemaLocation")
    protected String schema;

    /**
     * These are stored in the v40 types. getRoutingInfo, getMessageInfo and getResult translate
     * them into the common types on each call.
     */
    @XmlElement(name = "RoutingInfo", namespace = NAMESPACE_URL)
    private RoutingInfo routingInfo;
    
    @XmlElement(name = "MessageInfo", namespace = NAMESPACE_URL)
    private InfoType messageInfo;
    
    @XmlElement(name = "Result", namespace = NAMESPACE_URL)
    private Result result;
    
    
    
	/**
	 * A missing Result gives null. A Result whose info list is null gives a common Result with
	 * info set to null, not to an empty list. Otherwise each Info is copied in order with its
	 * code, description and parameter0 to parameter4, so two entries in yield a new two-element
	 * list of separate objects.
	 */
	@Override
	public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result getResult() {
		gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result pResult = null;
		if (Objects.nonNull(this.result)) {
			pResult = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result();
			List<gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Info> infoList = null;
			if (Objects.nonNull(this.result.getInfo())) {
				infoList = new ArrayList<>();
				for (gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResultSub.Info info : this.result.getInfo()) {
					gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Info pInfo = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Info();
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
	 * Returns null when MessageInfo is absent. Otherwise it returns a new common InfoType carrying
	 * action, id, messageType, service and size.
	 */
	@Override
	public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType getMessageInfo() {
		gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType pMessageInfo = null;
		if (Objects.nonNull(this.messageInfo)) {
			pMessageInfo = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType();
			pMessageInfo.setAction(this.messageInfo.getAction());
			pMessageInfo.setId(this.messageInfo.getId());
			pMessageInfo.setMessageType(this.messageInfo.getMessageType());
			pMessageInfo.setService(this.messageInfo.getService());
			pMessageInfo.setSize(this.messageInfo.getSize());
		}
		return pMessageInfo;
	}

	/**
	 * From, FromVAC, To and ToVAC are each converted on their own, and any that is absent stays
	 * null. For example, a message with only From and To yields null FromVAC and ToVAC. The four
	 * setters run after all four checks, so every slot is assigned, even when it is null.
	 */
	@Override
	public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo getRoutingInfo() {
		gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo pRoutingInfo = null;
		if (Objects.nonNull(this.routingInfo)) {
		    pRoutingInfo = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo();
		    gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.PartyInfoType pfrom = null;
		    gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfoType pfromVac = null;
		    gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.PartyInfoType pto = null;
		    gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfoType ptoVac = null;
		    if (Objects.nonNull(this.routingInfo.getFrom())) {
		    	pfrom = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.PartyInfoType();
		    	pfrom.setDescription(this.routingInfo.getFrom().getDescription());
		    	pfrom.setPartyId(this.routingInfo.getFrom().getPartyId());
		    }
		    if (Objects.nonNull(this.routingInfo.getFromVAC())) {
		    	pfromVac = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfoType();
		    	pfromVac.setDescription(this.routingInfo.getFromVAC().getDescription());
		    	pfromVac.setRoutingId(this.routingInfo.getFromVAC().getRoutingId());
		    }
		    if (Objects.nonNull(this.routingInfo.getTo())) {
		    	pto = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.PartyInfoType();
		    	pto.setDescription(this.routingInfo.getTo().getDescription());
		    	pto.setPartyId(this.routingInfo.getTo().getPartyId());
		    }
		    if (Objects.nonNull(this.routingInfo.getToVAC())) {
		    	ptoVac = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfoType();
		    	ptoVac.setDescription(this.routingInfo.getToVAC().getDescription());
		    	ptoVac.setRoutingId(this.routingInfo.getToVAC().getRoutingId());
		    }

		    pRoutingInfo.setFrom(pfrom);
		    pRoutingInfo.setFromVAC(pfromVac);
		    pRoutingInfo.setTo(pto);
		    pRoutingInfo.setToVAC(ptoVac);
		}
		return pRoutingInfo;
	}

	/**
	 * ProcessResult holds no DetailList element, so this always throws
	 * UnsupportedOperationException. Code that handles ResultPayload values in general must not
	 * call it on this type.
	 */
	@Override
	public DetailList getDetailList() {
		throw new UnsupportedOperationException("Unimplemented method 'getDetailList'");
	}

	public String getXmlns() {
		return xmlns;
	}
	public String getXsi() {
		return xsi;
	}
	public String getSchema() {
		return schema;
	}
	public void setXmlns(String xmlns) {
		this.xmlns = xmlns;
	}
	public void setXsi(String xsi) {
		this.xsi = xsi;
	}
	public void setSchema(String schema) {
		this.schema = schema;
	}	
	/**
	 * These setters store the v40 reference as given; conversion happens only in the getters.
	 */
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
