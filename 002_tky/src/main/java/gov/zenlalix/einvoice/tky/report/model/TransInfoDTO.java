/*
 * Holds a ban and routingId string pair, both empty unless set; Lombok @Data generates the
 * accessors, equals, hashCode and toString.
 */
package gov.zenlalix.einvoice.tky.report.model;

import lombok.Data;

@Data
public class TransInfoDTO {
    private String ban = "";
    private String routingId = "";

    public TransInfoDTO() {
    }

    public TransInfoDTO(String ban, String routingId) {
        this.ban = ban;
        this.routingId = routingId;
    }

}
