package gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502Sub;

import gov.zenlalix.einvoice.tky.gateway.msg.annotat.ChineseField;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlRootElement;

/**
 * Description: Cancel of E0502
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "Cancel", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
public class Cancel {

	/**
	 * Cancel date
	 */
	@XmlElement(name = "CancelDate", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String cancelDate;

	/**
	 * Cancel time
	 */
	@XmlElement(name = "CancelTime", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String cancelTime;

	/**
	 * 作廢原因
	 */
	@XmlElement(name = "CancelReason", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	private String cancelReason;

	/**
	 * Return tax document number
	 */
	@XmlElement(name = "ReturnTaxDocumentNumber", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	@ChineseField
	private String returnTaxDocumentNumber;

	/**
	 * 作廢註記
	 */
	@XmlElement(name = "CancelRemark", namespace = "urn:GEINV:eInvoiceMessage:E0502:3.2")
	@ChineseField
	private String cancelRemark;


	/**
	 * @return the cancelDate
	 */
	public String getCancelDate() {
		// Date and time are separate Strings and are not parsed here, so their format is whatever
		// the caller sets. This class has no @XmlType, unlike the E0401 and E0402 classes, so its
		// schema type name comes from JAXB defaults.
		return cancelDate;
	}

	/**
	 * @return the cancelTime
	 */
	public String getCancelTime() {
		return cancelTime;
	}

	/**
	 * @return the cancelReason
	 */
	public String getCancelReason() {
		return cancelReason;
	}

	/**
	 * @return the returnTaxDocumentNumber
	 */
	public String getReturnTaxDocumentNumber() {
		// Among the fields of Cancel, only returnTaxDocumentNumber and cancelRemark carry
		// @ChineseField.
		return returnTaxDocumentNumber;
	}

	/**
	 * @return the cancelRemark
	 */
	public String getCancelRemark() {
		return cancelRemark;
	}

	/**
	 * @param cancelDate the cancelDate to set
	 */
	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}

	/**
	 * @param cancelTime the cancelTime to set
	 */
	public void setCancelTime(String cancelTime) {
		this.cancelTime = cancelTime;
	}

	/**
	 * @param cancelReason the cancelReason to set
	 */
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * @param returnTaxDocumentNumber the returnTaxDocumentNumber to set
	 */
	public void setReturnTaxDocumentNumber(String returnTaxDocumentNumber) {
		this.returnTaxDocumentNumber = returnTaxDocumentNumber;
	}

	/**
	 * @param cancelRemark the cancelRemark to set
	 */
	public void setCancelRemark(String cancelRemark) {
		this.cancelRemark = cancelRemark;
	}
}
