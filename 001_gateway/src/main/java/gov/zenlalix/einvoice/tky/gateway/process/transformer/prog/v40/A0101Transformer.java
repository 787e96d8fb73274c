/*
 * Converts a v4.0 A0101 invoice message into a new v3.2 A0101. It copies the main part, product
 * details and amount section field by field, and sets each section only when its v4.0 counterpart
 * is non-null. Both public conversions first call transAable, and input it rejects yields code
 * 4003 with a null payload. Several text fields and the exchange rate pass through
 * InvoiceUtil.getSubstring before being set.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v40;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class A0101Transformer {

	public static TransformerResult toPreVersion(EINVPayload msg) {
		// msg can be transform to previous version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		// transform
		// type cast
		A0101 v40msg = (A0101)msg;
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101 vpre = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101();
		Main  v40mn = v40msg.getMain();
		if ( v40mn != null ) {
			// set main part
		    gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Main  vpremn = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Main ();
			vpremn.setInvoiceNumber(v40mn.getInvoiceNumber());
			vpremn.setInvoiceDate(v40mn.getInvoiceDate());
			vpremn.setInvoiceTime(v40mn.getInvoiceTime());
			// Seller and buyer use the same nine-field mapping, and only the email address goes
			// through getSubstring, with a bound of 80; a null role leaves that v32 role unset.
			RoleDescription aroleDesc =  v40mn.getSeller();
			if ( aroleDesc != null ) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription bRole = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription();
				bRole.setIdentifier(aroleDesc.getIdentifier());
				bRole.setName(aroleDesc.getName());
				bRole.setAddress(aroleDesc.getAddress());
				bRole.setPersonInCharge(aroleDesc.getPersonInCharge());
				bRole.setTelephoneNumber(aroleDesc.getTelephoneNumber());
				bRole.setFacsimileNumber(aroleDesc.getFacsimileNumber());
				bRole.setEmailAddress(InvoiceUtil.getSubstring(aroleDesc.getEmailAddress(), 80));														
				bRole.setCustomerNumber(aroleDesc.getCustomerNumber());
				bRole.setRoleRemark(aroleDesc.getRoleRemark());
				vpremn.setSeller(bRole);
			}
			RoleDescription broleDesc =  v40mn.getBuyer();
			if ( broleDesc != null ) {
				gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription bRole = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.RoleDescription();
				bRole.setIdentifier(broleDesc.getIdentifier());
				bRole.setName(broleDesc.getName());
				bRole.setAddress(broleDesc.getAddress());
				bRole.setPersonInCharge(broleDesc.getPersonInCharge());
				bRole.setTelephoneNumber(broleDesc.getTelephoneNumber());
				bRole.setFacsimileNumber(broleDesc.getFacsimileNumber());
				bRole.setEmailAddress(InvoiceUtil.getSubstring(broleDesc.getEmailAddress(), 80));
				bRole.setCustomerNumber(broleDesc.getCustomerNumber());
				bRole.setRoleRemark(broleDesc.getRoleRemark());
				vpremn.setBuyer(bRole);
			}
			// Guarded setters keep the new v32 Main's own value when the v40 value is null, while
			// unguarded ones such as mainRemark copy null across.
			if ( v40mn.getBuyerRemark() != null )
				vpremn.setBuyerRemark(v40mn.getBuyerRemark());
			vpremn.setMainRemark(v40mn.getMainRemark());
			if ( v40mn.getCustomsClearanceMark() != null )
				vpremn.setCustomsClearanceMark(v40mn.getCustomsClearanceMark());
			vpremn.setCategory(v40mn.getCategory());
			vpremn.setRelateNumber(v40mn.getRelateNumber());
			if ( v40mn.getInvoiceType() != null )
				vpremn.setInvoiceType(v40mn.getInvoiceType());
			// Objects.toString maps null to an empty string and isBlank treats whitespace as
			// empty, so null, "" and "  " all become null, while a mark such as "*" is kept as it
			// is.
			String strGMark = v40mn.getGroupMark();
			if ( !Objects.toString(strGMark, "").isBlank() )
				vpremn.setGroupMark(strGMark);
			else
				vpremn.setGroupMark(null);
			if ( v40mn.getDonateMark() != null )
				vpremn.setDonateMark(v40mn.getDonateMark());
			vpre.setMain(vpremn);
		}
		// set Product details
		if ( v40msg.getDetails() != null) {
			// If details are present but the item list is null, no v32 Details is set; an empty
			// list yields a Details holding an empty list.
			List<ProductItem>  validList = v40msg.getDetails().getProductItemList();
			if ( validList !=null ) {
				List<gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem>	vpple = new ArrayList<>();
				// Items keep their list order, and each element is dereferenced, so none may be
				// null; description, remark and relateNumber go through getSubstring with bounds
				// 256, 40 and 20.
				for ( ProductItem pit: validList ) {
					gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem p = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.ProductItem();
					p.setDescription(InvoiceUtil.getSubstring(pit.getDescription(), 256));
					p.setQuantity(pit.getQuantity());
					p.setUnit(pit.getUnit());
					p.setUnitPrice(pit.getUnitPrice());
					p.setAmount(pit.getAmount());
					p.setSequenceNumber(pit.getSequenceNumber());
					p.setRemark(InvoiceUtil.getSubstring(pit.getRemark(),40));
					p.setRelateNumber(InvoiceUtil.getSubstring(pit.getRelateNumber(),20));
					vpple.add(p);
				}
				gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Details prodDetails = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Details();
				prodDetails.setProductItemList(vpple);
				vpre.setDetails(prodDetails);
			}				
		}
		// amount								
		Amount amt = v40msg.getAmount();
		if ( amt != null ) {
			gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Amount vamt = new gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101Sub.Amount();
			vamt.setSalesAmount(amt.getSalesAmount());
			if ( amt.getTaxType() != null )
				vamt.setTaxType(amt.getTaxType());
			// Sales, tax rate, tax and total amounts are copied without null checks, so nulls
			// carry over.
			vamt.setTaxRate( amt.getTaxRate() );
			vamt.setTaxAmount(amt.getTaxAmount());
			vamt.setTotalAmount(amt.getTotalAmount());
			if ( amt.getDiscountAmount() != null )
				vamt.setDiscountAmount(amt.getDiscountAmount());
			if ( amt.getOriginalCurrencyAmount() != null )
				vamt.setOriginalCurrencyAmount(amt.getOriginalCurrencyAmount());
			// BigDecimal.toString can give exponent form such as 1E+3, and that string goes to
			// getSubstring with 13 and 4; whatever comes back must parse as a BigDecimal, or a
			// NumberFormatException leaves this method.
			if ( amt.getExchangeRate() != null )
				vamt.setExchangeRate(new BigDecimal(InvoiceUtil.getSubstring(amt.getExchangeRate().toString(), 13, 4)));
			if ( amt.getCurrency() != null )
				vamt.setCurrency(amt.getCurrency());
			vpre.setAmount(vamt);
		}
		return new TransformerResult("0",null,vpre);
	}
	
	/**
	 * For an A0101 this returns code 0 with a null payload and the text "not next version", so
	 * code 0 alone does not mean a payload exists.
	 */
	public static TransformerResult toNextVersion(EINVPayload msg) {
		// msg can be transform to next version or not
		if( !transAable(msg) ) {
			return new TransformerResult("4003","wrong message or version",null);
		}
		return new TransformerResult("0","not next version",null);
	}
	
	/**
	 * True only for an A0101 instance; null fails the first check.
	 */
	public static boolean transAable(EINVPayload msg) {
		if( msg == null ) return false;
		if( msg!=null && msg instanceof A0101 )
			return true;
		else
			return false;
	}
}
