package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

/*
　	<xs:group name="ResultDetail">
  <xs:sequence>
    <xs:element name="Count" type="xs:string">
			<xs:annotation>
			<xs:documentation>數量</xs:documentation>
		</xs:annotation>
	</xs:element>
    <xs:element ref="invoice:Invoices">
			<xs:annotation>
			<xs:documentation>電子發票清單</xs:documentation>
		</xs:annotation>
	</xs:element>
  </xs:sequence>
 </xs:group>
 */
public class ResultDetailWrapper {
    /**
     * All Count and invoice accessors delegate to this object. Until setResultDetailType is
     * called, the getters return null and the setters silently discard their argument, so set the
     * detail object first.
     */
    private ResultDetailType resultDetailType;

    public String getCount() {
        return null != resultDetailType ? resultDetailType.getCount() : null;
    }

    public void setCount(String count) {
        if (null != resultDetailType) {
            this.resultDetailType.setCount(count);
        }
    }

    public InvoiceWrapper getInvoiceWrapper() {
        return null != resultDetailType ? resultDetailType.getInvoices() : null;
    }

    public void setInvoiceWrapper(InvoiceWrapper invoices) {
        if (null != resultDetailType) {
            this.resultDetailType.setInvoices(invoices);
        }
    }

    /**
     * This holds the group's Count and Invoices. Count stays a string and is never compared with
     * the number of invoices.
     */
    public static class ResultDetailType {
        private String count;
        private InvoiceWrapper invoices;

        /**
         * @return the count
         */
        public String getCount() {
            return count;
        }

        /**
         * @return the invoices
         */
        public InvoiceWrapper getInvoices() {
            return invoices;
        }

        /**
         * @param count the count to set
         */
        public void setCount(String count) {
            this.count = count;
        }

        /**
         * @param invoices the invoices to set
         */
        public void setInvoices(InvoiceWrapper invoices) {
            this.invoices = invoices;
        }
    }

    /**
     * @return the resultDetailType
     */
    public ResultDetailType getResultDetailType() {
        return resultDetailType;
    }

    /**
     * @param resultDetailType the resultDetailType to set
     */
    public void setResultDetailType(ResultDetailType resultDetailType) {
        this.resultDetailType = resultDetailType;
    }
}
