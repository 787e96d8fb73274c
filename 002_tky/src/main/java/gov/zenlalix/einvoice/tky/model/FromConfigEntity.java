/*
 * Maps one row of the FROM_CONFIG table, keyed by PARTY_ID, with every column held as a String.
 * Persistence code reads and writes the fields through the getters and setters. The transport
 * password is kept in whatever form its setter receives, because nothing in this class encrypts or
 * decrypts it.
 */
package gov.zenlalix.einvoice.tky.model;

import gov.zenlalix.einvoice.tky.util.EncryptUtil;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * the entity of FROM_CONFIG
 *
 */
@Entity
@Table(name = "FROM_CONFIG")
public class FromConfigEntity {
    @Column(name = "TRANSPORT_ID", length = 10)
    private String transportId;

    /**
     * Starts as EncryptUtil.getDefStr() in the no-argument constructor rather than an empty
     * string.
     */
    @Column(name = "TRANSPORT_PASSWORD", length = 45)
    private String transportPassword;

    /**
     * PARTY_ID is the sole primary key, so each party id may appear in only one row.
     */
    @Id
    @Column(name = "PARTY_ID", length = 10)
    private String partyId;

    @Column(name = "PARTY_DESCRIPTION", length = 200)
    private String partyDescription;

    @Column(name = "ROUTING_ID", length = 39)
    private String routingId;

    @Column(name = "ROUTING_DESCRIPTION", length = 200)
    private String routingDescription;

    @Column(name = "SIGN_ID", length = 4)
    private String signId;

    @Column(name = "SUBSTITUTE_PARTY_ID", length = 10)
    private String substitutePartyId;

    /**
     * Used by the persistence provider and for new rows: every column starts as an empty string
     * except the password, which takes the EncryptUtil default.
     */
    public FromConfigEntity() {
        this.transportId = "";
        this.transportPassword = EncryptUtil.getDefStr();
        this.partyId = "";
        this.partyDescription = "";
        this.routingId = "";
        this.routingDescription = "";
        this.signId = "";
        this.substitutePartyId = "";
    }

    /**
     * Sets only the six given columns. transportPassword and routingDescription are not assigned
     * here, so they stay at Java's default of null until their setters are called.
     */
    public FromConfigEntity(String _partyId, String _partyDescription, String _routingId, String _signId,
            String _substitutePartyId, String _transportId) {

        this.partyId = _partyId;
        this.partyDescription = _partyDescription;
        this.routingId = _routingId;
        this.signId = _signId;
        this.substitutePartyId = _substitutePartyId;
        this.transportId = _transportId;
    }

    public String getTransportId() {
        return this.transportId;
    }

    public String getTransportPassword() {
        return this.transportPassword;
    }

    public String getPartyId() {
        return this.partyId;
    }

    public String getPartyDescription() {
        return this.partyDescription;
    }

    public String getRoutingId() {
        return this.routingId;
    }

    public String getRoutingDescription() {
        return this.routingDescription;
    }

    public String getSignId() {
        return this.signId;
    }

    public String getSubstitutePartyId() {
        return this.substitutePartyId;
    }

    public void setTransportId(String transportId) {
        this.transportId = transportId;
    }

    public void setTransportPassword(String transportPassword) {
        this.transportPassword = transportPassword;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyDescription(String partyDescription) {
        this.partyDescription = partyDescription;
    }

    public void setRoutingId(String routingId) {
        this.routingId = routingId;
    }

    public void setRoutingDescription(String routingDescription) {
        this.routingDescription = routingDescription;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public void setSubstitutePartyId(String substitutePartyId) {
        this.substitutePartyId = substitutePartyId;
    }

}
