/*
 * Builds a v32 A0101 message from a v31 A0101 by copying its Main, Details and Amount sections
 * field by field. Strings pass through InvoiceUtil.getSubstring with a per-field length, coded
 * fields are mapped through the v32 enums, and decimal fields are rebuilt as BigDecimal from their
 * string form. A section absent in the v31 message is left unset in the v32 one. Transformer calls
 * toNextVersion here when stepping up from v31 for format A0101 and hands the returned v32 payload
 * to the v32 step.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.BuyerRemarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.CurrencyCodeEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.CustomsClearanceMarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.DonateMarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.InvoiceTypeEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerConstant;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class A0101Transformer {
	/**
	 * v31 為最舊版本，不做降版轉換
	 */
	public static TransformerResult toPreVersion(EINVPayload _payload) {
		// Returns SUCCESS with no payload. Transformer never reaches this method, because a
		// downward step loads the class of the higher version and v31 is the lowest.
		return new TransformerResult(TransformerConstant.SUCCESS, "not previous version", null);
	}

	/**
	 * 轉換為 v32 格式
	 */
	public static TransformerResult toNextVersion(EINVPayload _payload) {
		// 確認資料正確性
		if (!transAable(_payload)) {
			// A null payload, or one that is not the v31 A0101, ends here with no payload.
			// Transformer returns this result unchanged because isOk is false.
			return new TransformerResult(TransformerConstant.MESSAGE_INVALID, "wrong message or version", null);
		}

		A0101 msg = (A0101) _payload;
		// Built fresh, so v32 fields with no v31 source are never set here.
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101();

		Main v31Main = msg.getMain();
		// A message without Main produces a v32 message without Main. The same holds below for
		// seller, buyer, details and amount.
		if (v31Main != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Main v32Main = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Main();

			v32Main.setInvoiceNumber(InvoiceUtil.getSubstring(v31Main.getInvoiceNumber(), 10));
			// Dates and times are copied as they are, with no length handling.
			v32Main.setInvoiceDate(v31Main.getInvoiceDate());
			v32Main.setInvoiceTime(v31Main.getInvoiceTime());

			RoleDescription v31Seller = v31Main.getSeller();
			// Each seller string goes through getSubstring with its own length, for example 10 for
			// the identifier, 60 for the name and 100 for the address.
			if (v31Seller != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription v32Seller = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription();
				v32Seller.setIdentifier(InvoiceUtil.getSubstring(v31Seller.getIdentifier(), 10));
				v32Seller.setName(InvoiceUtil.getSubstring(v31Seller.getName(), 60));
				v32Seller.setAddress(InvoiceUtil.getSubstring(v31Seller.getAddress(), 100));
				v32Seller.setPersonInCharge(InvoiceUtil.getSubstring(v31Seller.getPersonInCharge(), 30));
				v32Seller.setTelephoneNumber(InvoiceUtil.getSubstring(v31Seller.getTelephoneNumber(), 26));
				v32Seller.setFacsimileNumber(InvoiceUtil.getSubstring(v31Seller.getFacsimileNumber(), 26));
				v32Seller.setEmailAddress(InvoiceUtil.getSubstring(v31Seller.getEmailAddress(), 80));
				v32Seller.setCustomerNumber(InvoiceUtil.getSubstring(v31Seller.getCustomerNumber(), 20));
				v32Seller.setRoleRemark(InvoiceUtil.getSubstring(v31Seller.getRoleRemark(), 40));

				v32Main.setSeller(v32Seller);
			}

			RoleDescription v31Buyer = v31Main.getBuyer();
			// The buyer uses the same lengths as the seller.
			if (v31Buyer != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription v32Buyer = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription();
				v32Buyer.setIdentifier(InvoiceUtil.getSubstring(v31Buyer.getIdentifier(), 10));
				v32Buyer.setName(InvoiceUtil.getSubstring(v31Buyer.getName(), 60));
				v32Buyer.setAddress(InvoiceUtil.getSubstring(v31Buyer.getAddress(), 100));
				v32Buyer.setPersonInCharge(InvoiceUtil.getSubstring(v31Buyer.getPersonInCharge(), 30));
				v32Buyer.setTelephoneNumber(InvoiceUtil.getSubstring(v31Buyer.getTelephoneNumber(), 26));
				v32Buyer.setFacsimileNumber(InvoiceUtil.getSubstring(v31Buyer.getFacsimileNumber(), 26));
				v32Buyer.setEmailAddress(InvoiceUtil.getSubstring(v31Buyer.getEmailAddress(), 80));
				v32Buyer.setCustomerNumber(InvoiceUtil.getSubstring(v31Buyer.getCustomerNumber(), 20));
				v32Buyer.setRoleRemark(InvoiceUtil.getSubstring(v31Buyer.getRoleRemark(), 40));

				v32Main.setBuyer(v32Buyer);
			}

			v32Main.setCheckNumber(InvoiceUtil.getSubstring(v31Main.getCheckNumber(), 10));
			// Coded fields are converted only when present: the v31 value is looked up in the
			// matching v32 enum and that enum's value is stored. A null value leaves the v32 field
			// unset.
			if (v31Main.getBuyerRemark() != null) {
				v32Main.setBuyerRemark(BuyerRemarkEnum.getBuyerRemarkEnum(v31Main.getBuyerRemark()).getValue());
			}
			v32Main.setMainRemark(InvoiceUtil.getSubstring(v31Main.getMainRemark(), 200));
			if (v31Main.getCustomsClearanceMark() != null) {
				v32Main.setCustomsClearanceMark(
						CustomsClearanceMarkEnum.getCustomsClearanceMarkEnum(v31Main.getCustomsClearanceMark())
								.getValue());
			}
			v32Main.setTaxCenter(InvoiceUtil.getSubstring(v31Main.getTaxCenter(), 40));
			v32Main.setPermitWord(InvoiceUtil.getSubstring(v31Main.getPermitWord(), 40));
			v32Main.setPermitNumber(InvoiceUtil.getSubstring(v31Main.getPermitNumber(), 20));
			v32Main.setPermitDate(v31Main.getPermitDate());
			v32Main.setCategory(InvoiceUtil.getSubstring(v31Main.getCategory(), 2));
			v32Main.setRelateNumber(InvoiceUtil.getSubstring(v31Main.getRelateNumber(), 20));
			if (v31Main.getInvoiceType() != null) {
				v32Main.setInvoiceType(InvoiceTypeEnum.getInvoiceTypeEnum(v31Main.getInvoiceType()).getValue());
			}
			// 防止空字串的傳入
			String groupMark = v31Main.getGroupMark();
			// isBlank also treats a whitespace-only mark as absent, so "  " is stored as null and
			// never passed to getSubstring.
			if (!Objects.toString(groupMark, "").isBlank()) {
				v32Main.setGroupMark(InvoiceUtil.getSubstring(groupMark, 1));
			} else {
				v32Main.setGroupMark(null);
			}
			if (v31Main.getDonateMark() != null) {
				v32Main.setDonateMark(DonateMarkEnum.getDonateMarkEnum(v31Main.getDonateMark()).getValue());
			}
			v32Main.setAttachment(v31Main.getAttachment());

			v32.setMain(v32Main);
		}

		// Details is produced only when the v31 product list exists. An empty list still yields a
		// v32 Details with an empty list, and items keep their order.
		if (msg.getDetails() != null) {

			List<ProductItem> v31ItemList = msg.getDetails().getProductItemList();
			if (v31ItemList != null) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem> v32ItemList = new ArrayList<>();
				for (ProductItem v31Item : v31ItemList) {
					gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem v32Item = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem();
					v32Item.setDescription(InvoiceUtil.getSubstring(v31Item.getDescription(), 256));
					// Quantity, unit price and amount go to a string, then through getSubstring
					// with lengths 20 and 7, then back to BigDecimal. A string that does not parse
					// throws NumberFormatException, which Transformer receives wrapped and reports
					// as TRANSFORM_ERROR.
					if (v31Item.getQuantity() != null) {
						v32Item.setQuantity(new BigDecimal(
								InvoiceUtil.getSubstring(v31Item.getQuantity().toString(), 20, 7)));
					}
					v32Item.setUnit(InvoiceUtil.getSubstring(v31Item.getUnit(), 6));
					if (v31Item.getUnitPrice() != null) {
						v32Item.setUnitPrice(new BigDecimal(
								InvoiceUtil.getSubstring(v31Item.getUnitPrice().toString(), 20, 7)));
					}
					if (v31Item.getAmount() != null) {
						v32Item.setAmount(
								new BigDecimal(InvoiceUtil.getSubstring(v31Item.getAmount().toString(), 20, 7)));
					}
					v32Item.setSequenceNumber(InvoiceUtil.getSubstring(v31Item.getSequenceNumber(), 3));
					v32Item.setRemark(InvoiceUtil.getSubstring(v31Item.getRemark(), 40));
					v32Item.setRelateNumber(InvoiceUtil.getSubstring(v31Item.getRelateNumber(), 20));

					v32ItemList.add(v32Item);
				}

				Details v32Details = new Details();
				v32Details.setProductItemList(v32ItemList);
				v32.setDetails(v32Details);
			}
		}

		Amount v31Amount = msg.getAmount();
		if (v31Amount != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Amount v32Amount = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Amount();

			// salesAmount, taxAmount and totalAmount are read without a null check, so a v31 Amount
			// must carry all three. longValue drops any fraction: 100.9 becomes 100.
			v32Amount.setSalesAmount(new BigDecimal(v31Amount.getSalesAmount().longValue()));
			// The tax type is mapped through TaxType and stored as the entry's name.
			if (v31Amount.getTaxType() != null) {
				v32Amount.setTaxType(TaxType.get(v31Amount.getTaxType()).getName());
			}

			if (v31Amount.getTaxRate() != null) {
				// The tax rate is the only decimal that takes lengths 6 and 4 instead of 20 and 7.
				v32Amount.setTaxRate(new BigDecimal(InvoiceUtil.getSubstring(v31Amount.getTaxRate().toString(), 6, 4)));
			}
			v32Amount.setTaxAmount(new BigDecimal(v31Amount.getTaxAmount().longValue()));

			v32Amount.setTotalAmount(new BigDecimal(v31Amount.getTotalAmount().longValue()));

			// Discount amount, unlike the three totals, is optional, and it is cut to a whole
			// number the same way.
			if (v31Amount.getDiscountAmount() != null) {
				v32Amount.setDiscountAmount(new BigDecimal(v31Amount.getDiscountAmount().longValue()));
			}

			// Original currency amount and exchange rate keep their fractions and go through the
			// same 20 and 7 string path as the item figures.
			if (v31Amount.getOriginalCurrencyAmount() != null) {
				v32Amount.setOriginalCurrencyAmount(
						new BigDecimal(InvoiceUtil.getSubstring(v31Amount.getOriginalCurrencyAmount().toString(),
								20, 7)));
			}
			if (v31Amount.getExchangeRate() != null) {
				v32Amount.setExchangeRate(new BigDecimal(
						InvoiceUtil.getSubstring(v31Amount.getExchangeRate().toString(), 20, 7)));
			}
			// Currency is mapped through CurrencyCodeEnum like the other coded fields.
			if (v31Amount.getCurrency() != null) {
				v32Amount.setCurrency(CurrencyCodeEnum.getCurrencyCodeEnum(v31Amount.getCurrency()).getValue());
			}

			v32.setAmount(v32Amount);
		}

		// The v32 message travels as newPayload, which Transformer hands to the v32 A0101
		// transformer when the target is above v32.
		return new TransformerResult(TransformerConstant.SUCCESS, null, v32);
	}

	/**
	 * Accepts only a non-null instance of the v31 A0101, which toNextVersion relies on before
	 * casting.
	 */
	public static boolean transAable(EINVPayload _payload) {

		if (_payload == null) {
			return false;
		}

		// 確認格式
		if (!(_payload instanceof A0101)) {
			return false;
		}

		return true;
	}

}
