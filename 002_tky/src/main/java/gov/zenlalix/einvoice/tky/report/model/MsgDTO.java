/*
 * Lombok @Data row of total, good and fail counts for one category, message type and id, with
 * optional failure details.
 */
package gov.zenlalix.einvoice.tky.report.model;

import java.util.List;

import lombok.Data;

@Data
public class MsgDTO {
	
	private String category;
	private String messageType;
	private String id;
	private int total=0;
	private int good=0;
	private int fail;
	private List<FailInvsDTO> failInvsList;
	/**
	 * Adds only the three counts from row; category, type, id and failure list stay as they are,
	 * which suits building a running total row.
	 */
	public void addTotal(MsgDTO row) {
		total += row.getTotal();
		good += row.getGood();
		fail += row.getFail();
	}
	public MsgDTO() {
	}
	public MsgDTO(String category, String messageType, String id, int total, int good, int fail,
			List<FailInvsDTO> failInvsList) {
		super();
		this.category = category;
		this.messageType = messageType;
		this.id = id;
		this.total = total;
		this.good = good;
		this.fail = fail;
		this.failInvsList = failInvsList;
	}

}
