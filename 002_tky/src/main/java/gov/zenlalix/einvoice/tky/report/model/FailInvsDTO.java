/*
 * Lombok @Data record of one failed item: its sequence, value, date, error code and description,
 * all held as strings.
 */
package gov.zenlalix.einvoice.tky.report.model;

import lombok.Data;

@Data
public class FailInvsDTO {

    /**
     * This is the only constructor, because Lombok adds no no-arg constructor once one is written
     * explicitly.
     */
    public FailInvsDTO(String failInvsSeq, String failInvs, String failInvsDate, String code, String description) {
        super();
        this.failInvsSeq = failInvsSeq;
        this.failInvs = failInvs;
        this.failInvsDate = failInvsDate;
        this.code = code;
        this.description = description;
    }
    private String failInvsSeq;
    private String failInvs;
    private String failInvsDate;
    private String code;
    private String description;
}
