/*
 * Maps the version 4.0 SummaryResult XML message through JAXB field access and translates it into
 * the version-neutral ResultPayload model. Only RoutingInfo and DetailList are held, and
 * getRoutingInfo and getDetailList build fresh common ResultPayloadSub copies on each call.
 * getResult and getMessageInfo throw, because this message holds neither element. getDetailList
 * walks each message and hands its total, good and failed counters to a private helper that fills
 * a target wrapper in place, copying counts and invoice references. Returned objects are new on
 * every call, so changing them leaves the stored v40 data untouched.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Message;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.ResultDetailWrapper;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.ResultType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.DetailList;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@XmlRootElement(name = "SummaryResult", namespace = "urn:GEINV:SummaryResult:4.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class SummaryResult extends ResultPayload {
	private static final String NAMESPACE_URL = "urn:GEINV:SummaryResult:4.0";

	/**
	 * These are raw attribute strings with literal names. Nothing in this class fills or checks
	 * them beyond the plain accessors.
	 */
	@XmlAttribute(name = "xmlns")
	protected String xmlns;
	@XmlAttribute(name = "xmlns:xsi")
	protected String xsi;
	@XmlAttribute(name = "xsi:schemaLocation")
	protected String schema;

	@XmlElement(name = "RoutingInfo", namespace = NAMESPACE_URL)
	private RoutingInfo routingInfo;

	@XmlElement(name = "DetailList", namespace = NAMESPACE_URL)
	private DetailList detailList;

	/**
	 * Returns null without RoutingInfo. Otherwise each of From, FromVAC, To and ToVAC is copied
	 * into a new common object only when present, and absent ones are still passed to their setter
	 * as null.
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
	 * Returns null when DetailList is absent. When its message list is null, setMessage is never
	 * called, so the new DetailList keeps the message value a fresh common DetailList starts with.
	 * Otherwise each message becomes a new common Message, in source order.
	 */
	@Override
	public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList getDetailList() {
		
		gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList pDetailList = null;
		if (Objects.nonNull(this.detailList)) {
			pDetailList = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList();
			List<Message> pdetaiList = null;
			if (Objects.nonNull(this.detailList.getMessage())) {
				pdetaiList = new ArrayList<>();
				for (gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.Message message : this.detailList.getMessage()) {
					
					// Each message is dereferenced without null checks. getInfo, getResultType and
					// each of getTotal, getGood and getFailed must be non-null, or a
					// NullPointerException aborts the whole conversion.
					Message pmessage = new Message();
					InfoType pinfoType = new InfoType();
					pinfoType.setAction(message.getInfo().getAction());
					pinfoType.setId(message.getInfo().getId());
					pinfoType.setMessageType(message.getInfo().getMessageType());
					pinfoType.setService(message.getInfo().getService());
					pinfoType.setSize(message.getInfo().getSize());
					
					ResultType presultType = new ResultType();
					ResultDetailWrapper ptotal = new ResultDetailWrapper();
					ResultDetailWrapper pgood = new ResultDetailWrapper();
					ResultDetailWrapper pfailed = new ResultDetailWrapper();
					
					gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.ResultDetailWrapper total = message.getResultType().getTotal();
					gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.ResultDetailWrapper good = message.getResultType().getGood();
					gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.ResultDetailWrapper failed = message.getResultType().getFailed();
					
					// The helper fills the wrappers created above in place and returns nothing, so
					// each target must exist before the call.
					this.getResultDetailWrapper(ptotal, total);
					this.getResultDetailWrapper(pgood, good);
					this.getResultDetailWrapper(pfailed, failed);
					
					presultType.setTotal(ptotal);
					presultType.setGood(pgood);
					presultType.setFailed(pfailed);
					
					pmessage.setInfo(pinfoType);
					pmessage.setResultType(presultType);
					
					pdetaiList.add(pmessage);
				}
				pDetailList.setMessage(pdetaiList);
			}
		}
		return pDetailList;
	}

	/**
	 * Writes a new ResultDetailType into pResult, replacing any earlier one. The source's
	 * getResultDetailType must be non-null, and its count is always copied. For example, a source
	 * with count 3 and a wrapper of two invoices gives a target with count 3 and two new Invoice
	 * objects with the same invoiceDate and referenceNumber, in order.
	 */
	private void getResultDetailWrapper(ResultDetailWrapper pResult, gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.ResultDetailWrapper result) {
		ResultDetailWrapper.ResultDetailType pResultDetailType = new ResultDetailWrapper.ResultDetailType();
		pResultDetailType.setCount(result.getResultDetailType().getCount());
		// Without an invoice wrapper, setInvoices is skipped and only the count carries over. With
		// one, its getInvoices must be non-null, and the new common wrapper's getInvoices must
		// already return a list that accepts add.
		if (Objects.nonNull(result.getResultDetailType().getInvoiceWrapper())) {
			gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InvoiceWrapper pinvoiceWrapper = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InvoiceWrapper();
			for (gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResultSub.InvoiceWrapper.Invoice invoice : result.getResultDetailType().getInvoiceWrapper().getInvoices()) {
				gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InvoiceWrapper.Invoice pinvoice = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InvoiceWrapper.Invoice();
				pinvoice.setInvoiceDate(invoice.getInvoiceDate());
				pinvoice.setReferenceNumber(invoice.getReferenceNumber());
				pinvoiceWrapper.getInvoices().add(pinvoice);
			}
			pResultDetailType.setInvoices(pinvoiceWrapper);
		}
		pResult.setResultDetailType(pResultDetailType);
	}

	/**
	 * SummaryResult holds no Result or MessageInfo element, so these two getters always throw
	 * UnsupportedOperationException. Generic ResultPayload callers must avoid them for this type.
	 */
	@Override
	public Result getResult() {
		throw new UnsupportedOperationException("Unimplemented method 'getResult'");
	}

	@Override
	public InfoType getMessageInfo() {
		throw new UnsupportedOperationException("Unimplemented method 'getMessageInfo'");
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
	 * These setters store the v40 references as given; all conversion happens in the getters.
	 */
	public void setRoutingInfo(RoutingInfo routingInfo) {
		this.routingInfo = routingInfo;
	}

	public void setDetailList(DetailList detailList) {
		this.detailList = detailList;
	}

}
