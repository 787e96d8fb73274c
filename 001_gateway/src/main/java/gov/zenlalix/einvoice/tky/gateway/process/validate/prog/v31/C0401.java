/*
 * Checks a v3.1 C0401 payload field by field and returns a ValidateResult: "0" on success, "7001"
 * plus a message at the first broken rule, or "7014" for a null or mismatched msg. After the
 * cross-border and Amount checks, it applies rules that tie PrintMark, CarrierType, the two
 * carrier ids, DonateMark and NPOBAN together. It then requires product items and applies the
 * zero-tax customs rule. ValidateConstant supplies the phone carrier type and ValidateFile the
 * buyer identifier check.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate.prog.v31;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.util.TaxType;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateConstant;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateFile;
import gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateResult;

import java.util.Objects;
import java.util.Set;

/**
 * C0401 for MIG V3.1
 *
 */
public class C0401 {
	
	/**
	 * validate C0401 for MIG V3.1
	 * @param msg
	 * @return
	 */
	public static ValidateResult validate(EINVPayload msg){
		if(null != msg && msg instanceof gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401 ){
			gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401 C0401 = (gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401)msg;

			//Cross Border
			Set<String> CBSet = msg.getCrossList();
			
			if(CBSet.contains(C0401.getMain().getSeller().getIdentifier()))
				return new ValidateResult("7001", "Cross-border E-Commerce Suppliers Can Not Upload MIG V3.1!", null);
			
			if(C0401.getAmount() == null)
				return new ValidateResult("7001", "AmountType is null", null);
			
			if(C0401.getMain() != null ) {
				Main m = C0401.getMain();
				if(m.getInvoiceDate() == null )
					return new ValidateResult("7001", "\"InvoiceDate\" is invalid!", null);
				
				// PrintMark is compared ignoring case, so "y" follows these rules too. A value
				// that is neither Y nor N skips both print blocks.
				if("Y".equalsIgnoreCase(m.getPrintMark())) {
					// With a phone carrier on a printed invoice, the buyer identifier must pass
					// ValidateFile.isBan and both carrier ids must be non-blank.
					if( ValidateConstant.PHONE_CARRIER_TYPE.equals(m.getCarrierType()) ) {

						if( !ValidateFile.isBan(m.getBuyer().getIdentifier())) {
							return new ValidateResult("7001", "\"Buyer Identifier\" should be a legal BAN, illegal BuyerIdentifier:" + m.getBuyer().getIdentifier(), null);
						}
						
						if( Objects.toString(m.getCarrierId1(), "").isBlank() || Objects.toString(m.getCarrierId2(), "").isBlank()) {
							return new ValidateResult("7001", "\"CarrierId1\" and \"CarrierId2\" cannot be empty when PrintMark is \"Y\" and CarrierType uses Phone Carrier Type(3J0002)", null);
						}
					} else {
						//PrintMark=Y and != 3J0002, must be null or empty
						if( ! Objects.toString(m.getCarrierId1(), "").isBlank() ||
								! Objects.toString(m.getCarrierId2(), "").isBlank() ) {
							return new ValidateResult("7001", "\"CarrierId1\" and \"CarrierId2\" must be null or empty when PrintMark is \"Y\"", null);
						}
					}
					
					//PrintMark=Y, DonateMark must be 0
					if( !"0".equals(m.getDonateMark()) ) {
						return new ValidateResult("7001", "\"DonateMark\" must be 0 when PrintMark is \"Y\"", null);
					}
				
				} 
				
				if("N".equalsIgnoreCase(m.getPrintMark())) {
					// Unless DonateMark is "1", a non-printed invoice needs CarrierType and both
					// carrier ids to be non-blank. For example, PrintMark "N" with DonateMark "1"
					// and no carrier passes here, and then must supply NPOBAN below.
					if( !"1".equals(m.getDonateMark()) &&
							(Objects.toString(m.getCarrierType(), "").isBlank() ||
							Objects.toString(m.getCarrierId1(), "").isBlank() || 
							Objects.toString(m.getCarrierId2(), "").isBlank())) {
						return new ValidateResult("7001", "\"CarrierType\", \"CarrierId1\" and \"CarrierId2\" cannot be null or empty when PrintMark is \"N\"", null);
					}
					
					// Each carrier id is checked for a leading or trailing half-width or
					// full-width space, CarrierId2 first. The isBlank guard keeps a null id from
					// reaching startsWith.
					if ( !Objects.toString(m.getCarrierId2(), "").isBlank() && (
							m.getCarrierId2().startsWith(" ") || 
							m.getCarrierId2().startsWith("　") || 
							m.getCarrierId2().endsWith(" ") ||
							m.getCarrierId2().endsWith("　") ) ) {
						return new ValidateResult("7001", "\"CarrierId2\" There must be no blanks before and after and full-width blanks!", null);
					}
					if ( !Objects.toString(m.getCarrierId1(), "").isBlank() && ( 
							m.getCarrierId1().startsWith(" ") || 
							m.getCarrierId1().startsWith("　") ||
							m.getCarrierId1().endsWith(" ") ||
							m.getCarrierId1().endsWith("　") ) ) {
						return new ValidateResult("7001", "\"CarrierId1\" There must be no blanks before and after and full-width blanks!", null);
					}
					
				}
				
				// These two rules apply whatever PrintMark is. Because PrintMark "Y" already
				// forced DonateMark to "0", a printed invoice also ends up needing an empty
				// NPOBAN. DonateMark values other than "0" and "1" pass both rules.
				if("1".equals( m. getDonateMark() ) && Objects.toString( m.getNPOBAN(), "").isBlank()) {
					return new ValidateResult("7001", "\"NPOBan\" should not be empty when DonateMark is set to \"1\".", null);
				}
				
				if("0".equals( m. getDonateMark() ) && !Objects.toString( m.getNPOBAN(), "").isBlank() ) {
					return new ValidateResult("7001", "\"NPOBan\" should be empty when DonateMark is set to \"0\".", null);
				}
				
			}
			
			// Details checks follow the Main rules, so a message with both a bad carrier and no
			// items reports only the carrier error.
			if(C0401.getDetails() == null)
				return new ValidateResult("7001", "Details is null", null);
			
			if(C0401.getDetails().getProductItemList() == null)
				return new ValidateResult("7001", "ProductItemList is null", null);
			
			if(C0401.getDetails().getProductItemList().size() == 0)
				return new ValidateResult("7001", "ProductItemList size is 0", null);
			
			// Zero tax is detected by comparing the amount's TaxType string with
			// TaxType.ZeroTax.getName(). Amount is known to be non-null from the earlier check.
			if(C0401.getAmount().getTaxType() != null && TaxType.ZeroTax.getName().equals(C0401.getAmount().getTaxType())) {
				if(C0401.getMain() == null) {
					return new ValidateResult("7001", "MainType is null", null);
				}
				
				if(C0401.getMain().getCustomsClearanceMark() == null) {
					return new ValidateResult("7001", "CustomsClearanceMark invalid! CustomsClearanceMark can not be null when TaxType is ZeroTax", null);
				}
			}
			
		}else{
			return new ValidateResult("7014", null);
		}
		return new ValidateResult("0", null);
	}
	
}
