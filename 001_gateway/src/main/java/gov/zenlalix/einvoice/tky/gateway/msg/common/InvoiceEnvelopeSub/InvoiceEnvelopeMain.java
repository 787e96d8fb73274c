/*
 * Models the root InvoiceEnvelope XML element: a batch of invoice payloads plus sender and
 * receiver party and routing details, mapped by JAXB through its fields. The header parts
 * (fromRole, fromVAC, toRole, toVAC) and the InvoicePack are created on first use by the
 * field-level setters, so callers can fill values one at a time in any order. addInvoice is the
 * way to grow the batch. It stamps the pack's version and message type from the first payload and
 * keeps the pack's count equal to the list size. The message type, count and version getters read
 * these attributes from the pack.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.InvoiceEnvelopeSub;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVEnvelope;
import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;

import java.util.List;

/**
 * With field access JAXB reads and writes the private fields directly, so none of the setters
 * below run during unmarshalling.
 */
@XmlRootElement(name = "InvoiceEnvelope")
@XmlAccessorType(XmlAccessType.FIELD)
public class InvoiceEnvelopeMain extends EINVEnvelope{

    /**
     * Listing the same element under four namespaces lets unmarshalling accept From from envelope
     * versions 3.1, 3.2, 4.0 and 4.1; the other header elements and the pack use the same pattern.
     */
    @XmlElements({
        @XmlElement(name = "From", namespace = "urn:GEINV:InvoiceEnvelope:3.1"),
        @XmlElement(name = "From", namespace = "urn:GEINV:InvoiceEnvelope:3.2"),
        @XmlElement(name = "From", namespace = "urn:GEINV:InvoiceEnvelope:4.0"),
        @XmlElement(name = "From", namespace = "urn:GEINV:InvoiceEnvelope:4.1")
    })
    private PartyInfo fromRole;

    @XmlElements({
        @XmlElement(name = "FromVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.1"),
        @XmlElement(name = "FromVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.2"),
        @XmlElement(name = "FromVAC", namespace = "urn:GEINV:InvoiceEnvelope:4.0"),
        @XmlElement(name = "FromVAC", namespace = "urn:GEINV:InvoiceEnvelope:4.1")
    })
    private RoutingInfo fromVAC;

    @XmlElements({
        @XmlElement(name = "To", namespace = "urn:GEINV:InvoiceEnvelope:3.1"),
        @XmlElement(name = "To", namespace = "urn:GEINV:InvoiceEnvelope:3.2"),
        @XmlElement(name = "To", namespace = "urn:GEINV:InvoiceEnvelope:4.0"),
        @XmlElement(name = "To", namespace = "urn:GEINV:InvoiceEnvelope:4.1")
    })
    private PartyInfo toRole;
    
    @XmlElements({
        @XmlElement(name = "ToVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.1"),
        @XmlElement(name = "ToVAC", namespace = "urn:GEINV:InvoiceEnvelope:3.2"),
        @XmlElement(name = "ToVAC", namespace = "urn:GEINV:InvoiceEnvelope:4.0"),
        @XmlElement(name = "ToVAC", namespace = "urn:GEINV:InvoiceEnvelope:4.1")
    })
    private RoutingInfo toVAC;


    @XmlElements({
        @XmlElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:3.1"),
        @XmlElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:3.2"),
        @XmlElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:4.0"),
        @XmlElement(name = "InvoicePack", namespace = "urn:GEINV:InvoiceEnvelope:4.1")
    })
    private InvoicePack invoicePack;
    public InvoiceEnvelopeMain(String messageType, String version) {
        super(messageType, version);
    }

    /**
     * JAXB needs this no-arg constructor; it hands the superclass the simple class name
     * "InvoiceEnvelopeMain" and version "4.1".
     */
    public InvoiceEnvelopeMain() {
        super(InvoiceEnvelopeMain.class.getSimpleName(), "4.1");
    }

    @Override
    public List<EINVPayload> getInvoiceList() {
        // Returns the pack's live list, or null before any pack exists; adding to that list
        // directly skips the count update that addInvoice performs.
        return invoicePack != null?invoicePack.getInvoicePack():null;
    }

    @Override
    public String getMessageType() {
        // Requires invoicePack to exist, from addInvoice, a pack setter or unmarshalling;
        // otherwise this dereference throws NullPointerException. getCount and getVersion share
        // this precondition.
        return invoicePack.getMessageType();
    }

    @Override
    public int getCount() {
        return invoicePack.getCount();
    }

    @Override
    public String getVersion() {
        return invoicePack.getVersion();
    }

    @Override
    public void addInvoice(EINVPayload invoice) {
        if (invoicePack == null) {
            invoicePack = new InvoicePack();
        }
        // Only the first payload sets the header, because setVersion and setMessageType do nothing
        // once the list holds anything, so they must run before the add below. For example, adding
        // payloads whose versions are "4.1" and then "4.0" leaves the pack at "4.1".
        if(invoicePack.getInvoicePack().size() == 0) {
            setVersion(invoice.getVersion());
            setMessageType(invoice.getFormat());
        }
        invoicePack.getInvoicePack().add(invoice);
        // Count is recomputed from the list size rather than incremented, so three calls give
        // count 3 even if setCount stored another value earlier.
        invoicePack.setCount(invoicePack.getInvoicePack().size());        
    }

