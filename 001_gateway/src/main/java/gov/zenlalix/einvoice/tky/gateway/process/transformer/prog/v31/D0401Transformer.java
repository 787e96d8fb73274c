/*
 * Converts a v31 D0401 message into a new v32 D0401 through static methods. toNextVersion first
 * asks transAable whether the payload is a non-null v31 D0401, then copies the main section (with
 * seller and buyer), the product item list and the amount section into fresh v32 objects. Each
 * section is built only when its v31 counterpart is non-null, so an absent section stays unset in
 * the v32 message. Most string fields go through InvoiceUtil.getSubstring with a per-field length
 * argument on the way across. No state is kept between calls.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class D0401Transformer {
	
	/**
	 * Returns code "0" with a null payload, so a caller must look at the payload rather than the
	 * code to know whether anything was produced.
	 */
	public static TransformerResult toPreVersion(EINVPayload msg) {
		
		return new TransformerResult("0","not previous version",null);
		
	}
	
	public static TransformerResult toNextVersion(EINVPayload msg) {
		
		// A null or non-D0401 payload yields code "4003" with no payload, and nothing below runs;
		// this check is what keeps the cast below from throwing ClassCastException.
		if (transAable(msg) == false) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		
		D0401 v31 = (D0401) msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401();
		
		Main v31Main = v31.getMain();
		if (v31Main != null ) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Main v32Main = new gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Main();
			v32Main.setAllowanceNumber(InvoiceUtil.getSubstring(v31Main.getAllowanceNumber(),16));
			v32Main.setAllowanceDate(v31Main.getAllowanceDate());
			// Seller and buyer are mapped the same way, field by field, with identical length
			// arguments (10 for identifier, 60 for name, 100 for address and so on); a null role
			// leaves that role unset on the v32 Main.
			RoleDescription v31Seller = v31Main.getSeller();
			if (v31Seller != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.RoleDescription v32Seller = new gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.RoleDescription();
				v32Seller.setIdentifier(InvoiceUtil.getSubstring(v31Seller.getIdentifier(),10));
				v32Seller.setName(InvoiceUtil.getSubstring(v31Seller.getName(),60));
				v32Seller.setAddress(InvoiceUtil.getSubstring(v31Seller.getAddress(),100));
				v32Seller.setPersonInCharge(InvoiceUtil.getSubstring(v31Seller.getPersonInCharge(),12));
				v32Seller.setTelephoneNumber(InvoiceUtil.getSubstring(v31Seller.getTelephoneNumber(),15));
				v32Seller.setFacsimileNumber(InvoiceUtil.getSubstring(v31Seller.getFacsimileNumber(),15));
				v32Seller.setEmailAddress(InvoiceUtil.getSubstring(v31Seller.getEmailAddress(), 40));
				v32Seller.setCustomerNumber(InvoiceUtil.getSubstring(v31Seller.getCustomerNumber(),20));
				v32Seller.setRoleRemark(InvoiceUtil.getSubstring(v31Seller.getRoleRemark(),40));
				v32Main.setSeller(v32Seller);
			}
			RoleDescription v31Buyer = v31Main.getBuyer();
			if (v31Buyer != null) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.RoleDescription v32Buyer = new gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.RoleDescription();
				v32Buyer.setIdentifier(InvoiceUtil.getSubstring(v31Buyer.getIdentifier(), 10));
				v32Buyer.setName(InvoiceUtil.getSubstring(v31Buyer.getName(), 60));
				v32Buyer.setAddress(InvoiceUtil.getSubstring(v31Buyer.getAddress(), 100));
				v32Buyer.setPersonInCharge(InvoiceUtil.getSubstring(v31Buyer.getPersonInCharge(), 12));
				v32Buyer.setTelephoneNumber(InvoiceUtil.getSubstring(v31Buyer.getTelephoneNumber(), 15));
				v32Buyer.setFacsimileNumber(InvoiceUtil.getSubstring(v31Buyer.getFacsimileNumber(), 15));
				v32Buyer.setEmailAddress(InvoiceUtil.getSubstring(v31Buyer.getEmailAddress(), 40));
				v32Buyer.setCustomerNumber(InvoiceUtil.getSubstring(v31Buyer.getCustomerNumber(), 20));
				v32Buyer.setRoleRemark(InvoiceUtil.getSubstring(v31Buyer.getRoleRemark(), 40));
				v32Main.setBuyer(v32Buyer);
			}
			v32Main.setAllowanceType(v31Main.getAllowanceType());
			v32.setMain(v32Main);
			
		}
		
		if(v31.getDetails() !=null){
			List<ProductItem> v31ItemList = v31.getDetails().getProductItemList();
			if(v31ItemList != null){
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.ProductItem> v32ItemList = new ArrayList<gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.ProductItem>();
				// Items are converted in list order into a new ArrayList, so the v32 item at each
				// index comes from the v31 item at the same index; an empty v31 list yields an
				// empty but attached Details.
				for(ProductItem v31Item: v31ItemList){
					gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.ProductItem v32Item = new gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.ProductItem();
					v32Item.setOriginalInvoiceDate(v31Item.getOriginalInvoiceDate());
					v32Item.setOriginalInvoiceNumber(InvoiceUtil.getSubstring(v31Item.getOriginalInvoiceNumber(), 10));
					v32Item.setOriginalSequenceNumber(InvoiceUtil.getSubstring(v31Item.getOriginalSequenceNumber(),3));
					v32Item.setOriginalDescription(InvoiceUtil.getSubstring(v31Item.getOriginalDescription(),256));
					
					// Quantity, unit price and amount are turned into strings, passed to
					// getSubstring with 20 and 7, and parsed back into BigDecimal; each getter
					// must return non-null, and the returned string must be a valid decimal, or
					// the BigDecimal constructor throws NumberFormatException.
					v32Item.setQuantity(new BigDecimal(InvoiceUtil.getSubstring(v31Item.getQuantity().toString(),20,7)));
					v32Item.setUnit(InvoiceUtil.getSubstring(v31Item.getUnit(),6));
					v32Item.setUnitPrice(new BigDecimal(InvoiceUtil.getSubstring(v31Item.getUnitPrice().toString(),20,7)));
					v32Item.setAmount(new BigDecimal(InvoiceUtil.getSubstring(v31Item.getAmount().toString(),20,7)));
					
					v32Item.setTax(v31Item.getTax());
					v32Item.setAllowanceSequenceNumber(InvoiceUtil.getSubstring(v31Item.getAllowanceSequenceNumber(),3));
					// The v31 tax type is looked up in TaxType, and the v32 item stores the found
					// entry's name rather than the raw v31 value.
					v32Item.setTaxType(TaxType.get(v31Item.getTaxType()).getName());
					v32ItemList.add(v32Item);
				}
				Details v32Details = new Details();
				v32Details.setProductItemList(v32ItemList);
				v32.setDetails(v32Details);
			}
		}
		
		
		Amount v31Amount = v31.getAmount();
		if(v31Amount !=null){
			gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Amount v32Amount = new gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401Sub.Amount();
			// longValue drops any fractional part, so a tax amount of 105.75 held as a BigDecimal
			// arrives in v32 as 105; the same holds for the total amount.
			v32Amount.setTaxAmount(new BigDecimal(v31Amount.getTaxAmount().longValue()));
			v32Amount.setTotalAmount(new BigDecimal(v31Amount.getTotalAmount().longValue()));
			v32.setAmount(v32Amount);
		}
				
		return new TransformerResult("0",null,v32);

	}
	
	/**
	 * Returns true only for a non-null v31 D0401; result is never changed, so every other path
	 * returns false early.
	 */
	public static boolean transAable(EINVPayload msg){
		boolean result = true;
		if(msg == null){
			return false;
		}
		
		if(!(msg instanceof D0401)){
			
			return false;
		}
		
		return result;
	}
	

}
