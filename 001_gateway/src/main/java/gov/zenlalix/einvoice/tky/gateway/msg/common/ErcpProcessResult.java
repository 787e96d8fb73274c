package gov.zenlalix.einvoice.tky.gateway.msg.common;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub.Result;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResultSub.RoutingInfo;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Represents the process result of an ERCP operation.
 * This class aggregates the routing information, message information, and result information
 * from an ERCP process.
 */
@XmlRootElement(name = "ProcessResult", namespace = "urn:GERCP:ProcessResult:1.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class ErcpProcessResult {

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
     * Routing information related to the message.
     */
    @XmlElement(name = "RoutingInfo", namespace = "urn:GERCP:ProcessResult:1.0")
    private RoutingInfo routingInfo;

    /**
     * Message information.
     */
    @XmlElement(name = "MessageInfo", namespace = "urn:GERCP:ProcessResult:1.0")
    private InfoType messageInfo;

    /**
     * Result of the process.
     */
    @XmlElement(name = "Result", namespace = "urn:GERCP:ProcessResult:1.0")
    private Result result;

    /**
     * Gets the XMLNS namespace attribute.
     *
     * @return the XMLNS namespace attribute.
     */
    public String getXmlns() {
        // This class does not extend ResultPayload, so it cannot be passed where a ResultPayload
        // is expected. Its parts come from ErcpProcessResultSub, and its elements use the
        // urn:GERCP:ProcessResult:1.0 namespace.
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
     * @return the {@link RoutingInfo} of the message.
     */
    public RoutingInfo getRoutingInfo() {
        // Returns the held instance, not a copy. It is null when the RoutingInfo element was
        // absent from the unmarshalled XML.
        return routingInfo;
    }

    /**
     * Gets the message information.
     *
     * @return the {@link InfoType} of the message.
     */
    public InfoType getMessageInfo() {
        return messageInfo;
    }

    /**
     * Gets the result of the process.
     *
     * @return the {@link Result} of the process.
     */
    public Result getResult() {
        return result;
    }

    /**
     * Sets the XMLNS namespace attribute.
     *
     * @param xmlns the XMLNS namespace attribute to set.
     */
    public void setXmlns(String xmlns) {
        // Written verbatim as an xmlns attribute and never checked against the element namespace.
        // JAXB leaves the attribute out while it is null.
        this.xmlns = xmlns;
    }

    /**
     * Sets the XSI namespace attribute.
     *
     * @param xsi the XSI namespace attribute to set.
     */
    public void setXsi(String xsi) {
        // Emitted under the literal name xmlns:xsi. The xsi:schemaLocation attribute needs this
        // prefix to be bound in the output.
        this.xsi = xsi;
    }

    /**
     * Sets the XSI schema location attribute.
     *
     * @param schema the XSI schema location attribute to set.
     */
    public void setSchema(String schema) {
        // Stored as given. Under xsi:schemaLocation it is expected to hold a namespace URI and a
        // schema location separated by whitespace.
        this.schema = schema;
    }

    /**
     * Sets the routing information.
     *
     * @param routingInfo the {@link RoutingInfo} to set.
     */
    public void setRoutingInfo(RoutingInfo routingInfo) {
        // Kept by reference, so later changes to the passed object appear in the marshalled
        // output.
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
        this.result = result;
    }
}
