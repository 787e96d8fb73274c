/*
 * Maps one row of TURNKEY_MESSAGE_LOG through JPA, keyed by SEQNO plus SUBSEQNO through the nested
 * Key @IdClass. Each row records a message's identifiers, type codes, sending and receiving party
 * and routing ids, timestamp, character count, status and direction, all kept as Strings that
 * default to empty. clone produces a separate entity with the same field values, and
 * toFormatString renders a subset of them as one line of text. The same SEQNO and SUBSEQNO columns
 * also appear in the detail table, which adds TASK to its key.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Index;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * The UUID index leads with UUID and adds MESSAGE_DTS, so queries that filter by UUID and then
 * order or range on MESSAGE_DTS can use it, while INDEX1 serves queries on MESSAGE_DTS alone.
 */
@Entity
@IdClass(TurnkeyMessageLogEntity.Key.class)
@Table(name="TURNKEY_MESSAGE_LOG",
indexes = { 
		@Index(name = "TURNKEY_MESSAGE_LOG_UUID_IDX",    columnList = "UUID, MESSAGE_DTS"),
		@Index(name = "TURNKEY_MESSAGE_LOG_INDEX1",      columnList = "MESSAGE_DTS"),
})
public class TurnkeyMessageLogEntity  implements Cloneable {
	@Id @Column(name="SEQNO",             length=8 )                           private String seqNo = "";
	@Id @Column(name="SUBSEQNO",          length=5 )                           private String subSeqNo = "";
	@Column(name="UUID",                  length=40 )                          private String uuid = "";
	@Column(name="MESSAGE_TYPE",          length=10 )                          private String messageType = "";
	@Column(name="CATEGORY_TYPE",         length=5 )                           private String categoryType = "";
	@Column(name="PROCESS_TYPE",          length=10 )                          private String processType = "";
	@Column(name="FROM_PARTY_ID",         length=10 )                          private String fromPartyId = "";
	@Column(name="TO_PARTY_ID",           length=10 )                          private String toPartyId = "";
	@Column(name="MESSAGE_DTS",           length=17 )                          private String messageDts = "";
	@Column(name="CHARACTER_COUNT",       length=10 )                          private String characterCount = "";
	@Column(name="STATUS",                length=5 )                           private String status = "";
	// IN_OUT_BOUND is one character wide, so any direction code written here must fit in a single
	// character.
	@Column(name="IN_OUT_BOUND",          length=1 )                           private String inOutBound = "";
	@Column(name="FROM_ROUTING_ID",       length=39 )                          private String fromRoutingId = "";
	@Column(name="TO_ROUTING_ID",         length=39 )                          private String toRoutingId = "";
	@Column(name="INVOICE_IDENTIFIER",    length=30 )                          private String invoiceIdentifier = "";

	@Override
	public Object clone() {
		try {
			TurnkeyMessageLogEntity msgLog = (TurnkeyMessageLogEntity) super.clone();  // clone하면 deep copy가 되지 않는다.
			// super.clone already copied every field; these fifteen assignments copy the same
			// String references again, one per column, which changes nothing because Strings are
			// immutable. The copy keeps the original's seqNo and subSeqNo, so saving it unchanged
			// addresses the same row.
			msgLog.categoryType      = this.categoryType;
			msgLog.characterCount    = this.characterCount;
			msgLog.fromPartyId       = this.fromPartyId;
			msgLog.fromRoutingId     = this.fromRoutingId;
			msgLog.inOutBound        = this.inOutBound;
			msgLog.invoiceIdentifier = this.invoiceIdentifier;
			msgLog.messageDts        = this.messageDts;
			msgLog.messageType       = this.messageType;
			msgLog.processType       = this.processType;
			msgLog.seqNo             = this.seqNo;
			msgLog.status            = this.status;
			msgLog.subSeqNo          = this.subSeqNo;
			msgLog.toPartyId         = this.toPartyId;
			msgLog.toRoutingId       = this.toRoutingId;
			msgLog.uuid              = this.uuid;
			return msgLog;
		} catch (CloneNotSupportedException e) {
			// On CloneNotSupportedException the caller gets a blank entity with every field empty,
			// not null and not a copy.
			return new TurnkeyMessageLogEntity();
		}
	}

