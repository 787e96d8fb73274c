package gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResultSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 <xs:complexType name="InfoType">
 <xs:sequence>
 <xs:element name="Id" type="xs:string">
 <xs:annotation>
 <xs:documentation>資料代號</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Size" type="xs:string">
 <xs:annotation>
 <xs:documentation>資料大小</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="MessageType" type="xs:string">
 <xs:annotation>
 <xs:documentation>訊息類型</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Service" type="xs:string">
 <xs:annotation>
 <xs:documentation>服務代號</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Action" type="xs:string">
 <xs:annotation>
 <xs:documentation>服務動作</xs:documentation>
 </xs:annotation>
 </xs:element>
 </xs:sequence>
 </xs:complexType>
 */

/**
 * 電子發票介接服務通訊-標頭檔 內容
 *
 */
@XmlType(name = "InfoType", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlRootElement(name = "InfoType", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class InfoType {
    /**
     * Id, Size, MessageType, Service and Action are all kept as the strings read from the XML. No
     * field is parsed or validated here.
     */
    @XmlElement(name = "Id", namespace = "urn:GEINV:ProcessResult:3.0")
    private String id;

    /**
     * Size is a string, not a number. A caller that needs a length must parse it and must handle
     * null or non-numeric text.
     */
    @XmlElement(name = "Size", namespace = "urn:GEINV:ProcessResult:3.0")
    private String size;
	
    /**
     * MessageType, Service and Action have no enumeration here. Any string is accepted on read and
     * is written out unchanged.
     */
    @XmlElement(name = "MessageType", namespace = "urn:GEINV:ProcessResult:3.0")
    private String messageType;
	
    @XmlElement(name = "Service", namespace = "urn:GEINV:ProcessResult:3.0")
    private String service;
	
    @XmlElement(name = "Action", namespace = "urn:GEINV:ProcessResult:3.0")
    private String action;

    /**
     * @return the id
     */
    public String getId() {
        return id;
    }

    /**
     * @return the size
     */
    public String getSize() {
        return size;
    }

    /**
     * @return the messageType
     */
    public String getMessageType() {
        return messageType;
    }

    /**
     * @return the service
     */
    public String getService() {
        return service;
    }

    /**
     * @return the action
     */
    public String getAction() {
        return action;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param size the size to set
     */
    public void setSize(String size) {
        this.size = size;
    }

    /**
     * @param messageType the messageType to set
     */
    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * @param service the service to set
     */
    public void setService(String service) {
        this.service = service;
    }

    /**
     * @param action the action to set
     */
    public void setAction(String action) {
        this.action = action;
    }
}
