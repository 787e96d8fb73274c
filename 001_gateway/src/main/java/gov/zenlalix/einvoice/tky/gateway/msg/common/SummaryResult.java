package gov.zenlalix.einvoice.tky.gateway.msg.common;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InvoiceWrapper;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Message;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.PartyInfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.ResultDetailWrapper;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.ResultType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.DetailList;
import gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Represents a summary result of an operation.
 * This class extends {@link ResultPayload} and provides detailed implementations
 * for retrieving routing information, detailed list of results, and other aggregated
 * data from a summary operation.
 */
@XmlRootElement(name = "SummaryResult", namespace = "urn:GEINV:SummaryResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class SummaryResult extends ResultPayload {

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
     * Routing information related to the summary result.
     */
    @XmlElement(name = "RoutingInfo", namespace = "urn:GEINV:SummaryResult:3.0")
    private RoutingInfo routingInfo;

    /**
     * Detailed list of summary results.
     */
    @XmlElement(name = "DetailList", namespace = "urn:GEINV:SummaryResult:3.0")
    private DetailList detailList;

    /**
     * Gets the routing information for the summary result.
     *
     * @return the {@link ResultPayloadSub.RoutingInfo} of the summary result.
     */
    @Override
    public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo getRoutingInfo() {
        // Builds a new ResultPayloadSub.RoutingInfo on every call, or returns null when none was
        // set. Each of From, FromVAC, To and ToVAC is copied only when present. An absent part
        // stays null.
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
     * Gets the detailed list of results for the summary.
     *
     * @return the {@link ResultPayloadSub.DetailList} of the summary result.
     */
    @Override
    public gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList getDetailList() {
        // Builds a new ResultPayloadSub.DetailList on every call and returns null when no
        // DetailList element was set. A missing message list stays null rather than becoming
        // empty.
        gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList pDetailList = null;
        if (Objects.nonNull(detailList)) {
            pDetailList = new gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList();
            List<Message> pdetaiList = null;
            if (Objects.nonNull(detailList.getMessage())) {
                pdetaiList = new ArrayList<>();
                // Preconditions for every message: Info and ResultType are present, and Total,
                // Good and Failed are all non-null. None of them is checked, so a missing one
                // throws NullPointerException and aborts the whole conversion.
                for (gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.Message message : detailList.getMessage()) {
                    Message pmessage = new Message();
                    InfoType pinfoType = new InfoType();
                    pinfoType.setAction(message.getInfo().getAction());
                    pinfoType.setId(message.getInfo().getId());
                    pinfoType.setMessageType(message.getInfo().getMessageType());
                    pinfoType.setService(message.getInfo().getService());
                    pinfoType.setSize(message.getInfo().getSize());
                    ResultType presultType = new ResultType();
                    // Total, Good and Failed are always created in the target, so the copy has all
                    // three wrappers even when their counts are zero.
                    ResultDetailWrapper ptotal = new ResultDetailWrapper();
                    ResultDetailWrapper pgood = new ResultDetailWrapper();
                    ResultDetailWrapper pfailed = new ResultDetailWrapper();
                    gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.ResultDetailWrapper total = message.getResultType().getTotal();
                    gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.ResultDetailWrapper good = message.getResultType().getGood();
                    gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.ResultDetailWrapper failed = message.getResultType().getFailed();
                    // All three go through the same helper, so they follow the same rules for null
                    // and for invoices.
                    setResultDetailWrapper(ptotal, total);
                    setResultDetailWrapper(pgood, good);
                    setResultDetailWrapper(pfailed, failed);
                    presultType.setTotal(ptotal);
                    presultType.setGood(pgood);
                    presultType.setFailed(pfailed);
                    pmessage.setInfo(pinfoType);
                    pmessage.setResultType(presultType);
                    pdetaiList.add(pmessage);
                }
            }
            pDetailList.setMessage(pdetaiList);
        }
        return pDetailList;
    }

    /**
     * Helper method to set the result detail wrapper.
     *
     * @param pResult the target {@link ResultDetailWrapper} to set.
     * @param result  the source {@link SummaryResultSub.ResultDetailWrapper} to copy data from.
     */
    private void setResultDetailWrapper(ResultDetailWrapper pResult, gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.ResultDetailWrapper result) {
        // Precondition: result and its ResultDetailType are non-null. The count is copied
        // unchanged.
        ResultDetailWrapper.ResultDetailType pResultDetailType = new ResultDetailWrapper.ResultDetailType();
        pResultDetailType.setCount(result.getResultDetailType().getCount());
        // The invoice wrapper is optional. When it is absent, setInvoices is never called on the
        // target.
        if (Objects.nonNull(result.getResultDetailType().getInvoiceWrapper())) {
            InvoiceWrapper pinvoiceWrapper = new InvoiceWrapper();
            // Invoices are appended in source order through the list returned by getInvoices on
            // the new wrapper. Only the invoice date and reference number are copied. A present
            // wrapper whose invoice list is null throws NullPointerException.
            for (gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResultSub.InvoiceWrapper.Invoice invoice : result.getResultDetailType().getInvoiceWrapper().getInvoices()) {
                InvoiceWrapper.Invoice pinvoice = new InvoiceWrapper.Invoice();
                pinvoice.setInvoiceDate(invoice.getInvoiceDate());
                pinvoice.setReferenceNumber(invoice.getReferenceNumber());
                pinvoiceWrapper.getInvoices().add(pinvoice);
            }
            pResultDetailType.setInvoices(pinvoiceWrapper);
        }
        pResult.setResultDetailType(pResultDetailType);
    }

    /**
     * Gets the result of the operation. This method is not implemented for {@link SummaryResult}.
     *
     * @return the {@link Result} of the operation.
     * @throws UnsupportedOperationException always.
     */
    @Override
    public Result getResult() {
        // SummaryResult holds no Result element. This always throws, so callers must check the
        // concrete payload type before calling it.
        throw new UnsupportedOperationException("Unimplemented method 'getResult'");
    }

    /**
     * Gets the message information. This method is not implemented for {@link SummaryResult}.
     *
     * @return the {@link InfoType} of the message.
     * @throws UnsupportedOperationException always.
     */
    @Override
    public InfoType getMessageInfo() {
        // SummaryResult holds no MessageInfo element either. Per-message info is available only
        // through getDetailList.
        throw new UnsupportedOperationException("Unimplemented method 'getMessageInfo'");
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
        // Takes the SummaryResultSub type, while getRoutingInfo returns a fresh ResultPayloadSub
        // copy. A get after a set therefore yields a different object.
        this.routingInfo = routingInfo;
    }

    /**
     * Sets the detailed list of results.
     *
     * @param detailList the {@link DetailList} to set.
     */
    public void setDetailList(DetailList detailList) {
        // Stored by reference. getDetailList converts it again on each call, so changes made after
        // this call still show.
        this.detailList = detailList;
    }
}
