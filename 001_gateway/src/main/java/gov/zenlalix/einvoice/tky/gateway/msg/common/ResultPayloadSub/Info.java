package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * Info 內容
 *
 * <xs:element name="Info">
 <xs:annotation>
 <xs:documentation>相關訊息</xs:documentation>
 </xs:annotation>
 <xs:complexType>
 <xs:sequence>
 <xs:element name="Code" type="xs:string">
 <xs:annotation>
 <xs:documentation>代碼</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Description" type="xs:string">
 <xs:annotation>
 <xs:documentation>簡要說明</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Parameter0" type="xs:string">
 <xs:annotation>
 <xs:documentation>附加訊息1</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Parameter1" type="xs:string">
 <xs:annotation>
 <xs:documentation>附加訊息2</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Parameter2" type="xs:string">
 <xs:annotation>
 <xs:documentation>附加訊息3</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Parameter3" type="xs:string">
 <xs:annotation>
 <xs:documentation>附加訊息4</xs:documentation>
 </xs:annotation>
 </xs:element>
 <xs:element name="Parameter4" type="xs:string">
 <xs:annotation>
 <xs:documentation>附加訊息5</xs:documentation>
 </xs:annotation>
 </xs:element>
 </xs:sequence>
 </xs:complexType>
 </xs:element>
 */
@XmlType(name = "Info", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlRootElement(name = "Info", namespace = "urn:GEINV:ProcessResult:3.0")
@XmlAccessorType(XmlAccessType.FIELD)
public class Info {

    /**
     * Every element of this class is bound in the ProcessResult 3.0 namespace. If a document puts
     * Code or any Parameter in another namespace, JAXB skips that element and the field stays
     * null.
     */
    @XmlElement(name = "Code", namespace = "urn:GEINV:ProcessResult:3.0")
    private String code;

    /**
     * Description is a plain xs:string, and nothing here checks it against Code.
     */
    @XmlElement(name = "Description", namespace = "urn:GEINV:ProcessResult:3.0")
    private String description;

    /**
     * Parameter0 to Parameter4 are five fixed slots, not a list, so there is nowhere to keep a
     * sixth value. Keep the element names in step with the schema, which numbers them from 0 while
     * its documentation counts from 1.
     */
    @XmlElement(name = "Parameter0", namespace = "urn:GEINV:ProcessResult:3.0")
    private String parameter0;

    @XmlElement(name = "Parameter1", namespace = "urn:GEINV:ProcessResult:3.0")
    private String parameter1;

    @XmlElement(name = "Parameter2", namespace = "urn:GEINV:ProcessResult:3.0")
    private String parameter2;

    @XmlElement(name = "Parameter3", namespace = "urn:GEINV:ProcessResult:3.0")
    private String parameter3;

    @XmlElement(name = "Parameter4", namespace = "urn:GEINV:ProcessResult:3.0")
    private String parameter4;

    /**
     * @return the code
     */
    public String getCode() {
        // The getters return fields as stored. Any element that was absent from the XML, or was
        // never set, comes back null.
        return code;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the parameter0
     */
    public String getParameter0() {
        return parameter0;
    }

    /**
     * @return the parameter1
     */
    public String getParameter1() {
        return parameter1;
    }

    /**
     * @return the parameter2
     */
    public String getParameter2() {
        return parameter2;
    }

    /**
     * @return the parameter3
     */
    public String getParameter3() {
        return parameter3;
    }

    /**
     * @return the parameter4
     */
    public String getParameter4() {
        return parameter4;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param parameter0 the parameter0 to set
     */
    public void setParameter0(String parameter0) {
        this.parameter0 = parameter0;
    }

    /**
     * @param parameter1 the parameter1 to set
     */
    public void setParameter1(String parameter1) {
        this.parameter1 = parameter1;
    }

    /**
     * @param parameter2 the parameter2 to set
     */
    public void setParameter2(String parameter2) {
        this.parameter2 = parameter2;
    }

    /**
     * @param parameter3 the parameter3 to set
     */
    public void setParameter3(String parameter3) {
        this.parameter3 = parameter3;
    }

    /**
     * @param parameter4 the parameter4 to set
     */
    public void setParameter4(String parameter4) {
        this.parameter4 = parameter4;
    }

    /**
     * Joins the non-blank parameters in order 0 to 4 with "$$=" between them; null and blank ones
     * are skipped without leaving a gap. Example: parameter0 "A" and parameter2 "B" give "A$$=B".
     * With none set it returns an empty string.
     */
    public String toCommaParameterString() {
        StringBuilder result = new StringBuilder();

        if (parameter0 != null && !parameter0.isBlank()) {
            result.append(parameter0).append("$$=");
        }
        if (parameter1 != null && !parameter1.isBlank()) {
            result.append(parameter1).append("$$=");
        }
        if (parameter2 != null && !parameter2.isBlank()) {
            result.append(parameter2).append("$$=");
        }
        if (parameter3 != null && !parameter3.isBlank()) {
            result.append(parameter3).append("$$=");
        }
        if (parameter4 != null && !parameter4.isBlank()) {
            result.append(parameter4).append("$$=");
        }

        // Drops the trailing separator; 3 is the length of "$$=", so the two must change together.
        // The guard keeps delete off an empty builder.
        if (result.length() > 0) {
            result.delete(result.length() - 3, result.length());
        }

        return result.toString();
    }
}
