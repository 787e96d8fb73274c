/*
 * Converts a version 3.1 B0101 message into a newly built version 3.2 B0101 and returns it in a
 * TransformerResult. toNextVersion checks the input with transAable, then copies the main, details
 * and amount sections in turn. Each v3.2 section is created only when its v3.1 counterpart is
 * non-null. Text fields go through InvoiceUtil.getSubstring with a per-field numeric argument,
 * item numbers are rebuilt as BigDecimal from text, and totals become whole numbers.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class B0101Transformer {
	/**
	 * Does no conversion. It always returns code "0" with a message and a null payload, so code
	 * "0" alone does not mean a payload is present.
	 */
	public static TransformerResult toPreVersion(EINVPayload msg){
		return new TransformerResult("0", "not previous version", null);		
	}
	public static TransformerResult toNextVersion(EINVPayload msg){
		
		// Null input, or anything that is not a v3.1 B0101, stops here with code "4003" and no
		// payload; this guard is what lets the cast below succeed.
		if(!transAable(msg)){
			return new TransformerResult("4003", "wrong message or version", null);			
		}
				
		B0101 v31 =(B0101)msg;
		
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101 v32 = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101();


		//main element
		Main v31Main = v31.getMain();
		if(v31Main!=null){
			gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Main v32Main = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Main();
			
			// Each text field gets its own argument (16 here, 10 for identifiers, 60 for names,
			// and so on). Dates are passed across without going through getSubstring.
			v32Main.setAllowanceNumber(InvoiceUtil.getSubstring( v31Main.getAllowanceNumber(), 16)); 
			v32Main.setAllowanceDate( v31Main.getAllowanceDate()); 
			RoleDescription v31Seller = v31Main.getSeller();
			// Seller and buyer use the same field list and arguments. A null role is simply left
			// out of the v3.2 main, and a null main leaves the whole v3.2 main unset.
			if(v31Seller!=null){
				gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription v32Seller = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription();
				
				v32Seller.setIdentifier(InvoiceUtil.getSubstring( v31Seller.getIdentifier(), 10 )); 
				v32Seller.setName(InvoiceUtil.getSubstring( v31Seller.getName(), 60 ));
				v32Seller.setAddress(InvoiceUtil.getSubstring( v31Seller.getAddress(), 100 )); 
				v32Seller.setPersonInCharge(InvoiceUtil.getSubstring( v31Seller.getPersonInCharge(), 30 )); 
				v32Seller.setTelephoneNumber(InvoiceUtil.getSubstring( v31Seller.getTelephoneNumber(), 26 )); 
				v32Seller.setFacsimileNumber(InvoiceUtil.getSubstring( v31Seller.getFacsimileNumber(), 26 )); 
				v32Seller.setEmailAddress(InvoiceUtil.getSubstring( v31Seller.getEmailAddress(), 80 )); 
				v32Seller.setCustomerNumber(InvoiceUtil.getSubstring( v31Seller.getCustomerNumber(), 20 ));
				v32Seller.setRoleRemark(InvoiceUtil.getSubstring( v31Seller.getRoleRemark(), 40 ));
				
				v32Main.setSeller(v32Seller);						
			}
			RoleDescription v31Buyer = v31Main.getBuyer();
			if(v31Buyer!=null){
				gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription v32Buyer = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription();
				
				v32Buyer.setIdentifier(InvoiceUtil.getSubstring( v31Buyer.getIdentifier(), 10 ));
				v32Buyer.setName(InvoiceUtil.getSubstring( v31Buyer.getName(), 60 )); 
				v32Buyer.setAddress(InvoiceUtil.getSubstring( v31Buyer.getAddress(), 100 )); 
				v32Buyer.setPersonInCharge(InvoiceUtil.getSubstring( v31Buyer.getPersonInCharge(), 30 )); 
				v32Buyer.setTelephoneNumber(InvoiceUtil.getSubstring( v31Buyer.getTelephoneNumber(), 26 ));  
				v32Buyer.setFacsimileNumber(InvoiceUtil.getSubstring( v31Buyer.getFacsimileNumber(), 26 ));  
				v32Buyer.setEmailAddress(InvoiceUtil.getSubstring( v31Buyer.getEmailAddress(), 80 ));  
				v32Buyer.setCustomerNumber(InvoiceUtil.getSubstring( v31Buyer.getCustomerNumber(), 20 ));
				v32Buyer.setRoleRemark(InvoiceUtil.getSubstring( v31Buyer.getRoleRemark(), 40 ));	
				
				v32Main.setBuyer(v32Buyer);
			}
			v32Main.setAllowanceType(InvoiceUtil.getSubstring( v31Main.getAllowanceType(), 1));
			
			v32.setMain(v32Main);
		}
		
		//details element
		if(v31.getDetails()!=null){

			List<ProductItem> v31ItemList= v31.getDetails().getProductItemList();
			

			// If the details section holds a null product list, no v3.2 details are set. An empty
			// list yields a details section with an empty list, and items keep their input order.
			if(v31ItemList!=null){
				
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem> v32ItemList =  new ArrayList<>();
				
				for (ProductItem v31Item : v31ItemList){
					gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem v32Item = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem();				
				
					v32Item.setOriginalInvoiceDate(v31Item.getOriginalInvoiceDate()); 
					v32Item.setOriginalInvoiceNumber(InvoiceUtil.getSubstring( v31Item.getOriginalInvoiceNumber(), 10 ));
					v32Item.setOriginalSequenceNumber(InvoiceUtil.getSubstring( v31Item.getOriginalSequenceNumber(), 3 )); 
					v32Item.setOriginalDescription(InvoiceUtil.getSubstring( v31Item.getOriginalDescription(), 256 )); 
					// Quantity, unit price and amount are turned to text, passed through
					// getSubstring with arguments 20 and 7, and parsed back. All three must be
					// non-null here, and the returned text must be a valid decimal, or the
					// BigDecimal constructor throws NumberFormatException.
					v32Item.setQuantity(new BigDecimal(InvoiceUtil.getSubstring( v31Item.getQuantity().toString(), 20, 7 ))); 
					v32Item.setUnit(InvoiceUtil.getSubstring( v31Item.getUnit(), 6 )); 
					v32Item.setUnitPrice(new BigDecimal(InvoiceUtil.getSubstring( v31Item.getUnitPrice().toString(), 20, 7 ))); 
					v32Item.setAmount(new BigDecimal(InvoiceUtil.getSubstring( v31Item.getAmount().toString(), 20, 7 ))); 
					v32Item.setTax(v31Item.getTax()); 
					v32Item.setAllowanceSequenceNumber(InvoiceUtil.getSubstring( v31Item.getAllowanceSequenceNumber(), 3 )); 
			
					
					// Stores the name of the entry that TaxType.get returns for the v3.1 tax type,
					// not the v3.1 value itself.
					v32Item.setTaxType(TaxType.get(v31Item.getTaxType()).getName()); 
					
					v32ItemList.add(v32Item);
				}
				
				Details v32Details = new Details();
				v32Details.setProductItemList(v32ItemList);
				
				v32.setDetails(v32Details);				
			}
		}
		
		//amount element
		Amount v31Amount = v31.getAmount();
		if(v31Amount!=null){
			gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Amount v32Amount = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Amount();
			// Both amounts must be non-null. They pass through longValue before becoming
			// BigDecimal, so any fraction is dropped; for a BigDecimal source, 105.60 becomes 105.
			v32Amount.setTaxAmount(new BigDecimal(v31Amount.getTaxAmount().longValue()));
			v32Amount.setTotalAmount(new BigDecimal(v31Amount.getTotalAmount().longValue()));

			v32.setAmount(v32Amount);
		}
				
		
		// Success means code "0", no message, and the v3.2 message as payload, even when every
		// section was absent.
		return new TransformerResult("0", null, v32);
	}
	
	/**
	 * True only for a non-null v3.1 B0101 instance; toNextVersion depends on this before casting.
	 */
	public static boolean transAable(EINVPayload msg){
		if(msg==null) return false;
		if(!(msg instanceof B0101)) return false;
		
		return true;
	}

}
