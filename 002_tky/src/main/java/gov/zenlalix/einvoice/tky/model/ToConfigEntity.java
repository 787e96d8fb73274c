/*
 * Maps TO_CONFIG rows, keyed by the pair of PARTY_ID and FROM_PARTY_ID through the nested Key id
 * class. The same party id may appear in several rows, one for each from-party id, and each row
 * carries a description, a routing id and a routing description. Every field starts as an empty
 * string, so a new instance has no nulls until a setter passes one in.
 */
package gov.zenlalix.einvoice.tky.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.IdClass;
import jakarta.persistence.Table;

import java.io.Serializable;

/**
 * the entity of TO_CONFIG
 *
 */
@Entity
@Table(name = "TO_CONFIG")
@IdClass(ToConfigEntity.Key.class)
public class ToConfigEntity {

    @Id
    @Column(name = "PARTY_ID", length = 10)
    private String partyId = "";

    @Column(name = "PARTY_DESCRIPTION", length = 200)
    private String partyDescription = "";

    /**
     * Column of 39 characters, the same size as ROUTING_ID in FROM_CONFIG.
     */
    @Column(name = "ROUTING_ID", length = 39)
    private String routingId = "";

    @Column(name = "ROUTING_DESCRIPTION", length = 200)
    private String routingDescription = "";

    /**
     * Second half of the composite key, matching Key.fromPartyId.
     */
    @Id
    @Column(name = "FROM_PARTY_ID", length = 10)
    private String fromPartyId = "";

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

    public String getFromPartyId() {
        return this.fromPartyId;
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

    public void setFromPartyId(String fromPartyId) {
        this.fromPartyId = fromPartyId;
    }

    public static class Key implements Serializable {
        private static final long serialVersionUID = 1L;

        private String partyId = "";
        private String fromPartyId = "";

        public Key() {
            // for Hibernate usage
        }

        /**
         * Builds the key for a lookup by party id and from-party id, in that order.
         */
        public Key(String _partyId, String _fromPartyId) {
            this();
            this.partyId = _partyId;
            this.fromPartyId = _fromPartyId;
        }

        public String getPartyId() {
            return partyId;
        }

        public String getFromPartyId() {
            return fromPartyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public void setFromPartyId(String fromPartyId) {
            this.fromPartyId = fromPartyId;
        }

    }

}
