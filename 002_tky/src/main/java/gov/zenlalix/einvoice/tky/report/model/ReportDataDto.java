/*
 * Groups per-key storage counts and per-sender message rows, and can fold every message row into a
 * status-code tally.
 */
package gov.zenlalix.einvoice.tky.report.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class ReportDataDto {
	private TransInfoDTO from =  new TransInfoDTO();
	
	private Map<String,StorageReportDTO> storageData = new HashMap<>();
	private Map<TransInfoDTO,List<MsgDTO>> messageData = new HashMap<>();
	
	// Counts failures per error code and successes under "00000" into the given map
	public Map<String,Integer> getStatusErrorCode(Map<String,Integer> status) {
		for (List<MsgDTO> messages : messageData.values()) {
			for(MsgDTO message : messages) {
				// Each FailInvsDTO adds one to its own code, and the fail count itself is not
				// added, so failInvsList must be non-null whenever fail is positive.
				if(message.getFail()>0) {
					for(FailInvsDTO failInvs : message.getFailInvsList()) {
						String code = failInvs.getCode();
						if(status.containsKey(code)) {
							int count = status.get(code);
							status.put(code, ++count);
						}else {
							status.put(code, 1);
						}
					}
				}
				// Successes go under "00000" and are added as a bulk good count; for example, two
				// failures with code E1 and good=3 give {E1=2, 00000=3}.
				if(message.getGood()>0) {
					String code = "00000";
					if(status.containsKey(code)) {
						int count = status.get(code);
						status.put(code, count+message.getGood());
					}else {
						status.put(code, message.getGood());
					}
					
				}
			}
		}
		// The caller's map is updated in place and returned, so existing entries keep
		// accumulating.
		return status;
	}
	
	
	
}
