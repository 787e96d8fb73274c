/*
 * Converts a v3.2 A0101 payload into a new v3.1 object (toPreVersion) or a new v4.0 object
 * (toNextVersion), and reads the input without changing it. Both methods first check the input
 * with transAable and cast it. They then rebuild the target in three sections: Main (with its
 * seller and buyer role descriptions), Details (the product items) and Amount. A section missing
 * from the input is left unset in the output. Going down, most strings and numbers pass through
 * InvoiceUtil helpers with field-specific arguments, and coded fields are mapped through v3.1
 * enums. Going up, most values are copied directly.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.util.BuyerRemarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.util.CustomsClearanceMarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.util.InvoiceTypeEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Has no fields and only static methods, so calls share no state and need no instance.
 */
public class A0101Transformer {

	/**
	 * Returns code "4003" with a message and no payload when the input is null or not a v3.2
	 * A0101. Otherwise it returns code "0" with the new v3.1 object. Seller, buyer, Main, Details
	 * and Amount are each created only when the matching input part is non-null.
	 */
	public static TransformerResult toPreVersion(EINVPayload msg) {
		
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		// The cast cannot throw ClassCastException because transAable accepted the message above.
		A0101 v32 = (A0101)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101();
		Main v32Main = v32.getMain();
		if (v32Main != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Main v31Main = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Main();
			v31Main.setInvoiceNumber(v32Main.getInvoiceNumber());
			v31Main.setInvoiceDate(v32Main.getInvoiceDate());
			v31Main.setInvoiceTime(v32Main.getInvoiceTime());
			RoleDescription v32Seller = v32Main.getSeller();
			if (v32Seller != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.RoleDescription v31Seller = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.RoleDescription();
				// Each seller field goes through InvoiceUtil.getSubstring with its own numeric
				// argument (10 for identifier, 60 for name, 100 for address, and so on). The buyer
				// block below uses the same arguments, so the two blocks must be changed together.
				v31Seller.setIdentifier(InvoiceUtil.getSubstring(v32Seller.getIdentifier(), 10) );
				v31Seller.setName(InvoiceUtil.getSubstring(v32Seller.getName(), 60) );
				v31Seller.setAddress(InvoiceUtil.getSubstring(v32Seller.getAddress(), 100) );
				v31Seller.setPersonInCharge(InvoiceUtil.getSubstring(v32Seller.getPersonInCharge(), 12) );
				v31Seller.setTelephoneNumber(InvoiceUtil.getSubstring(v32Seller.getTelephoneNumber(), 15) );
				v31Seller.setFacsimileNumber(InvoiceUtil.getSubstring(v32Seller.getFacsimileNumber(), 15) );
				v31Seller.setEmailAddress(InvoiceUtil.getSubstring(v32Seller.getEmailAddress(), 40) );
				v31Seller.setCustomerNumber(InvoiceUtil.getSubstring(v32Seller.getCustomerNumber(), 20) );
				v31Seller.setRoleRemark(InvoiceUtil.getSubstring(v32Seller.getRoleRemark(), 40) );
				v31Main.setSeller(v31Seller);
			}
			RoleDescription v32Buyer = v32Main.getBuyer();
			if (v32Buyer != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.RoleDescription v31Buyer = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.RoleDescription();
				v31Buyer.setIdentifier(InvoiceUtil.getSubstring(v32Buyer.getIdentifier(), 10) );
				v31Buyer.setName(InvoiceUtil.getSubstring(v32Buyer.getName(), 60) );
				v31Buyer.setAddress(InvoiceUtil.getSubstring(v32Buyer.getAddress(), 100) );
				v31Buyer.setPersonInCharge(InvoiceUtil.getSubstring(v32Buyer.getPersonInCharge(), 12) );
				v31Buyer.setTelephoneNumber(InvoiceUtil.getSubstring(v32Buyer.getTelephoneNumber(), 15) );
				v31Buyer.setFacsimileNumber(InvoiceUtil.getSubstring(v32Buyer.getFacsimileNumber(), 15) );
				v31Buyer.setEmailAddress(InvoiceUtil.getSubstring(v32Buyer.getEmailAddress(), 40) );
				v31Buyer.setCustomerNumber(InvoiceUtil.getSubstring(v32Buyer.getCustomerNumber(), 20) );
				v31Buyer.setRoleRemark(InvoiceUtil.getSubstring(v32Buyer.getRoleRemark(), 40) );
				v31Main.setBuyer(v31Buyer);
			}
			v31Main.setCheckNumber(InvoiceUtil.getSubstring(v32Main.getCheckNumber(), 10) );
			// Coded fields are not copied as strings. The v3.2 value is looked up through the v3.1
			// enum and the enum's value is stored, and only when the source is non-null. Customs
			// clearance mark and invoice type below follow the same pattern.
			if (v32Main.getBuyerRemark() != null) {
				v31Main.setBuyerRemark(
						BuyerRemarkEnum.getBuyerRemarkEnum(v32Main.getBuyerRemark()).getValue() );
			}
			v31Main.setMainRemark(InvoiceUtil.getSubstring(v32Main.getMainRemark(), 200) );
			if (v32Main.getCustomsClearanceMark() != null) {
				v31Main.setCustomsClearanceMark(
						CustomsClearanceMarkEnum.getCustomsClearanceMarkEnum(v32Main.getCustomsClearanceMark()).getValue() );
			}
			// Tax center, permit date, permit word, permit number and category are copied
			// unchanged. toNextVersion sets none of the tax center or permit fields on the v4.0
			// Main.
			v31Main.setTaxCenter(v32Main.getTaxCenter());
			v31Main.setPermitDate(v32Main.getPermitDate());
			v31Main.setPermitWord(v32Main.getPermitWord());
			v31Main.setPermitNumber(v32Main.getPermitNumber());
			v31Main.setCategory(v32Main.getCategory());
			v31Main.setRelateNumber(InvoiceUtil.getSubstring(v32Main.getRelateNumber(), 20) );
			if (v32Main.getInvoiceType() != null) {
				v31Main.setInvoiceType(
						InvoiceTypeEnum.getInvoiceTypeEnum(v32Main.getInvoiceType()).getValue() );
			}
			// Group mark always passes through the helper with argument 1, even when null, while
			// donate mark is set only when present.
			v31Main.setGroupMark(InvoiceUtil.getSubstring(v32Main.getGroupMark(), 1) );
			if (v32Main.getDonateMark() != null) {
				v31Main.setDonateMark(InvoiceUtil.getSubstring(v32Main.getDonateMark(), 1) );
			}
			v31.setMain(v31Main);
		}
		
		// Details are written only when both Details and its product list exist. An empty list
		// still produces a Details holding an empty list, and items keep their input order.
		if (v32.getDetails() != null) {
			List<gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem> v32ItemList = v32.getDetails().getProductItemList();
			if (v32ItemList != null) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.ProductItem> v31ItemList = new ArrayList<gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.ProductItem>();
				for (gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem v32Item : v32ItemList) {
					gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.ProductItem v31Item = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.ProductItem();
					v31Item.setDescription(InvoiceUtil.getSubstring(v32Item.getDescription(), 256));
					if (v32Item.getQuantity() != null) {
						// Decimal fields are turned into a string, passed through getSubstring
						// with two numeric arguments and parsed back. The helper's result must be
						// a valid decimal string, or the BigDecimal constructor throws
						// (NumberFormatException, or NullPointerException for null) and the whole
						// conversion fails.
						v31Item.setQuantity(new BigDecimal(InvoiceUtil.getSubstring(v32Item.getQuantity().toString(), 17, 4)));
					}
					v31Item.setUnit(InvoiceUtil.getSubstring(v32Item.getUnit(), 6));
					if (v32Item.getUnitPrice() != null) {
						v31Item.setUnitPrice(new BigDecimal(InvoiceUtil.getSubstring(v32Item.getUnitPrice().toString(), 17, 4)));
					}
					if (v32Item.getAmount() != null) {
						v31Item.setAmount(new BigDecimal(InvoiceUtil.getSubstring(v32Item.getAmount().toString(), 17, 4)));
					}
					// Sequence number uses getSubstringFront, while description, unit, remark and
					// relate number in this loop use getSubstring.
					v31Item.setSequenceNumber(InvoiceUtil.getSubstringFront(v32Item.getSequenceNumber(), 3));
					v31Item.setRemark(InvoiceUtil.getSubstring(v32Item.getRemark(), 40));
					v31Item.setRelateNumber(InvoiceUtil.getSubstring(v32Item.getRelateNumber(), 20));
					
					v31ItemList.add(v31Item);
				}
				Details v31Details = new Details();
				v31Details.setProductItemList(v31ItemList);
				v31.setDetails(v31Details);
			}
		}
		
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Amount v32Amount = v32.getAmount();
		if (v32Amount != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Amount v31Amount = new gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Amount();
			// Sales, tax, total and discount amounts go through InvoiceUtil.getSubLong with
			// argument 12 even when null. Tax type and currency are copied as they are, only when
			// present.
			v31Amount.setSalesAmount(InvoiceUtil.getSubLong(v32Amount.getSalesAmount(), 12));
			if (v32Amount.getTaxType() != null) {
				v31Amount.setTaxType(v32Amount.getTaxType());
			}
			if (v32Amount.getTaxRate() != null) {
				// Tax rate uses arguments 6 and 4, exchange rate uses 13 and 4, and original
				// currency amount uses 17 and 4, as the item decimals do.
				v31Amount.setTaxRate(new BigDecimal(InvoiceUtil.getSubstring(v32Amount.getTaxRate().toString(), 6, 4)));
			}
			v31Amount.setTaxAmount(InvoiceUtil.getSubLong(v32Amount.getTaxAmount(), 12));
			v31Amount.setTotalAmount(InvoiceUtil.getSubLong(v32Amount.getTotalAmount(), 12));
			v31Amount.setDiscountAmount(InvoiceUtil.getSubLong(v32Amount.getDiscountAmount(), 12));
			if (v32Amount.getOriginalCurrencyAmount() != null) {
				v31Amount.setOriginalCurrencyAmount(new BigDecimal(InvoiceUtil.getSubstring(v32Amount.getOriginalCurrencyAmount().toString(), 17, 4)));
			}
			if (v32Amount.getExchangeRate() != null) {
				v31Amount.setExchangeRate(new BigDecimal(InvoiceUtil.getSubstring(v32Amount.getExchangeRate().toString(), 13, 4)));
			}
			if (v32Amount.getCurrency() != null) {
				v31Amount.setCurrency(v32Amount.getCurrency());
			}
			v31.setAmount(v31Amount);
		}
		
