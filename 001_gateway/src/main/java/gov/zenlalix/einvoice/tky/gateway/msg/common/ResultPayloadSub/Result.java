package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

import java.util.List;

/**
 * Result 內容
 * 
 * <xs:element name="Result">
 <xs:annotation>
 <xs:documentation>處理結果</xs:documentation>
 </xs:annotation>
 <xs:complexType>
 <xs:sequence>
 <xs:element ref="Info"/>
 </xs:sequence>
 </xs:complexType>
 </xs:element>
 */
@XmlType(name = "Result", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlRootElement(name = "Result", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Result {

    /**
     * The schema shows a single Info, but the List binding accepts every repeated Info element, in
     * document order. The getter returns the list itself, which is null until it is set or filled.
     */
    @XmlElement(name = "Info", namespace = "urn:GEINV:ProcessResult:3.0")
    private List<Info> info;

    /**
     * @return the info
     */
    public List<Info> getInfo() {
        return info;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(List<Info> info) {
        this.info = info;
    }
}
