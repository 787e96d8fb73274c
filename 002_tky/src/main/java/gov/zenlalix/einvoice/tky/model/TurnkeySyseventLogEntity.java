/*
 * Maps one row of TURNKEY_SYSEVENT_LOG through JPA, recording a system event with its party id,
 * the SEQNO and SUBSEQNO it relates to, an error code, a UUID, three information fields and six
 * message fields, all Strings that default to empty. The primary key is EVENTDTS alone, so two
 * events that share the same timestamp String identify the same row. The indexes on SEQNO with
 * SUBSEQNO and on UUID let events be found by the same values that key and index the message log
 * table. clone returns a field-by-field copy.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.Table;

@Entity
@Table(name="TURNKEY_SYSEVENT_LOG",
indexes = { 
		@Index(name = "TURNKEY_SYSEVENT_LOG_INDEX1",      columnList = "SEQNO, SUBSEQNO"),
		@Index(name = "TURNKEY_SYSEVENT_LOG_INDEX2",      columnList = "UUID"),
})
public class TurnkeySyseventLogEntity  implements Cloneable {
	// EVENTDTS is both the event time and the sole @Id, so each saved event needs a value that is
	// not already stored; the empty default collides with any other row left at that default.
	@Id @Column(name="EVENTDTS",          length=17 )                          private String eventDts = "";
	@Column(name="PARTY_ID",              length=10 )                          private String partyId = "";
	@Column(name="SEQNO",                 length=8 )                           private String seqNo = "";
	@Column(name="SUBSEQNO",              length=5 )                           private String subSeqNo = "";
	@Column(name="ERRORCODE",             length=4 )                           private String errorCode = "";
	@Column(name="UUID",                  length=40 )                          private String uuid = "";
	// Each of the three INFORMATION and six MESSAGE columns holds at most 100 characters, so
	// longer text does not fit in a single column.
	@Column(name="INFORMATION1",          length=100 )                         private String information1 = "";
	@Column(name="INFORMATION2",          length=100 )                         private String information2 = "";
	@Column(name="INFORMATION3",          length=100 )                         private String information3 = "";
	@Column(name="MESSAGE1",              length=100 )                         private String message1 = "";
	@Column(name="MESSAGE2",              length=100 )                         private String message2 = "";
	@Column(name="MESSAGE3",              length=100 )                         private String message3 = "";
	@Column(name="MESSAGE4",              length=100 )                         private String message4 = "";
	@Column(name="MESSAGE5",              length=100 )                         private String message5 = "";
	@Column(name="MESSAGE6",              length=100 )                         private String message6 = "";

	@Override
	public Object clone() {
		try {
			TurnkeySyseventLogEntity n = (TurnkeySyseventLogEntity) super.clone();  // clone하면 deep copy가 되지 않는다.
			// super.clone already copied all fifteen fields; these assignments repeat that with
			// the same immutable String references. The copy keeps the original's eventDts, so
			// saving it unchanged addresses the original's row.
			n.eventDts    = this.eventDts;
			n.partyId     = this.partyId;
			n.seqNo       = this.seqNo;
			n.subSeqNo    = this.subSeqNo;
			n.errorCode   = this.errorCode;
			n.uuid        = this.uuid;
			n.information1 = this.information1;
			n.information2 = this.information2;
			n.information3 = this.information3;
			n.message1     = this.message1;
			n.message2     = this.message2;
			n.message3     = this.message3;
			n.message4     = this.message4;
			n.message5     = this.message5;
			n.message6     = this.message6;
			return n;
		} catch (CloneNotSupportedException e) {
			// On CloneNotSupportedException the caller receives a blank entity with every field
			// empty, not a copy.
			return new TurnkeySyseventLogEntity();
		}
	}

	public String getEventDts() {  return eventDts;  }
	public String getPartyId() {  return partyId;  }
	public String getSeqNo() {  return seqNo;  }
	public String getSubSeqNo() {  return subSeqNo;  }
	public String getErrorCode() {  return errorCode;  }
	public String getUuid() {  return uuid;  }
	public String getInformation1() {  return information1;  }
	public String getInformation2() {  return information2;  }
	public String getInformation3() {  return information3;  }
	public String getMessage1() {  return message1;  }
	public String getMessage2() {  return message2;  }
	public String getMessage3() {  return message3;  }
	public String getMessage4() {  return message4;  }
	public String getMessage5() {  return message5;  }
	public String getMessage6() {  return message6;  }

	public void setEventDts(String eventDts) {  this.eventDts = eventDts; }
	public void setPartyId(String partyId) {  this.partyId = partyId; }
	public void setSeqNo(String seqNo) {  this.seqNo = seqNo; }
	public void setSubSeqNo(String subSeqNo) {  this.subSeqNo = subSeqNo; }
	public void setErrorCode(String errorCode) {  this.errorCode = errorCode; }
	public void setUuid(String uuid) {  this.uuid = uuid; }
	public void setInformation1(String information1) {  this.information1 = information1; }
	public void setInformation2(String information2) {  this.information2 = information2; }
	public void setInformation3(String information3) {  this.information3 = information3; }
	public void setMessage1(String message1) {  this.message1 = message1; }
	public void setMessage2(String message2) {  this.message2 = message2; }
	public void setMessage3(String message3) {  this.message3 = message3; }
	public void setMessage4(String message4) {  this.message4 = message4; }
	public void setMessage5(String message5) {  this.message5 = message5; }
	public void setMessage6(String message6) {  this.message6 = message6; }
}
