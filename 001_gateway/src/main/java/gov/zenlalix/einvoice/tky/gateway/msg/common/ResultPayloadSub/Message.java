package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

/*
　	<xs:complexType name="Message">
  <xs:sequence>
    <xs:element name="Info" type="InfoType">
			<xs:annotation>
			<xs:documentation>電子發票介接服務通訊訊息-標頭檔</xs:documentation>
		</xs:annotation>
	</xs:element>
    <xs:element name="Payload" type="ResultType">
			<xs:annotation>
			<xs:documentation>電子發票開立通知/下傳結果通知/失敗資訊</xs:documentation>
		</xs:annotation>
	</xs:element>
  </xs:sequence>
 </xs:complexType>
 */
public class Message {
    /**
     * This class has no JAXB annotations and is a plain holder. The schema's Payload element of
     * type ResultType corresponds to the resultType field.
     */
    private InfoType info;
    /**
     * Both fields stay null until set.
     */
    private ResultType resultType;

    /**
     * @return the info
     */
    public InfoType getInfo() {
        return info;
    }

    /**
     * @return the resultType
     */
    public ResultType getResultType() {
        return resultType;
    }

    /**
     * @param info the info to set
     */
    public void setInfo(InfoType info) {
        this.info = info;
    }

    /**
     * @param resultType the resultType to set
     */
    public void setResultType(ResultType resultType) {
        this.resultType = resultType;
    }
}
