/*
 * Lombok @Data counter set for one storage report row: four platform counts and five tky counts,
 * all starting at zero. The counts grow through the add methods one row at a time, or through
 * addTotal when rows are merged into a total. getMessage then formats all nine counts as text.
 * @AllArgsConstructor takes the nine ints in field declaration order.
 */
package gov.zenlalix.einvoice.tky.report.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class StorageReportDTO {
	// platform (PLA)
	private int platformSigS=0;
	private int platformSigE=0;
	private int platformMigS=0;
	private int platformMigE=0;

	// tky
	private int tkySigTrans=0;
	private int tkySigS=0;
	private int tkySigE=0;
	private int tkyMigS=0;
	private int tkyMigE=0;
	
    /**
     * Adds all nine counters field by field and leaves row unchanged.
     */
    public void addTotal(StorageReportDTO row) {
        platformSigS += row.getPlatformSigS();
        platformSigE += row.getPlatformSigE();
        platformMigS += row.getPlatformMigS();
        platformMigE += row.getPlatformMigE();
    	
        tkySigTrans += row.getTkySigTrans();
        tkySigS += row.getTkySigS();
        tkySigE += row.getTkySigE();
        tkyMigS += row.getTkyMigS();
        tkyMigE += row.getTkyMigE();
    }
    /**
     * The two SigS/SigE platform adders raise their count by exactly one, while every other adder
     * adds the amount passed in.
     */
    public void addPlatformSigS() {
        platformSigS++;
    }
    public void addPlatformSigE() {
        platformSigE ++;
    }
    public void addPlatformMigS(int platformMigS) {
        this.platformMigS += platformMigS;
    }
    public void addPlatformMigE(int platformMigE) {
        this.platformMigE += platformMigE;
    }
    public void addTkyTrans(int tkySigTrans) {
        this.tkySigTrans += tkySigTrans;
    }
    public void addTkySigS(int tkySigS) {
        this.tkySigS += tkySigS;
    }
    public void addTkySigE(int tkySigE) {
        this.tkySigE += tkySigE;
    }
    public void addTkyMigS(int tkyMigS) {
        this.tkyMigS += tkyMigS;
    }
    public void addTkyMigE(int tkyMigE) {
        this.tkyMigE += tkyMigE;
    }
    
	/**
	 * Prints the platform four first and then the tky five, so the repeated SIGS to MIGE labels
	 * are told apart only by their position in the string.
	 */
	public String getMessage() {
			return String.format("SIGS: %s, SIGE: %s, MIGS: %s, MIGE: %s, TRNAS: %s, SIGS: %s, SIGE: %s, MIGS: %s, MIGE: %s",
			platformSigS, platformSigE, platformMigS, platformMigE, tkySigTrans, tkySigS, tkySigE, tkyMigS, tkyMigE
		);
	}

}
