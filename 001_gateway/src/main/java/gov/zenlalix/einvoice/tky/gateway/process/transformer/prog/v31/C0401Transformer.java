/*
 * Converts a v31 C0401 invoice payload into a newly built v32 C0401, or returns code 4003 when the
 * input is null or not a v31 C0401. toNextVersion calls transAable first, then copies Main (with
 * its Seller and Buyer), Details and Amount one section at a time. Each section, each role and the
 * item list is built only when its v31 counterpart is non-null, so anything missing stays unset in
 * v32. String fields pass through InvoiceUtil.getSubstring with a per-field number, coded fields
 * go through the v32 lookup enums, and amounts are rebuilt as BigDecimal. toPreVersion does no
 * conversion.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.BuyerRemarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.CurrencyCodeEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.CustomsClearanceMarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.DonateMarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.InvoiceTypeEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 *  C0401 訊息版本轉換 (v31 → v32)
 */
public class C0401Transformer {

	/**
	 * 轉換至前一版本
	 */
	public static TransformerResult toPreVersion(EINVPayload msg) {
		//無前一版
		return new TransformerResult("0", "not previous version", null);
	}

	/**
	 * 轉換為後一版本
	 */
	public static TransformerResult toNextVersion(EINVPayload msg) {
		// A failed type check returns code 4003 with no payload before the cast below, which would
		// otherwise throw ClassCastException for another message type.
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		} 

