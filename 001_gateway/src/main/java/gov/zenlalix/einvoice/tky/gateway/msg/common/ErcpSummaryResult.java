package gov.zenlalix.einvoice.tky.gateway.msg.common;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub.DetailList;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResultSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Represents the summary result of an ERCP operation.
 * This class aggregates the routing information and detailed list of the summary result.
 */
@XmlRootElement(name = "SummaryResult", namespace = "urn:GERCP:SummaryResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErcpSummaryResult {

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
    @XmlElement(name = "RoutingInfo", namespace = "urn:GERCP:SummaryResult:1.0")
    private RoutingInfo routingInfo;

    /**
     * Detailed list information.
     */
    @XmlElement(name = "DetailList", namespace = "urn:GERCP:SummaryResult:1.0")
    private DetailList detailList;

    /**
     * Gets the XMLNS namespace attribute.
     *
     * @return the XMLNS namespace attribute.
     */
    public String getXmlns() {
        // Like ErcpProcessResult, this class does not extend ResultPayload. Its parts come from
        // ErcpSummaryResultSub, and its elements use the urn:GERCP:SummaryResult:1.0 namespace.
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
     * Gets the routing information.
     *
     * @return the {@link RoutingInfo} of the summary result.
     */
    public RoutingInfo getRoutingInfo() {
        return routingInfo;
    }

    /**
     * Gets the detailed list information.
     *
     * @return the {@link DetailList} of the summary result.
     */
    public DetailList getDetailList() {
        // Returns the held instance, not a copy. It is null when the DetailList element was absent
        // from the unmarshalled XML.
        return detailList;
    }

    /**
     * Sets the XMLNS namespace attribute.
     *
     * @param xmlns the XMLNS namespace attribute to set.
     */
    public void setXmlns(String xmlns) {
        // Written verbatim as an xmlns attribute and not checked against the element namespace. It
        // is omitted while null.
        this.xmlns = xmlns;
    }

    /**
     * Sets the XSI namespace attribute.
     *
     * @param xsi the XSI namespace attribute to set.
     */
    public void setXsi(String xsi) {
        // Emitted under the literal name xmlns:xsi, which binds the prefix used by
        // xsi:schemaLocation.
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
        this.routingInfo = routingInfo;
    }

    /**
     * Sets the detailed list information.
     *
     * @param detailList the {@link DetailList} to set.
     */
    public void setDetailList(DetailList detailList) {
        // Kept by reference, so later changes to the passed list appear when the object is
        // marshalled.
        this.detailList = detailList;
    }
}
