/*
 * Converts a v31 A0401 invoice payload into a new v32 A0401 by copying three independent sections
 * in turn: Main with its optional Seller and Buyer, Details with its product items, and Amount. A
 * v32 section is attached only when the matching v31 section is present, so a missing one leaves
 * it unset. String fields go through InvoiceUtil.getSubstring with a field-specific number, coded
 * values are mapped through the v32 enum helpers, and decimals are rebuilt as new BigDecimal
 * values. toPreVersion does no conversion, and transAable gates toNextVersion.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.CurrencyCodeEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.CustomsClearanceMarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.DonateMarkEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.InvoiceTypeEnum;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class A0401Transformer 
{
    /**
     * Takes no account of msg. The result carries code "0" with a null payload, so a zero code
     * alone does not mean a converted message exists.
     */
    public static TransformerResult toPreVersion(EINVPayload msg) {
        return new TransformerResult("0", "not previous version", null);
    }

	public static TransformerResult toNextVersion(EINVPayload msg) {
		// Must run before the cast below. A null or non-A0401 payload returns code "4003" rather
		// than throwing ClassCastException.
		if (!transAable(msg)) {
			return new TransformerResult("4003", "wrong message or version", null);
		}

		A0401 A0401_v31 = (A0401) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401 A0401_v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401();

		/** Main **/
		Main main_1_31 = A0401_v31.getMain();

		// With no v31 Main this block is skipped and the v32 Main stays unset, but the Details and
		// Amount steps still run.
		if (main_1_31 != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Main main_1 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Main();

			/* invoiceNumber */
			main_1.setInvoiceNumber(InvoiceUtil.getSubstring(main_1_31.getInvoiceNumber(), 10));

			/* invoiceDate */
			main_1.setInvoiceDate(main_1_31.getInvoiceDate());

			/* invoiceTime */
			main_1.setInvoiceTime(main_1_31.getInvoiceTime());

			/** Main - Seller **/
			RoleDescription RoleDescription_1_31 = main_1_31.getSeller();
			// Seller and Buyer are mapped by the same nine-field pattern with identical numbers
			// (10 for identifier, 60 for name, 100 for address and so on). A null v31 role leaves
			// the v32 role unset.
			if (RoleDescription_1_31 != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.RoleDescription RoleDescription_1 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.RoleDescription();

				/* identifier */
				RoleDescription_1.setIdentifier(InvoiceUtil.getSubstring(RoleDescription_1_31.getIdentifier(), 10));

				/* name */
				RoleDescription_1.setName(InvoiceUtil.getSubstring(RoleDescription_1_31.getName(), 60));

				/* address */
				RoleDescription_1.setAddress(InvoiceUtil.getSubstring(RoleDescription_1_31.getAddress(), 100));

				/* personInCharge */
				RoleDescription_1.setPersonInCharge(InvoiceUtil.getSubstring(RoleDescription_1_31.getPersonInCharge(), 12));

				/* telephoneNumber */
				RoleDescription_1.setTelephoneNumber(InvoiceUtil.getSubstring(RoleDescription_1_31.getTelephoneNumber(), 15));

				/* facsimileNumber */
				RoleDescription_1.setFacsimileNumber(InvoiceUtil.getSubstring(RoleDescription_1_31.getFacsimileNumber(), 15));

				/* eMailAddress */
				RoleDescription_1.setEmailAddress(InvoiceUtil.getSubstring(RoleDescription_1_31.getEmailAddress(), 40));

				/* customerNumber */
				RoleDescription_1.setCustomerNumber(InvoiceUtil.getSubstring(RoleDescription_1_31.getCustomerNumber(), 20));

				/* roleRemark */
				RoleDescription_1.setRoleRemark(InvoiceUtil.getSubstring(RoleDescription_1_31.getRoleRemark(), 40));

				main_1.setSeller(RoleDescription_1);
			}

			/** Main - Buyer **/
			RoleDescription RoleDescription_2_31 = main_1_31.getBuyer();
			// This is the same mapping as the Seller block; keep the two in step when a field or
			// its number changes.
			if (RoleDescription_2_31 != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.RoleDescription RoleDescription_2 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.RoleDescription();

				/* identifier */
				RoleDescription_2.setIdentifier(InvoiceUtil.getSubstring(RoleDescription_2_31.getIdentifier(), 10));

				/* name */
				RoleDescription_2.setName(InvoiceUtil.getSubstring(RoleDescription_2_31.getName(), 60));

				/* address */
				RoleDescription_2.setAddress(InvoiceUtil.getSubstring(RoleDescription_2_31.getAddress(), 100));

				/* personInCharge */
				RoleDescription_2.setPersonInCharge(InvoiceUtil.getSubstring(RoleDescription_2_31.getPersonInCharge(), 12));

				/* telephoneNumber */
				RoleDescription_2.setTelephoneNumber(InvoiceUtil.getSubstring(RoleDescription_2_31.getTelephoneNumber(), 15));

				/* facsimileNumber */
				RoleDescription_2.setFacsimileNumber(InvoiceUtil.getSubstring(RoleDescription_2_31.getFacsimileNumber(), 15));

				/* eMailAddress */
				RoleDescription_2.setEmailAddress(InvoiceUtil.getSubstring(RoleDescription_2_31.getEmailAddress(), 40));

				/* customerNumber */
				RoleDescription_2.setCustomerNumber(InvoiceUtil.getSubstring(RoleDescription_2_31.getCustomerNumber(), 20));

				/* roleRemark */
				RoleDescription_2.setRoleRemark(InvoiceUtil.getSubstring(RoleDescription_2_31.getRoleRemark(), 40));

				main_1.setBuyer(RoleDescription_2);
			}

			/* checkNumber */
			main_1.setCheckNumber(InvoiceUtil.getSubstring(main_1_31.getCheckNumber(), 10));

			/* mainRemark */
			main_1.setMainRemark(InvoiceUtil.getSubstring(main_1_31.getMainRemark(), 200));

			/* customsClearanceMark */
			if (main_1_31.getCustomsClearanceMark() != null) {
				// This line is reached only for a non-null code. The code is looked up in
				// CustomsClearanceMarkEnum and replaced by that entry's getValue(); a null code
				// leaves the v32 field unset.
				main_1.setCustomsClearanceMark(CustomsClearanceMarkEnum.getCustomsClearanceMarkEnum(main_1_31.getCustomsClearanceMark()).getValue());
			}
			/* taxCenter */
			main_1.setTaxCenter(InvoiceUtil.getSubstring(main_1_31.getTaxCenter(), 40));

			/* permitWord */
			main_1.setPermitWord(InvoiceUtil.getSubstring(main_1_31.getPermitWord(), 40));

			/* permitNumber */
			main_1.setPermitNumber(InvoiceUtil.getSubstring(main_1_31.getPermitNumber(), 20));

			/* permitDate */
			main_1.setPermitDate(main_1_31.getPermitDate());

			/* Category */
			main_1.setCategory(InvoiceUtil.getSubstring(main_1_31.getCategory(), 2));

			/* RelateNumber */
			main_1.setRelateNumber(InvoiceUtil.getSubstring(main_1_31.getRelateNumber(), 20));

			/* InvoiceType */
			if (main_1_31.getInvoiceType() != null) {
				// Uses the same lookup pattern as customsClearanceMark, through InvoiceTypeEnum.
				main_1.setInvoiceType(InvoiceTypeEnum.getInvoiceTypeEnum(main_1_31.getInvoiceType()).getValue());
			}
			/* groupMark */
			String groupMark = main_1_31.getGroupMark();
			// Objects.toString turns null into "", and isBlank is true for empty or
			// whitespace-only text. So null, "" and "  " all give a null groupMark, while "X" goes
			// through getSubstring with 1.
			if (!Objects.toString(groupMark, "").isBlank()) {
				main_1.setGroupMark(InvoiceUtil.getSubstring(groupMark, 1));
			} else {
				/* groupMark can be null */
				main_1.setGroupMark(null);
			}

			/* donateMark */
			if (main_1_31.getDonateMark() != null) {
				// DonateMarkEnum lookup, skipped when the v31 mark is null.
				main_1.setDonateMark(DonateMarkEnum.getDonateMarkEnum(main_1_31.getDonateMark()).getValue());
			}

			/* BondedAreaConfirm */
			if (main_1_31.getBondedAreaConfirm() != null) {
				// Copied as it is, with no getSubstring or enum step.
				main_1.setBondedAreaConfirm(main_1_31.getBondedAreaConfirm());
			}
			A0401_v32.setMain(main_1);
		}

		/** Details **/
		if (A0401_v31.getDetails() != null) {
			// A non-null Details whose item list is null still produces no v32 Details, because
			// Details_1 is built inside the null check below. An empty list gives a v32 Details
			// holding an empty list.
			List<ProductItem> ProductItemList_1_31 = A0401_v31.getDetails().getProductItemList();
			List<gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.ProductItem> ProductItemList_1 = new ArrayList<>();

			if (ProductItemList_1_31 != null) {
				// Items are appended in v31 list order, one new v32 ProductItem per entry.
				// Quantity, unitPrice and amount are read with toString() without a null check, so
				// each item must carry all three. Their text goes through getSubstring with 20 and
				// 7 and is parsed back with new BigDecimal, which throws NumberFormatException if
				// the returned text is not a number.
				for (ProductItem ProductItem_1_31 : ProductItemList_1_31) {
					gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.ProductItem ProductItem_1 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.ProductItem();

					/* description */
					ProductItem_1.setDescription(InvoiceUtil.getSubstring(ProductItem_1_31.getDescription(), 256));

					/* quantity */
					// precision = 19 + 1, scale = 7
					ProductItem_1.setQuantity(new BigDecimal(InvoiceUtil.getSubstring(ProductItem_1_31.getQuantity().toString(), 20, 7)));

					/* unit */
					ProductItem_1.setUnit(InvoiceUtil.getSubstring(ProductItem_1_31.getUnit(), 6));

					/* unitPrice */
					// precision = 19 + 1, scale = 7
					ProductItem_1.setUnitPrice(new BigDecimal(InvoiceUtil.getSubstring(ProductItem_1_31.getUnitPrice().toString(), 20, 7)));

					/* amount */
					// precision = 19 + 1, scale = 7
					ProductItem_1.setAmount(new BigDecimal(InvoiceUtil.getSubstring(ProductItem_1_31.getAmount().toString(), 20, 7)));

					/* sequenceNumber */
					ProductItem_1.setSequenceNumber(InvoiceUtil.getSubstring(ProductItem_1_31.getSequenceNumber(), 3));

					/* remark */
					ProductItem_1.setRemark(InvoiceUtil.getSubstring(ProductItem_1_31.getRemark(), 40));

					/* relateNumber */
					ProductItem_1.setRelateNumber(InvoiceUtil.getSubstring(ProductItem_1_31.getRelateNumber(), 20));

					ProductItemList_1.add(ProductItem_1);
				}

				Details Details_1 = new Details();
				Details_1.setProductItemList(ProductItemList_1);

				A0401_v32.setDetails(Details_1);
			}
		}

		/** Amount **/
		Amount Amount_1_31 = A0401_v31.getAmount();
		// A null v31 Amount leaves the v32 Amount unset. salesAmount, taxAmount, totalAmount and
		// discountAmount are read without null checks, so they must be present. Each goes through
		// longValue(), which for a decimal type drops any fraction, so a sales amount of 100.9
		// becomes 100.
		if (Amount_1_31 != null) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Amount Amount_1 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401Sub.Amount();

			/* salesAmount */
			Amount_1.setSalesAmount(new BigDecimal(Amount_1_31.getSalesAmount().longValue()));

			/* taxType */
			if (Amount_1_31.getTaxType() != null) {
				// The tax type is looked up with TaxType.get and stored by getName(), not by
				// getValue() as the other enums are.
				Amount_1.setTaxType(TaxType.get(Amount_1_31.getTaxType()).getName());
			}
			/* taxRate */
			if (Amount_1_31.getTaxRate() != null) {
				// The tax rate text uses getSubstring with 6 and 4, unlike the 20 and 7 used for
				// the other decimals, and is then parsed back into a BigDecimal.
				Amount_1.setTaxRate(new BigDecimal(InvoiceUtil.getSubstring(Amount_1_31.getTaxRate().toString(), 6, 4)));
			}

			/* taxAmount */
			Amount_1.setTaxAmount(new BigDecimal(Amount_1_31.getTaxAmount().longValue()));

			/* totalAmount */
			Amount_1.setTotalAmount(new BigDecimal(Amount_1_31.getTotalAmount().longValue()));

			/* discountAmount */
			Amount_1.setDiscountAmount(new BigDecimal(Amount_1_31.getDiscountAmount().longValue()));

			/* originalCurrencyAmount */
			// precision = 19 + 1, scale = 7
			if (Amount_1_31.getOriginalCurrencyAmount() != null) {
				// The original currency amount and the exchange rate below are optional. Each is
				// converted only when present, with the same 20 and 7 text step used for the item
				// decimals.
				Amount_1.setOriginalCurrencyAmount(new BigDecimal(InvoiceUtil.getSubstring(Amount_1_31.getOriginalCurrencyAmount().toString(), 20, 7)));
			}
			/* exchangeRate */
			// precision = 19 + 1, scale = 7
			if (Amount_1_31.getExchangeRate() != null) {
				Amount_1.setExchangeRate(new BigDecimal(InvoiceUtil.getSubstring(Amount_1_31.getExchangeRate().toString(), 20, 7)));
			}
			/* currency */
			if (Amount_1_31.getCurrency() != null) {
				// Looked up in CurrencyCodeEnum and stored by getValue(); a null currency leaves
				// the field unset.
				Amount_1.setCurrency(CurrencyCodeEnum.getCurrencyCodeEnum(Amount_1_31.getCurrency()).getValue());
			}
			A0401_v32.setAmount(Amount_1);
		}

		/* result */
		return new TransformerResult("0", null, A0401_v32);
	}

	/**
	 * Returns true only for a non-null instance of the imported v31 A0401 type; toNextVersion
	 * relies on this before its cast.
	 */
	public static boolean transAable(EINVPayload msg) {
		if (msg == null) {
			return false;
		}
		if (!(msg instanceof A0401)) {
			return false;
		}
		return true;
	}
}
