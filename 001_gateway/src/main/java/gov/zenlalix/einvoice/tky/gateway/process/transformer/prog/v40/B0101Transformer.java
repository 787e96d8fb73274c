/*
 * Converts a v4.0 B0101 allowance message into a new v3.2 B0101. It builds the main part, product
 * details and amount section separately and sets each only when its v4.0 counterpart is non-null.
 * Seller and buyer are mapped field by field, and the email address and original description go
 * through InvoiceUtil.getSubstring with bounds 80 and 256. transAable gates both conversions and
 * gives code 4003 with a null payload for anything that is not a B0101; toNextVersion converts
 * nothing.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.util.ArrayList;
import java.util.List;

public class B0101Transformer {
	public static TransformerResult toPreVersion(EINVPayload msg) {
		// msg can be transform to previous version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		// transform
		// type cast
		B0101 v40msg = (B0101)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101 vpre = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101(); 
		Main v40mn = v40msg.getMain();
		if ( v40mn != null ) {
		    gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Main vpremn = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Main();
		    // Main copies the allowance number, date, seller, buyer and allowance type, and sets
		    // no other Main field.
		    vpremn.setAllowanceNumber(v40mn.getAllowanceNumber());
		    vpremn.setAllowanceDate(v40mn.getAllowanceDate());		    
		    RoleDescription  rolesl = v40mn.getSeller();
		    // A null seller or buyer leaves that role unset on the v32 Main instead of creating an
		    // empty one.
		    if ( rolesl != null ) {
		    	gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription vroless = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription();
		    	vroless.setIdentifier(rolesl.getIdentifier());
		    	vroless.setName(rolesl.getName());
		    	vroless.setAddress(rolesl.getAddress());
		    	vroless.setPersonInCharge(rolesl.getPersonInCharge());
		    	vroless.setTelephoneNumber(rolesl.getTelephoneNumber());
		    	vroless.setFacsimileNumber(rolesl.getFacsimileNumber());
		    	vroless.setEmailAddress(InvoiceUtil.getSubstring(rolesl.getEmailAddress(), 80));
		    	vroless.setCustomerNumber(rolesl.getCustomerNumber());
		    	vroless.setRoleRemark(rolesl.getRoleRemark());
		    	vpremn.setSeller(vroless);
		    }
		    RoleDescription  roleby = v40mn.getBuyer();
		    if ( roleby != null ) {
		    	gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription vrolebu = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription();
		    	vrolebu.setIdentifier(roleby.getIdentifier());
		    	vrolebu.setName(roleby.getName());
		    	vrolebu.setAddress(roleby.getAddress());
		    	vrolebu.setPersonInCharge(roleby.getPersonInCharge());
		    	vrolebu.setTelephoneNumber(roleby.getTelephoneNumber());
		    	vrolebu.setFacsimileNumber(roleby.getFacsimileNumber());
		    	vrolebu.setEmailAddress(InvoiceUtil.getSubstring(roleby.getEmailAddress(),80));
		    	vrolebu.setCustomerNumber(roleby.getCustomerNumber());
		    	vrolebu.setRoleRemark(roleby.getRoleRemark());
		    	vpremn.setBuyer(vrolebu);
		    }
		    vpremn.setAllowanceType(v40mn.getAllowanceType());
		    vpre.setMain(vpremn);
		}
		// Details
		if ( v40msg.getDetails() != null ) {
			List<ProductItem>  prodl = v40msg.getDetails().getProductItemList();
			// A null item list leaves Details unset even when the Details object exists; an empty
			// list still produces a Details holding an empty list.
			if ( prodl != null ) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem>	vpple = new ArrayList<>();
				// Items are copied in list order with eleven fields each, including the original
				// invoice references and the allowance sequence number; each element is
				// dereferenced, so elements must be non-null.
				for ( ProductItem prod:prodl ) {
					gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem  prvd = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem();
					prvd.setOriginalInvoiceDate(prod.getOriginalInvoiceDate());
					prvd.setOriginalInvoiceNumber(prod.getOriginalInvoiceNumber());
					prvd.setOriginalSequenceNumber(prod.getOriginalSequenceNumber());
					prvd.setOriginalDescription(InvoiceUtil.getSubstring(prod.getOriginalDescription(), 256));
					prvd.setQuantity(prod.getQuantity());
					prvd.setUnit(prod.getUnit());
					prvd.setUnitPrice(prod.getUnitPrice());
					prvd.setAmount(prod.getAmount());
					prvd.setTax(prod.getTax());
					prvd.setAllowanceSequenceNumber(prod.getAllowanceSequenceNumber());
					// Tax type sits on each item here, not on the amount section, and it is copied
					// without a null check.
					prvd.setTaxType(prod.getTaxType());
					vpple.add(prvd);
				}
				gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Details preDet = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Details();
				preDet.setProductItemList(vpple);
				vpre.setDetails(preDet);
			}
		}
		// Amount
		Amount vamt = v40msg.getAmount();
		// Only tax amount and total amount reach the v32 Amount, and both are copied even when
		// null.
		if ( vamt != null ) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Amount vvam = new gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Amount();
			vvam.setTaxAmount(vamt.getTaxAmount());
			vvam.setTotalAmount(vamt.getTotalAmount());
			vpre.setAmount(vvam);
		}
		return new TransformerResult("0",null,vpre);
	}
	
	/**
	 * For a B0101 this returns code 0 with a null payload and the text "not next version", so a
	 * caller must check the payload to know that nothing was converted.
	 */
	public static TransformerResult toNextVersion(EINVPayload msg) {
		// msg can be transform to next version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		return new TransformerResult("0","not next version",null);
	}
	
	/**
	 * True only for a B0101 instance; null fails the first check.
	 */
	public static boolean transAable(EINVPayload msg) {
		if( msg == null ) return false;
		if( msg!=null && msg instanceof B0101 )
			return true;
		else
			return false;
	}
}