    @Override
    public void setFromVacRoutingId(String routingId) {
        // The routing block is created on first use, so the routing ID and the description can be
        // set separately and in either order; the other field-level setters follow the same
        // pattern.
        if(fromVAC == null) {
            fromVAC = new RoutingInfo();
        }
        fromVAC.setRoutingId(routingId);    
    }

    @Override
    public void setFromVacDescription(String description) {
        if(fromVAC == null) {
            fromVAC = new RoutingInfo();
        }
        fromVAC.setDescription(description);        
    }

    @Override
    public void setToVacRoutingId(String routingId) {
        if(toVAC == null) {
            toVAC = new RoutingInfo();
        }
        toVAC.setRoutingId(routingId);   
    }

    @Override
    public void setToVacDescription(String description) {
        if(toVAC == null) {
            toVAC = new RoutingInfo();
        }
        toVAC.setDescription(description);  
    }

    @Override
    public void setMessageType(String messageType) {
        if (invoicePack == null) {
            invoicePack = new InvoicePack();
        }
        // Once the pack holds payloads these header attributes are frozen: later calls here and in
        // setCount and setVersion are ignored without any error.
        if(invoicePack.getInvoicePack().size() == 0) {
            invoicePack.setMessageType(messageType);
        }
    }

    @Override
    public void setCount(int count) {
        if (invoicePack == null) {
            invoicePack = new InvoicePack();
        }
        // A count set here before any payload is added is overwritten by the first addInvoice.
        if(invoicePack.getInvoicePack().size() == 0) {
            invoicePack.setCount(count);
        }
        
    }

    @Override
    public void setVersion(String version) {
        if (invoicePack == null) {
            invoicePack = new InvoicePack();
        }
        if(invoicePack.getInvoicePack().size() == 0) {
            invoicePack.setVersion(version);
        }
    }

    @Override
    public String getFromVacRoutingId() {
        // Returns an empty string, not null, when the routing block was never created; the other
        // party and routing getters follow the same rule.
        if(fromVAC != null) {
            return fromVAC.getRoutingId();
        }
        return "";
    }

    @Override
    public String getFromVacDescription() {
        if(fromVAC != null) {
            return fromVAC.getDescription();
        }
        return "";
    }

    @Override
    public String getToVacRoutingId() {
        if(toVAC != null) {
            return toVAC.getRoutingId();
        }
        return "";
    }

    @Override
    public String getToVacDescription() {
        if(toVAC != null) {
            return toVAC.getDescription();
        }
        return "";
    }

    @Override
    public void setFromRole(PartyInfo party) {
        this.fromRole = party;
    }

    @Override
    public void setFromVAC(RoutingInfo vac) {
        // Replaces the whole routing block and drops any ID or description set earlier through the
        // field-level setters; passing null removes it, so the getters fall back to the empty
        // string.
        this.fromVAC = vac;
    }

    @Override
    public void setToRole(PartyInfo party) {
        this.toRole = party;
    }

    @Override
    public void setToVAC(RoutingInfo vac) {
        this.toVAC = vac;
    }

    @Override
    public void setFromId(String id) {
        if(fromRole == null) {
            fromRole = new PartyInfo();
        }
        fromRole.setPartyId(id);
    }

    @Override
    public void setFromDescription(String description) {
        if(fromRole == null) {
            fromRole = new PartyInfo();
        }
        fromRole.setDescription(description);   
    }

    @Override
    public void setToId(String id) {
        if(toRole == null) {
            toRole = new PartyInfo();
        }
        toRole.setPartyId(id);
    }

    @Override
    public void setToDescription(String description) {
        if(toRole == null) {
            toRole = new PartyInfo();
        }
        toRole.setDescription(description);
    }

    @Override
    public String getFromId() {
        if(fromRole != null) {
            return fromRole.getPartyId();
        }
        return "";
    }

    @Override
    public String getFromDescription() {
        if(fromRole != null) {
            return fromRole.getDescription();
        }
        return "";
    }

    @Override
    public String getToId() {
        if(toRole != null) {
            return toRole.getPartyId();
        }
        return "";
    }

    @Override
    public String getToDescription() {
        if(toRole != null) {
            return toRole.getDescription();
        }
        return "";
    }

    @Override
    public PartyInfo getFromRole() {
        return fromRole;
    }

    @Override
    public RoutingInfo getFromVAC() {
        return fromVAC;
    }

    @Override
    public PartyInfo getToRole() {
        return toRole;
    }

    @Override
    public RoutingInfo getToVAC() {
        return toVAC;
    }

    /**
     * setInvoicePack swaps the whole pack, including its count, message type and version
     * attributes, without re-syncing them to its list.
     */
    public InvoicePack getInvoicePack() {
        return invoicePack;
    }

    public void setInvoicePack(InvoicePack invoicePack) {
        this.invoicePack = invoicePack;
    }
}
