/*
 * Read-only entity over a subselect that joins seqNo and subSeqNo with a '|' into seqnos, which
 * serves as its id. @Synchronize makes Hibernate flush pending changes to
 * turnkey_message_log_detail before it runs this query.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import org.hibernate.annotations.Subselect;
import org.hibernate.annotations.Synchronize;

/**
 * select seqNo||'|'||subSeqNo as seqnos, status, task from turnkey_message_log_detail.
 */
@Entity
@Subselect("SELECT seqNo || '|' || subSeqNo AS seqnos, status, task FROM turnkey_message_log_detail ")
@Synchronize("turnkey_message_log_detail")
public class SeqNoPlusSubSeqNoEntity {
    @Id
    @Column(name = "SEQNOS")
    private String seqnos = "";

    @Column(name = "STATUS")
    private String status = "";

    @Column(name = "TASK")
    private String task = "";

}