		// Success is code "0" with no message, carrying the newly built v3.1 object.
		return new TransformerResult("0", null, v31);
	}

	/**
	 * Uses the same type check and error result as toPreVersion. Role fields, item fields and most
	 * amounts are copied straight across without any helper. Only invoice type, group mark and tax
	 * rate are changed on the way up, and the tax center and permit fields are not carried over.
	 */
	public static TransformerResult toNextVersion(EINVPayload msg) {
		
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}
		
		A0101 v32 = (A0101)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101();
		Main v32Main = v32.getMain();
		if (v32Main != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Main v40Main = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Main();
			v40Main.setInvoiceNumber(v32Main.getInvoiceNumber());
			v40Main.setInvoiceDate(v32Main.getInvoiceDate());
			v40Main.setInvoiceTime(v32Main.getInvoiceTime());
			RoleDescription v32Seller = v32Main.getSeller();
			if (v32Seller != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.RoleDescription v40Seller = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.RoleDescription();
				v40Seller.setIdentifier(v32Seller.getIdentifier());
				v40Seller.setName(v32Seller.getName() );
				v40Seller.setAddress(v32Seller.getAddress() );
				v40Seller.setPersonInCharge(v32Seller.getPersonInCharge() );
				v40Seller.setTelephoneNumber(v32Seller.getTelephoneNumber() );
				v40Seller.setFacsimileNumber(v32Seller.getFacsimileNumber() );
				v40Seller.setEmailAddress(v32Seller.getEmailAddress() );
				v40Seller.setCustomerNumber(v32Seller.getCustomerNumber() );
				v40Seller.setRoleRemark(v32Seller.getRoleRemark() );
				v40Main.setSeller(v40Seller);
			}
			RoleDescription v32Buyer = v32Main.getBuyer();
			if (v32Buyer != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.RoleDescription v40Buyer = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.RoleDescription();
				v40Buyer.setIdentifier(v32Buyer.getIdentifier() );
				v40Buyer.setName(v32Buyer.getName() );
				v40Buyer.setAddress(v32Buyer.getAddress() );
				v40Buyer.setPersonInCharge(v32Buyer.getPersonInCharge() );
				v40Buyer.setTelephoneNumber(v32Buyer.getTelephoneNumber() );
				v40Buyer.setFacsimileNumber(v32Buyer.getFacsimileNumber() );
				v40Buyer.setEmailAddress(v32Buyer.getEmailAddress() );
				v40Buyer.setCustomerNumber(v32Buyer.getCustomerNumber() );
				v40Buyer.setRoleRemark(v32Buyer.getRoleRemark() );
				v40Main.setBuyer(v40Buyer);
			}
			if (v32Main.getBuyerRemark() != null) {
				v40Main.setBuyerRemark(v32Main.getBuyerRemark() );
			}
			v40Main.setMainRemark(v32Main.getMainRemark() );
			if (v32Main.getCustomsClearanceMark() != null) {
				v40Main.setCustomsClearanceMark(v32Main.getCustomsClearanceMark() );
			}
			v40Main.setCategory(v32Main.getCategory());
			v40Main.setRelateNumber(v32Main.getRelateNumber() );
			// Invoice type is remapped to v3.2 enum values. "04" becomes SixSpecialTaxType's
			// value, and "01", "02", "03", "05" or "06" become SixGeneralTaxType's value. Anything
			// else, for example "07", is copied unchanged. String.matches must fit the whole
			// string, so "011" falls to the last branch.
			if (v32Main.getInvoiceType() != null) {
				if (v32Main.getInvoiceType().equals("04")) {
					v40Main.setInvoiceType(
							gov.zenlalix.einvoice.tky.gateway.msg.v32.util.InvoiceTypeEnum.SixSpecialTaxType.getValue() );
				} else {
					if (v32Main.getInvoiceType().matches("01|02|03|05|06")) {
						v40Main.setInvoiceType(
								gov.zenlalix.einvoice.tky.gateway.msg.v32.util.InvoiceTypeEnum.SixGeneralTaxType.getValue() );
					} else {
						v40Main.setInvoiceType(
								v32Main.getInvoiceType() );
					}
				}
			}
			// A null, empty or whitespace-only group mark is stored as null: Objects.toString maps
			// null to "", and isBlank is true for both "" and "  ". Any other value is copied
			// unchanged, surrounding spaces included.
			String groupMark = v32Main.getGroupMark();
			if(!Objects.toString(groupMark, "").isBlank())
				v40Main.setGroupMark(groupMark );
			else 
				v40Main.setGroupMark(null );
			if (v32Main.getDonateMark() != null) {
				v40Main.setDonateMark(v32Main.getDonateMark() );
			}
			v40.setMain(v40Main);
		}
		
		if (v32.getDetails() != null) {
			List<gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem> v32ItemList = v32.getDetails().getProductItemList();
			if (v32ItemList != null) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.ProductItem> v40ItemList = new ArrayList<gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.ProductItem>();
				for (gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem v32Item : v32ItemList) {
					gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.ProductItem v40Item = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.ProductItem();
					v40Item.setDescription(v32Item.getDescription());
					v40Item.setQuantity(v32Item.getQuantity());
					v40Item.setUnit(v32Item.getUnit());
					v40Item.setUnitPrice(v32Item.getUnitPrice());
					v40Item.setAmount(v32Item.getAmount());
					v40Item.setSequenceNumber(v32Item.getSequenceNumber());
					v40Item.setRemark(v32Item.getRemark());
					v40Item.setRelateNumber(v32Item.getRelateNumber());
					
					v40ItemList.add(v40Item);
				}
				gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Details v40Details = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Details();
				v40Details.setProductItemList(v40ItemList);
				v40.setDetails(v40Details);
			}
		}
		
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Amount v32Amount = v32.getAmount();
		if (v32Amount != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Amount v40Amount = new gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Amount();
			
			v40Amount.setSalesAmount(v32Amount.getSalesAmount());
			if (v32Amount.getTaxType() != null) {
				v40Amount.setTaxType(v32Amount.getTaxType());
			}
			if (v32Amount.getTaxRate() != null) {
				// Tax rate is the only Amount value changed on the way up. It is rendered to a
				// string, passed through getSubstring with arguments 3 and 2, and parsed back, so
				// the helper's result must be a valid decimal string or BigDecimal throws.
				v40Amount.setTaxRate(new BigDecimal(InvoiceUtil.getSubstring(v32Amount.getTaxRate().toString(), 3, 2)));
			}
			v40Amount.setTaxAmount(v32Amount.getTaxAmount());
			v40Amount.setTotalAmount(v32Amount.getTotalAmount());
			// Discount amount is set only when non-null, whereas sales, tax and total amounts are
			// set unconditionally.
			if(v32Amount.getDiscountAmount() != null) {
				v40Amount.setDiscountAmount(v32Amount.getDiscountAmount());
			}
			if (v32Amount.getOriginalCurrencyAmount() != null) {
				v40Amount.setOriginalCurrencyAmount(v32Amount.getOriginalCurrencyAmount());
			}
			if (v32Amount.getExchangeRate() != null) {
				v40Amount.setExchangeRate(v32Amount.getExchangeRate());
			}
			if (v32Amount.getCurrency() != null) {
				v40Amount.setCurrency(v32Amount.getCurrency());
			}
			v40.setAmount(v40Amount);
		}
		return new TransformerResult("0", null, v40);
	}

	/**
	 * Returns true only for a non-null instance of the v3.2 A0101. Both conversion methods call it
	 * first, which is what keeps their casts from failing.
	 */
	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		} 
		if (msg != null && msg instanceof A0101) {
			return true;
		} else {
			return false;
		}
	}
}
