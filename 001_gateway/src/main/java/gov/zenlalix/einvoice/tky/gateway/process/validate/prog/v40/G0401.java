/*
 * Validates a v40 G0401 payload and returns the first failed rule: "7014" for a null or foreign
 * payload, "7001" with a message for field errors, and "0" when all checks pass. The checks run in
 * order: a cross-listed seller with a non-consumer buyer first, then the AllowanceType "1" buyer
 * rules, Amount, AllowanceDate, Details, and finally each product item.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class G0401 {
	private static final Logger log = LoggerFactory.getLogger(G0401.class);

	public G0401() {
	}

	public static ValidateResult validate(EINVPayload msg) {
		if (msg == null || !(msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401)) {
			return new ValidateResult("7014", null);
		} else {
			gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401 payload = (gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401) msg;
			Set<String> CBSet = msg.getCrossList();
			if (!ValidateFile.isConsumer(payload.getMain().getBuyer().getIdentifier())) {
				// **B2B
				if (CBSet.contains(payload.getMain().getSeller().getIdentifier())) {
					return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
				}

			}
			// AllowanceType "1" requires a buyer that isConsumer rejects. The buyer's own
			// identifier is then looked up in the cross list, unlike the seller lookup above.
			if ("1".equals(payload.getMain().getAllowanceType())) {
				if (ValidateFile.isConsumer(payload.getMain().getBuyer().getIdentifier())) {// 消费者
					return new ValidateResult("7001", "\"Buyer Identifier\" should be a company BAN, illegal BuyerIdentifier:", null);
				}
				if (CBSet.contains(payload.getMain().getBuyer().getIdentifier())) {
					return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload B2B  Electronic Invoice.", null);
				}
			}
			if (payload.getAmount() == null) {
				return new ValidateResult("7001", "AmountType is null", null);
			}
			// AllowanceDate is the only Main field this method requires to be present.
			if (payload.getMain() != null) {
				if (payload.getMain().getAllowanceDate() == null) {
					return new ValidateResult("7001", "\"AllowanceDate\" is invalid!", null);
				}
			}
			if (payload.getDetails() == null) {
				return new ValidateResult("7001", "Details is null", null);
			}
			if (payload.getDetails().getProductItemList() == null) {
				return new ValidateResult("7001", "ProductItemList is null", null);
			}
			if (payload.getDetails().getProductItemList().size() == 0) {
				return new ValidateResult("7001", "ProductItemList size is 0", null);
			} else {
				// Each item must carry OriginalInvoiceDate. The first item without one stops the
				// loop, and its OriginalInvoiceNumber is put into the message to point at the
				// item.
				for (ProductItem item : payload.getDetails().getProductItemList()) {
					if (item.getOriginalInvoiceDate() == null) {
						return new ValidateResult("7001", "\"OriginalInvoiceDate\" is invalid! [OriginalInvoiceNumber:" + item.getOriginalInvoiceNumber() + "]", null);
					}
				}
			}
			return new ValidateResult("0", null);
		}
	}

}
