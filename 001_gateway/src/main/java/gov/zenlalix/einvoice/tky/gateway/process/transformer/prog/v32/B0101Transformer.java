/*
 * Converts a v32 B0101 allowance message, with its main part, product item list and amount
 * summary, to v31 or v40. Each part is rebuilt only when the v32 part is non-null, so a missing
 * part stays unset in the result. The v31 path passes nearly every text and number through
 * InvoiceUtil helpers with a limit for each field. The v40 path copies fields as read, except for
 * each item's amount. Only toNextVersion checks the type with transAable; both directions return
 * "0" with no message on success.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer.prog.v32;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.InvoiceUtil;
import gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Details;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Amount;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.Main;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.ProductItem;
import gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101Sub.RoleDescription;
import gov.zenlalix.einvoice.tky.gateway.process.transformer.TransformerResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class B0101Transformer {
    public static TransformerResult toPreVersion(EINVPayload msg) {
        // The cast runs before any type check, so callers must pass a v32 B0101; any other type
        // throws ClassCastException here instead of yielding "4003".
        B0101 v32 = (B0101) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101 v31 = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101();

        // Main, Details and Amount are handled independently, so a null main leaves the v31 main
        // unset while the rest still converts.
        Main v32Main = v32.getMain();
        if(v32Main != null){
            gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Main v31Main = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Main();
            // The allowance number gets a limit of 16; the date is copied as is.
            v31Main.setAllowanceNumber(InvoiceUtil.getSubstring(v32Main.getAllowanceNumber(), 16));
            v31Main.setAllowanceDate(v32Main.getAllowanceDate());

            // Seller and buyer get identical limits: identifier 10, name 60, address 100, person
            // in charge 30, telephone and fax 26, email 80, customer number 20, role remark 40. A
            // null party leaves that role unset on the v31 main.
            RoleDescription v32Seller = v32Main.getSeller();
            if(v32Seller != null){
                gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.RoleDescription v31Seller
                    = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.RoleDescription();
                v31Seller.setIdentifier(InvoiceUtil.getSubstring(v32Seller.getIdentifier(), 10));
                v31Seller.setName(InvoiceUtil.getSubstring(v32Seller.getName(), 60));
                v31Seller.setAddress(InvoiceUtil.getSubstring(v32Seller.getAddress(), 100));
                v31Seller.setPersonInCharge(InvoiceUtil.getSubstring(v32Seller.getPersonInCharge(), 30));
                v31Seller.setTelephoneNumber(InvoiceUtil.getSubstring(v32Seller.getTelephoneNumber(), 26));
                v31Seller.setFacsimileNumber(InvoiceUtil.getSubstring(v32Seller.getFacsimileNumber(), 26));
                v31Seller.setEmailAddress(InvoiceUtil.getSubstring(v32Seller.getEmailAddress(), 80));
                v31Seller.setCustomerNumber(InvoiceUtil.getSubstring(v32Seller.getCustomerNumber(), 20));
                v31Seller.setRoleRemark(InvoiceUtil.getSubstring(v32Seller.getRoleRemark(), 40));
                v31Main.setSeller(v31Seller);
            }

            // Mirrors the seller block with the same limits, so the two blocks must change
            // together when a limit changes.
            RoleDescription v32Buyer = v32Main.getBuyer();
            if(v32Buyer != null){
                gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.RoleDescription v31Buyer
                    = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.RoleDescription();
                v31Buyer.setIdentifier(InvoiceUtil.getSubstring(v32Buyer.getIdentifier(), 10));
                v31Buyer.setName(InvoiceUtil.getSubstring(v32Buyer.getName(), 60));
                v31Buyer.setAddress(InvoiceUtil.getSubstring(v32Buyer.getAddress(), 100));
                v31Buyer.setPersonInCharge(InvoiceUtil.getSubstring(v32Buyer.getPersonInCharge(), 30));
                v31Buyer.setTelephoneNumber(InvoiceUtil.getSubstring(v32Buyer.getTelephoneNumber(), 26));
                v31Buyer.setFacsimileNumber(InvoiceUtil.getSubstring(v32Buyer.getFacsimileNumber(), 26));
                v31Buyer.setEmailAddress(InvoiceUtil.getSubstring(v32Buyer.getEmailAddress(), 80));
                v31Buyer.setCustomerNumber(InvoiceUtil.getSubstring(v32Buyer.getCustomerNumber(), 20));
                v31Buyer.setRoleRemark(InvoiceUtil.getSubstring(v32Buyer.getRoleRemark(), 40));
                v31Main.setBuyer(v31Buyer);
            }
            // The allowance type gets a limit of 1 and is set whether or not either party was
            // present.
            v31Main.setAllowanceType(InvoiceUtil.getSubstring(v32Main.getAllowanceType(), 1));

            v31.setMain(v31Main);
        }

        // v31 Details is set only when both the v32 details and its item list are non-null; an
        // empty list still produces a Details holding an empty list.
        if(v32.getDetails() != null){
            List<ProductItem> v32ItemList = v32.getDetails().getProductItemList();
            if(v32ItemList != null){
                 List<gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.ProductItem> v31ItemList
                    = new ArrayList<gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.ProductItem>();
                 // Items are converted one for one in list order, so the v31 list has the same
                 // size and order as the v32 list.
                 for(ProductItem v32Item : v32ItemList){
                     gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.ProductItem v31Item
                         = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.ProductItem();
                     v31Item.setOriginalInvoiceDate(v32Item.getOriginalInvoiceDate());
                     // Limits are 10 for the original invoice number, 3 for each sequence number,
                     // 256 for the description and 6 for the unit.
                     v31Item.setOriginalInvoiceNumber(InvoiceUtil.getSubstring(v32Item.getOriginalInvoiceNumber(), 10));
                     v31Item.setOriginalSequenceNumber(InvoiceUtil.getSubstring(v32Item.getOriginalSequenceNumber(), 3));
                     v31Item.setOriginalDescription(InvoiceUtil.getSubstring(v32Item.getOriginalDescription(), 256));
                     // Quantity, unit price and amount are turned into text, passed to the
                     // three-argument getSubstring with 20 and 7, and parsed back into BigDecimal.
                     // Each getter must return non-null for toString to work, and the returned
                     // text must be a valid decimal or the BigDecimal constructor throws
                     // NumberFormatException.
                     v31Item.setQuantity(
                         new BigDecimal(InvoiceUtil.getSubstring(v32Item.getQuantity().toString(), 20, 7)));
                     v31Item.setUnit(InvoiceUtil.getSubstring(v32Item.getUnit(), 6));
                     v31Item.setUnitPrice(
                         new BigDecimal(InvoiceUtil.getSubstring(v32Item.getUnitPrice().toString(), 20, 7)));
                     v31Item.setAmount(
                         new BigDecimal(InvoiceUtil.getSubstring(v32Item.getAmount().toString(), 20, 7)));
                     // Tax goes through getSubLong with 12, while the original invoice date and
                     // tax type pass unchanged.
                     v31Item.setTax(InvoiceUtil.getSubLong(v32Item.getTax(), 12));
                     v31Item.setAllowanceSequenceNumber(
                         InvoiceUtil.getSubstring(v32Item.getAllowanceSequenceNumber(),3));
                     v31Item.setTaxType(v32Item.getTaxType());

                     v31ItemList.add(v31Item);
                 }
                 // Details is the v31 class, per the import, unlike the unqualified Main, Amount,
                 // ProductItem and RoleDescription, which are v32 types.
                 Details v31Details = new Details();
                 v31Details.setProductItemList(v31ItemList);
                 v31.setDetails(v31Details);
            }
        }

        Amount v32Amount = v32.getAmount();
        // Tax amount and total amount both go through getSubLong with 12; a null amount part
        // leaves the v31 amount unset.
        if(v32Amount != null){
            gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Amount v31Amount
                = new gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101Sub.Amount();
            v31Amount.setTaxAmount(InvoiceUtil.getSubLong(v32Amount.getTaxAmount(), 12));
            v31Amount.setTotalAmount(InvoiceUtil.getSubLong(v32Amount.getTotalAmount(), 12));
            v31.setAmount(v31Amount);
        }
        // Success is reported even when every part was null, which yields an empty v31 B0101.
        return new TransformerResult("0", null, v31);
    }

    public static TransformerResult toNextVersion(EINVPayload msg) {
        // This direction checks the type, returning "4003" with a null payload for null or a
        // non-B0101 input.
        if (!transAable(msg)) {
            return new TransformerResult("4003", "wrong message or version", null);
        }

        B0101 v32 = (B0101) msg;
        gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101 v40 = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101();

        Main v32Main = v32.getMain();
        if(v32Main != null){
            gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Main v40Main = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Main();
            // Header fields and both parties are copied with no limits, keeping the same null
            // checks as the downgrade so absent parties stay absent.
            v40Main.setAllowanceNumber(v32Main.getAllowanceNumber());
            v40Main.setAllowanceDate(v32Main.getAllowanceDate());

            RoleDescription v32Seller = v32Main.getSeller();
            if(v32Seller != null){
                gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.RoleDescription v40Seller
                    = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.RoleDescription();
                v40Seller.setIdentifier(v32Seller.getIdentifier());
                v40Seller.setName(v32Seller.getName());
                v40Seller.setAddress(v32Seller.getAddress());
                v40Seller.setPersonInCharge(v32Seller.getPersonInCharge());
                v40Seller.setTelephoneNumber(v32Seller.getTelephoneNumber());
                v40Seller.setFacsimileNumber(v32Seller.getFacsimileNumber());
                v40Seller.setEmailAddress(v32Seller.getEmailAddress());
                v40Seller.setCustomerNumber(v32Seller.getCustomerNumber());
                v40Seller.setRoleRemark(v32Seller.getRoleRemark());
                v40Main.setSeller(v40Seller);
            }

            RoleDescription v32Buyer = v32Main.getBuyer();
            if(v32Buyer != null){
                gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.RoleDescription v40Buyer
                    = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.RoleDescription();
                v40Buyer.setIdentifier(v32Buyer.getIdentifier());
                v40Buyer.setName(v32Buyer.getName());
                v40Buyer.setAddress(v32Buyer.getAddress());
                v40Buyer.setPersonInCharge(v32Buyer.getPersonInCharge());
                v40Buyer.setTelephoneNumber(v32Buyer.getTelephoneNumber());
                v40Buyer.setFacsimileNumber(v32Buyer.getFacsimileNumber());
                v40Buyer.setEmailAddress(v32Buyer.getEmailAddress());
                v40Buyer.setCustomerNumber(v32Buyer.getCustomerNumber());
                v40Buyer.setRoleRemark(v32Buyer.getRoleRemark());

                v40Main.setBuyer(v40Buyer);
            }
            // The allowance type is copied whether or not either party was present.
            v40Main.setAllowanceType(v32Main.getAllowanceType());
            v40.setMain(v40Main);
        }

        // Follows the same presence rule as the downgrade: there is no v40 Details unless both the
        // details and its list are non-null.
        if(v32.getDetails() != null){
            List<ProductItem> v32ItemList = v32.getDetails().getProductItemList();
            if(v32ItemList != null){
                 List<gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.ProductItem> v40ItemList
                    = new ArrayList<gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.ProductItem>();
                 for(ProductItem v32Item : v32ItemList){
                     gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.ProductItem v40Item
                         = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.ProductItem();
                     v40Item.setOriginalInvoiceDate(v32Item.getOriginalInvoiceDate());
                     v40Item.setOriginalInvoiceNumber(v32Item.getOriginalInvoiceNumber());
                     v40Item.setOriginalSequenceNumber(v32Item.getOriginalSequenceNumber());
                     v40Item.setOriginalDescription(v32Item.getOriginalDescription());
                     // Quantity and unit price move across as the same BigDecimal values, with no
                     // getSubstring pass as in the downgrade.
                     v40Item.setQuantity(v32Item.getQuantity());
                     v40Item.setUnit(v32Item.getUnit());
                     v40Item.setUnitPrice(v32Item.getUnitPrice());
                     // Only the amount is reshaped on the way up: its text goes to getSubstring
                     // with 20 and 0 and is parsed back. It must therefore be non-null, and the
                     // result must parse as a decimal.
                     v40Item.setAmount(new BigDecimal(InvoiceUtil.getSubstring(v32Item.getAmount().toString(), 20, 0)));
                     v40Item.setTax(v32Item.getTax());
                     v40Item.setAllowanceSequenceNumber(v32Item.getAllowanceSequenceNumber());
                     v40Item.setTaxType(v32Item.getTaxType());

                     v40ItemList.add(v40Item);
                 }
                 gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Details v40Details
                     = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Details();


                 v40Details.setProductItemList(v40ItemList);
                 v40.setDetails(v40Details);
            }
        }

        // Tax amount and total amount are copied as read.
        Amount v32Amount = v32.getAmount();
        if(v32Amount != null){
            gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Amount v40Amount
                = new gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101Sub.Amount();
            v40Amount.setTaxAmount(v32Amount.getTaxAmount());
            v40Amount.setTotalAmount(v32Amount.getTotalAmount());
            v40.setAmount(v40Amount);
        }
        return new TransformerResult("0", null, v40);
    }

    /**
     * Among the two transform methods here, only toNextVersion calls this check; it returns false
     * for null or any payload that is not a B0101.
     */
    public static boolean transAable(EINVPayload msg) {
        if (msg == null) {
            return false;
        }

        if (msg != null && msg instanceof B0101) {
            return true;
        } else {
            return false;
        }
    }

}