		C0401 v31 = (C0401) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401();
		{
			gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.Main v31Main = v31.getMain();
			// Main is built and attached only when present; otherwise the v32 message has no Main
			// at all.
			if (v31Main != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Main v32Main = new gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Main();
				// The second getSubstring argument is chosen per field (10 here, 60 for names, 100
				// for addresses).
				v32Main.setInvoiceNumber(InvoiceUtil.getSubstring(v31Main.getInvoiceNumber(),10));
				// Dates and times are copied unchanged; only string fields go through
				// getSubstring.
				v32Main.setInvoiceDate(v31Main.getInvoiceDate());
				v32Main.setInvoiceTime(v31Main.getInvoiceTime());
				gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.RoleDescription v31Seller = v31Main.getSeller();
				if (v31Seller != null) {
					gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.RoleDescription v32Seller = new gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.RoleDescription();
					// The Buyer block below uses the same field list and the same numbers, so keep
					// the two in step when either one changes.
					v32Seller.setIdentifier(InvoiceUtil.getSubstring(v31Seller.getIdentifier(),10));
					v32Seller.setName(InvoiceUtil.getSubstring(v31Seller.getName(),60));
					v32Seller.setAddress(InvoiceUtil.getSubstring(v31Seller.getAddress(),100));
					v32Seller.setPersonInCharge(InvoiceUtil.getSubstring(v31Seller.getPersonInCharge(),30));
					v32Seller.setTelephoneNumber(InvoiceUtil.getSubstring(v31Seller.getTelephoneNumber(),26));
					v32Seller.setFacsimileNumber(InvoiceUtil.getSubstring(v31Seller.getFacsimileNumber(),26));
					v32Seller.setEmailAddress(InvoiceUtil.getSubstring(v31Seller.getEmailAddress(),80));
					v32Seller.setCustomerNumber(InvoiceUtil.getSubstring(v31Seller.getCustomerNumber(),20));
					v32Seller.setRoleRemark(InvoiceUtil.getSubstring(v31Seller.getRoleRemark(),40));
					v32Main.setSeller(v32Seller);
				}
				gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.RoleDescription v31Buyer = v31Main.getBuyer();
				if (v31Buyer != null) {
					gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.RoleDescription v32Buyer = new gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.RoleDescription();
					v32Buyer.setIdentifier(InvoiceUtil.getSubstring(v31Buyer.getIdentifier(),10));
					v32Buyer.setName(InvoiceUtil.getSubstring(v31Buyer.getName(),60));
					v32Buyer.setAddress(InvoiceUtil.getSubstring(v31Buyer.getAddress(),100));
					v32Buyer.setPersonInCharge(InvoiceUtil.getSubstring(v31Buyer.getPersonInCharge(),30));
					v32Buyer.setTelephoneNumber(InvoiceUtil.getSubstring(v31Buyer.getTelephoneNumber(),26));
					v32Buyer.setFacsimileNumber(InvoiceUtil.getSubstring(v31Buyer.getFacsimileNumber(),26));
					v32Buyer.setEmailAddress(InvoiceUtil.getSubstring(v31Buyer.getEmailAddress(),80));
					v32Buyer.setCustomerNumber(InvoiceUtil.getSubstring(v31Buyer.getCustomerNumber(),20));
					v32Buyer.setRoleRemark(InvoiceUtil.getSubstring(v31Buyer.getRoleRemark(),40));
					v32Main.setBuyer(v32Buyer);
				}
				v32Main.setCheckNumber(InvoiceUtil.getSubstring(v31Main.getCheckNumber(),10));
				// Coded values are translated through the v32 lookup enums only when non-null, and
				// the v32 field stays unset otherwise; CustomsClearanceMark, InvoiceType,
				// DonateMark and Currency follow the same pattern.
				if (v31Main.getBuyerRemark() != null) {
					v32Main.setBuyerRemark(BuyerRemarkEnum.getBuyerRemarkEnum(v31Main.getBuyerRemark()).getValue());
				}
				v32Main.setMainRemark(InvoiceUtil.getSubstring(v31Main.getMainRemark(),200));
				if (v31Main.getCustomsClearanceMark() != null) {
					v32Main.setCustomsClearanceMark(CustomsClearanceMarkEnum.getCustomsClearanceMarkEnum(v31Main.getCustomsClearanceMark()).getValue());
				}
				v32Main.setTaxCenter(InvoiceUtil.getSubstring(v31Main.getTaxCenter(),40));
				v32Main.setPermitWord(InvoiceUtil.getSubstring(v31Main.getPermitWord(),40));
				v32Main.setPermitNumber(InvoiceUtil.getSubstring(v31Main.getPermitNumber(),20));
				v32Main.setPermitDate(v31Main.getPermitDate());
				v32Main.setCategory(InvoiceUtil.getSubstring(v31Main.getCategory(),2));
				v32Main.setRelateNumber(InvoiceUtil.getSubstring(v31Main.getRelateNumber(),20));
				if (v31Main.getInvoiceType() != null) {
					v32Main.setInvoiceType(InvoiceTypeEnum.getInvoiceTypeEnum(v31Main.getInvoiceType()).getValue());
				}
				String groupMark = v31Main.getGroupMark();
				// Objects.toString turns null into an empty string, so null, empty and
				// whitespace-only marks all take the else branch. For example, "  " yields a null
				// GroupMark, while "A" is passed to getSubstring with 1.
				if(!Objects.toString(groupMark, "").isBlank()) {
					v32Main.setGroupMark(InvoiceUtil.getSubstring(groupMark,1));
				} else {
					v32Main.setGroupMark(null);
				}
				if (v31Main.getDonateMark() != null) {
					v32Main.setDonateMark(DonateMarkEnum.getDonateMarkEnum(v31Main.getDonateMark()).getValue());
				}
				v32Main.setCarrierType(InvoiceUtil.getSubstring(v31Main.getCarrierType(),6));
				v32Main.setCarrierId1(InvoiceUtil.getSubstring(v31Main.getCarrierId1(),64));
				v32Main.setCarrierId2(InvoiceUtil.getSubstring(v31Main.getCarrierId2(),64));
				v32Main.setPrintMark(InvoiceUtil.getSubstring(v31Main.getPrintMark(),1));
				v32Main.setNPOBAN(InvoiceUtil.getSubstring(v31Main.getNPOBAN(),10));
				v32Main.setRandomNumber(InvoiceUtil.getSubstring(v31Main.getRandomNumber(),4)); 
				v32.setMain(v32Main);
			}
		}
		// Details
		if (v31.getDetails() != null) {
			// A Details element whose item list is null produces no v32 Details, while an empty
			// list produces a Details with an empty list.
			List<ProductItem> v31ItemList = v31.getDetails().getProductItemList();
			if (v31ItemList != null) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.ProductItem> v32ItemList = new ArrayList<>();
				// Items are converted one by one in list order, so the v32 list keeps the v31
				// sequence.
				for (gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.ProductItem v31Item : v31ItemList) {
					gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.ProductItem v32Item = new gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.ProductItem();
					v32Item.setDescription(InvoiceUtil.getSubstring(v31Item.getDescription(),256));
					// Quantity, unit price and amount are turned into strings, passed to the
					// three-argument getSubstring with 20 and 7, and parsed back. Each must be
					// non-null, or toString throws NullPointerException, and the returned text
					// must parse as a number, or new BigDecimal throws NumberFormatException.
					v32Item.setQuantity(new java.math.BigDecimal(InvoiceUtil.getSubstring(v31Item.getQuantity().toString(),20,7)));
					v32Item.setUnit(InvoiceUtil.getSubstring(v31Item.getUnit(),6));
					v32Item.setUnitPrice(new java.math.BigDecimal(InvoiceUtil.getSubstring(v31Item.getUnitPrice().toString(),20,7)));
					v32Item.setAmount(new java.math.BigDecimal(InvoiceUtil.getSubstring(v31Item.getAmount().toString(),20,7)));
					v32Item.setSequenceNumber(InvoiceUtil.getSubstring(v31Item.getSequenceNumber(),3));
					v32Item.setRemark(InvoiceUtil.getSubstring(v31Item.getRemark(),40));
					v32Item.setRelateNumber(InvoiceUtil.getSubstring(v31Item.getRelateNumber(),20));
					v32ItemList.add(v32Item);
					
				}
				Details v32Details = new Details();
				v32Details.setProductItemList(v32ItemList);
				v32.setDetails(v32Details);
			}
		}
		// Amount
		{
			gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.Amount v31Amount = v31.getAmount();
			if (v31Amount != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Amount v32Amount = new gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401Sub.Amount();
				// SalesAmount, FreeTaxSalesAmount, ZeroTaxSalesAmount, TaxAmount, TotalAmount and
				// DiscountAmount are read without a null check and rebuilt from longValue(). Each
				// must therefore be present, and any fractional part is dropped: a value of
				// 1050.60 would become 1050.
				v32Amount.setSalesAmount(new java.math.BigDecimal(v31Amount.getSalesAmount().longValue()));
				v32Amount.setFreeTaxSalesAmount(new java.math.BigDecimal(v31Amount.getFreeTaxSalesAmount().longValue()));
				v32Amount.setZeroTaxSalesAmount(new java.math.BigDecimal(v31Amount.getZeroTaxSalesAmount().longValue()));
				if (v31Amount.getTaxType() != null) {
					// TaxType is looked up with TaxType.get and stored by its name, only when
					// present.
					v32Amount.setTaxType(TaxType.get(v31Amount.getTaxType()).getName());
				}
				if (v31Amount.getTaxRate() != null) {
					// TaxRate goes through getSubstring with 6 and 4, unlike the 20 and 7 used for
					// the other decimal fields below.
					v32Amount.setTaxRate(new java.math.BigDecimal(InvoiceUtil.getSubstring(v31Amount.getTaxRate().toString(),6,4)));
				}
				v32Amount.setTaxAmount(new java.math.BigDecimal(v31Amount.getTaxAmount().longValue()));
				v32Amount.setTotalAmount(new java.math.BigDecimal(v31Amount.getTotalAmount().longValue()));
				v32Amount.setDiscountAmount(new java.math.BigDecimal(v31Amount.getDiscountAmount().longValue()));
				if (v31Amount.getOriginalCurrencyAmount() != null) {
					v32Amount.setOriginalCurrencyAmount(new java.math.BigDecimal(InvoiceUtil.getSubstring(v31Amount.getOriginalCurrencyAmount().toString(),20,7))); //其他幣別總計金額
				}
				if (v31Amount.getExchangeRate() != null) {
					v32Amount.setExchangeRate(new java.math.BigDecimal(InvoiceUtil.getSubstring(v31Amount.getExchangeRate().toString(),20,7))); //匯率
				}
				if (v31Amount.getCurrency() != null) {
					v32Amount.setCurrency(CurrencyCodeEnum.getCurrencyCodeEnum(v31Amount.getCurrency()).getValue()); //幣別
				}
				v32.setAmount(v32Amount);
			}
		}

		// Success carries code "0", no message and the new v32 object.
		return new TransformerResult("0", null, v32);
	}

	/**
	 * True only for a non-null instance of the v31 C0401 type imported above; toNextVersion relies
	 * on this before casting.
	 */
	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		}

		if (!(msg instanceof C0401)) {
			return false;
		}

		return true;
	}

}
