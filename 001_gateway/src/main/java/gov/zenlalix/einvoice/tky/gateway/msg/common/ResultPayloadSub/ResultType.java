package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

/*
　	<xs:complexType name="ResultType">
  <xs:sequence>
    <xs:element name="Total" type="ResultDetailType">
			<xs:annotation>
			<xs:documentation>總計</xs:documentation>
		</xs:annotation>
	</xs:element>
    <xs:element name="Good" type="ResultDetailType">
			<xs:annotation>
			<xs:documentation>接收成功電子發票<明細></xs:documentation>
		</xs:annotation>
	</xs:element>
    <xs:element name="Failed" type="ResultDetailType">
			<xs:annotation>
			<xs:documentation>接收失敗電子發票<明細></xs:documentation>
		</xs:annotation>
	</xs:element>
  </xs:sequence>
 </xs:complexType>
 */
public class ResultType {
    /**
     * Total, Good and Failed are separate wrappers. Nothing here keeps Total equal to Good plus
     * Failed, so a caller that needs this must check it. Each wrapper, and the detail object
     * inside it, may be null.
     */
    private ResultDetailWrapper total;
    private ResultDetailWrapper good;
    private ResultDetailWrapper failed;

    /**
     * @return the total
     */
    public ResultDetailWrapper getTotal() {
        return total;
    }

    /**
     * @return the good
     */
    public ResultDetailWrapper getGood() {
        return good;
    }

    /**
     * @return the failed
     */
    public ResultDetailWrapper getFailed() {
        return failed;
    }

    /**
     * @param total the total to set
     */
    public void setTotal(ResultDetailWrapper total) {
        this.total = total;
    }

    /**
     * @param good the good to set
     */
    public void setGood(ResultDetailWrapper good) {
        this.good = good;
    }

    /**
     * @param failed the failed to set
     */
    public void setFailed(ResultDetailWrapper failed) {
        this.failed = failed;
    }
}
