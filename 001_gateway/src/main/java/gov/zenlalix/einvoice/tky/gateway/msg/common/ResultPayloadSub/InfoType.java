/*
 * Maps an information block of process and summary result messages into five text fields: Id,
 * Size, MessageType, Service and Action. JAXB reads and writes the fields directly, so the field
 * names do not matter to the XML and only the element names in each annotation count. Every field
 * lists the same six namespaces, two for the GERCP result schemas and four for the GEINV ones, so
 * one class serves all of them.
 */
package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlElements;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * The schema type name and namespace given here are separate from the namespaces of the child
 * elements below; changing one leaves the others as they are.
 */
@XmlType(name = "InfoType", namespace = "urn:GEINV:Result")
@XmlRootElement(name = "InfoType")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoType {

        /**
         * An Id element in any of the six namespaces sets this field; if none appears it stays
         * null. Supporting another schema version means adding one more entry here and in each
         * sibling field, otherwise that version's elements are skipped as unknown on unmarshal.
         */
        @XmlElements(
                value = {
                        @XmlElement(name = "Id", namespace = "urn:GERCP:ProcessResult:1.0"),
                        @XmlElement(name = "Id", namespace = "urn:GERCP:SummaryResult:1.0"),

                        @XmlElement(name = "Id", namespace = "urn:GEINV:ProcessResult:3.0"),
                        @XmlElement(name = "Id", namespace = "urn:GEINV:ProcessResult:4.0"),
                        @XmlElement(name = "Id", namespace = "urn:GEINV:SummaryResult:3.0"),
                        @XmlElement(name = "Id", namespace = "urn:GEINV:SummaryResult:4.0")
                }
        )
        private String Id;

        /**
         * Size is kept as the raw text of the element; nothing here parses or checks it as a
         * number, so a value such as "12" stays the string "12" for callers to convert.
         */
        @XmlElements
                (
                value = {
                        @XmlElement(name = "Size", namespace = "urn:GERCP:ProcessResult:1.0"),
                        @XmlElement(name = "Size", namespace = "urn:GERCP:SummaryResult:1.0"),

                        @XmlElement(name = "Size", namespace = "urn:GEINV:ProcessResult:3.0"),
                        @XmlElement(name = "Size", namespace = "urn:GEINV:ProcessResult:4.0"),
                        @XmlElement(name = "Size", namespace = "urn:GEINV:SummaryResult:3.0"),
                        @XmlElement(name = "Size", namespace = "urn:GEINV:SummaryResult:4.0")
                }
        )
        private String Size;

        /**
         * MessageType, Service and Action follow the same six-namespace pattern as Id.
         */
        @XmlElements(
                value = {
                        @XmlElement(name = "MessageType", namespace = "urn:GERCP:ProcessResult:1.0"),
                        @XmlElement(name = "MessageType", namespace = "urn:GERCP:SummaryResult:1.0"),

                        @XmlElement(name = "MessageType", namespace = "urn:GEINV:ProcessResult:3.0"),
                        @XmlElement(name = "MessageType", namespace = "urn:GEINV:ProcessResult:4.0"),
                        @XmlElement(name = "MessageType", namespace = "urn:GEINV:SummaryResult:3.0"),
                        @XmlElement(name = "MessageType", namespace = "urn:GEINV:SummaryResult:4.0")
                }
        )
        private String MessageType;

        @XmlElements(
                value = {
                        @XmlElement(name = "Service", namespace = "urn:GERCP:ProcessResult:1.0"),
                        @XmlElement(name = "Service", namespace = "urn:GERCP:SummaryResult:1.0"),

                        @XmlElement(name = "Service", namespace = "urn:GEINV:ProcessResult:3.0"),
                        @XmlElement(name = "Service", namespace = "urn:GEINV:ProcessResult:4.0"),
                        @XmlElement(name = "Service", namespace = "urn:GEINV:SummaryResult:3.0"),
                        @XmlElement(name = "Service", namespace = "urn:GEINV:SummaryResult:4.0")
                }
        )
        private String Service;

        @XmlElements(
                value = {
                        @XmlElement(name = "Action", namespace = "urn:GERCP:ProcessResult:1.0"),
                        @XmlElement(name = "Action", namespace = "urn:GERCP:SummaryResult:1.0"),

                        @XmlElement(name = "Action", namespace = "urn:GEINV:ProcessResult:3.0"),
                        @XmlElement(name = "Action", namespace = "urn:GEINV:ProcessResult:4.0"),
                        @XmlElement(name = "Action", namespace = "urn:GEINV:SummaryResult:3.0"),
                        @XmlElement(name = "Action", namespace = "urn:GEINV:SummaryResult:4.0")
                }
        )
        private String Action;

        /**
         * Getters hand back the stored strings, which are null when the element was missing.
         */
        public String getId() {return Id;}
        public String getSize() {return Size;}
        public String getMessageType() {return MessageType;}
        public String getService() {return Service;}
        public String getAction() {return Action;}

        /**
         * Setters store values unchecked; a null leaves that element out when the object is
         * marshalled.
         */
        public void setId(String Id) {this.Id = Id;}
        public void setSize(String size) {this.Size = size;}
        public void setMessageType(String messageType) {this.MessageType = messageType;}
        public void setService(String service) {this.Service = service;}
        public void setAction(String action) {this.Action = action;}

}