	// Joins eight fields in a fixed order; party ids, routing ids, character count, status and
	// direction are left out. Example: seqNo 00000012 and subSeqNo 00001 give text that begins
	// "seqNo :00000012, subSeqNo :00001, uuid :".
	public String toFormatString() {
		return String.format("seqNo :%s, subSeqNo :%s, uuid :%s, messageType :%s, categoryType :%s, processType :%s, messageDts :%s, invoiceIdentifier :%s",
				seqNo, subSeqNo, uuid, messageType, categoryType, processType, messageDts, invoiceIdentifier);
	}

	
	// Composite key for @IdClass; its field names and types must match the entity's two @Id
	// fields.
	public static class Key implements Serializable {
		private static final long serialVersionUID = 1L;

		private String       seqNo = "";
		private String       subSeqNo = "";
		
		public Key() {}
		/**
		 * Takes seqNo first and subSeqNo second; both are Strings, so swapped arguments still
		 * compile.
		 */
		public Key(String _seqNo, String _subSeqNo) {
			this();
			this.seqNo = _seqNo;
			this.subSeqNo = _subSeqNo;
		}
		public String getSeqNo() {  return seqNo;  }				public void setSeqNo(String seqNo) {  this.seqNo = seqNo; }
		public String getSubSeqNo() {  return subSeqNo;  }			public void setSubSeqNo(String subSeqNo) {  this.subSeqNo = subSeqNo; }
	}; // Key

	public String getSeqNo() {  return seqNo;  }
	public String getSubSeqNo() {  return subSeqNo;  }
	public String getUuid() {  return uuid;  }
	public String getMessageType() {  return messageType;  }
	public String getCategoryType() {  return categoryType;  }
	public String getProcessType() {  return processType;  }
	public String getFromPartyId() {  return fromPartyId;  }
	public String getToPartyId() {  return toPartyId;  }
	public String getMessageDts() {  return messageDts;  }
	public String getCharacterCount() {  return characterCount;  }
	public String getStatus() {  return status;  }
	public String getInOutBound() {  return inOutBound;  }
	public String getFromRoutingId() {  return fromRoutingId;  }
	public String getToRoutingId() {  return toRoutingId;  }
	public String getInvoiceIdentifier() {  return invoiceIdentifier;  }
	
	public void setSeqNo(String seqNo) {  this.seqNo = seqNo; }
	public void setSubSeqNo(String subSeqNo) {  this.subSeqNo = subSeqNo; }
	public void setUuid(String uuid) {  this.uuid = uuid; }
	public void setMessageType(String messageType) {  this.messageType = messageType; }
	public void setCategoryType(String categoryType) {  this.categoryType = categoryType; }
	public void setProcessType(String processType) {  this.processType = processType; }
	public void setFromPartyId(String fromPartyId) {  this.fromPartyId = fromPartyId; }
	public void setToPartyId(String toPartyId) {  this.toPartyId = toPartyId; }
	public void setMessageDts(String messageDts) {  this.messageDts = messageDts; }
	public void setCharacterCount(String characterCount) {  this.characterCount = characterCount; }
	public void setStatus(String status) {  this.status = status; }
	public void setInOutBound(String inOutBound) {  this.inOutBound = inOutBound; }
	public void setFromRoutingId(String fromRoutingId) {  this.fromRoutingId = fromRoutingId; }
	public void setToRoutingId(String toRoutingId) {  this.toRoutingId = toRoutingId; }
	public void setInvoiceIdentifier(String invoiceIdentifier) {  this.invoiceIdentifier = invoiceIdentifier; }
}
