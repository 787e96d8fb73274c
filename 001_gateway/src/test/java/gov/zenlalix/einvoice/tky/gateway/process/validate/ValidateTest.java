/*
 * Runs the rule validator Validate.validateFileByProg on the v4.0 A0101 test resource. It is run
 * once on the untouched message, then on copies with one field changed to break a rule, checking
 * the FAIL code and the rule named at the start of the message. The cross list is static state
 * inside Validate, so each test sets it before validating.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;

import org.junit.jupiter.api.Test;

class ValidateTest {

	/**
	 * Parsed afresh on each call, so a change made by one test never reaches another.
	 */
	private static A0101 invoice() throws Exception {
		return (A0101) new Parser().parseXml(ValidateTest.class.getResourceAsStream("/msg/v40-A0101.xml"), "v40", "A0101");
	}

	@Test
	void ruleValidatorAcceptsAGoodMessage() throws Exception {
		Validate.setCrossList("99999999");
		// The stream overload is used here; the other tests pass an already parsed object.
		ValidateResult result = Validate.validateFileByProg(ValidateTest.class.getResourceAsStream("/msg/v40-A0101.xml"), "v40", "A0101");

		assertTrue(result.isOk(), result.getErrorCode() + " " + result.getErrorMessage());
	}

	@Test
	void ruleValidatorRejectsCrossBorderSellerAndKeepsTheCrossListOutOfTheXml() throws Exception {
		// Adding 12345678 to the comma-separated list is what makes this seller cross-border.
		Validate.setCrossList("99999999,12345678");
		A0101 invoice = invoice();

		ValidateResult result = Validate.validateFileByProg(invoice, "v40", "A0101");

		assertEquals(ValidateConstant.FAIL, result.getErrorCode());
		assertTrue(result.getErrorMessage().startsWith("Cross-border"), result.getErrorMessage());
		// Serializing the checked invoice must not write the cross list into the XML.
		assertFalse(new Parser().generateXml(invoice).contains("crossList"));
	}

	@Test
	void ruleValidatorRejectsZeroTaxWithoutCustomsClearanceMark() throws Exception {
		Validate.setCrossList("99999999");
		A0101 invoice = invoice();
		// Tax type 2 without a CustomsClearanceMark is rejected.
		invoice.getAmount().setTaxType("2");

		ValidateResult result = Validate.validateFileByProg(invoice, "v40", "A0101");

		assertEquals(ValidateConstant.FAIL, result.getErrorCode());
		assertTrue(result.getErrorMessage().startsWith("CustomsClearanceMark"), result.getErrorMessage());
	}

	@Test
	void ruleValidatorRejectsASellerWithoutAddress() throws Exception {
		Validate.setCrossList("99999999");
		A0101 invoice = invoice();
		// A missing Address is rejected like a blank one.
		invoice.getMain().getSeller().setAddress(null);

		ValidateResult result = Validate.validateFileByProg(invoice, "v40", "A0101");

		assertEquals(ValidateConstant.FAIL, result.getErrorCode());
		assertTrue(result.getErrorMessage().startsWith("\"Seller.Address\""), result.getErrorMessage());
	}
}
