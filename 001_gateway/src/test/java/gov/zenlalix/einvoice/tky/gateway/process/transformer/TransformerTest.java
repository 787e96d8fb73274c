/*
 * Checks Transformer.transVersion across message versions. A v3.1 C0401 from a test resource is
 * parsed, cast up to v3.2, checked field by field and written back to XML. Two cases with TaxRate
 * removed must then come through with TaxRate still null rather than failing: one goes up from
 * v3.1, the other takes a v3.2 A0101 down to v4.0.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class TransformerTest {

	/**
	 * Wraps literal XML as a UTF-8 stream for Parser.parseXml.
	 */
	private static InputStream utf8(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void v31C0401TransformsToV32() throws Exception {
		// The same UpCast parser reads the v3.1 input and later writes the v3.2 result.
		Parser parser = new Parser("UpCast");
		C0401 v31 = (C0401) parser.parseXml(TransformerTest.class.getResourceAsStream("/msg/v31-C0401.xml"), "v31", "C0401");

		// Arguments are the payload, its format, the source version and the target version; the
		// new object comes back through getNewPayload.
		TransformerResult result = Transformer.transVersion(v31, "C0401", "v31", "v32");

		assertTrue(result.isOk(), result.getErrorCode() + " " + result.getErrorMessage());
		assertEquals("Success", result.getErrorMessage());
		gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401 v32 = (gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401) result.getNewPayload();
		assertEquals("07", v32.getMain().getInvoiceType());
		assertEquals("1234", v32.getMain().getRandomNumber());
		// SalesAmount, currency and the first item's amount carry over from the v3.1 resource. The
		// item uses compareTo so that 60 and 60.00 count as equal, whereas BigDecimal.equals also
		// compares scale.
		assertEquals(new BigDecimal(57), v32.getAmount().getSalesAmount());
		assertEquals("TWD", v32.getAmount().getCurrency());
		assertEquals(0, new BigDecimal(60).compareTo(v32.getDetails().getProductItemList().get(0).getAmount()));

		String xml = parser.generateXml(v32);
		// The generated XML must declare the 3.2 namespace, not the one the input came with.
		assertTrue(xml.contains("xmlns=\"urn:GEINV:eInvoiceMessage:C0401:3.2\""), xml);
		assertTrue(xml.contains("<TotalAmount>60</TotalAmount>"), xml);
	}

	@Test
	void v31C0401WithoutTaxRateTransformsToV32() throws Exception {
		// TaxRate is optional in v3.1.
		String xml = new String(TransformerTest.class.getResourceAsStream("/msg/v31-C0401.xml").readAllBytes(), StandardCharsets.UTF_8);
		// Removes the element by literal text, so the resource must write it exactly as
		// <TaxRate>0.05</TaxRate>.
		C0401 v31 = (C0401) new Parser("UpCast").parseXml(utf8(xml.replace("<TaxRate>0.05</TaxRate>", "")), "v31", "C0401");

		TransformerResult result = Transformer.transVersion(v31, "C0401", "v31", "v32");

		assertTrue(result.isOk(), result.getErrorCode() + " " + result.getErrorMessage());
		assertNull(((gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401) result.getNewPayload()).getAmount().getTaxRate());
	}

	@Test
	void v32A0101WithoutTaxRateTransformsToV40() throws Exception {
		// A received v3.2 A0101 with no TaxRate, cast down to a v4.0 site.
		String xml = "<Invoice xmlns=\"urn:GEINV:eInvoiceMessage:A0101:3.2\"><Main><InvoiceNumber>AB12345678</InvoiceNumber>"
				+ "<InvoiceDate>20240105</InvoiceDate><InvoiceTime>13:45:00</InvoiceTime><Seller><Identifier>12345678</Identifier>"
				+ "<Name>S</Name></Seller><Buyer><Identifier>87654321</Identifier><Name>B</Name></Buyer><InvoiceType>07</InvoiceType>"
				+ "<DonateMark>0</DonateMark></Main><Amount><SalesAmount>101</SalesAmount><TaxType>1</TaxType>"
				+ "<TaxAmount>5</TaxAmount><TotalAmount>106</TotalAmount></Amount></Invoice>";
		// A v3.2 message that is being cast down is read with the DownCast parser.
		gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101 v32 = (gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101)
				new Parser("DownCast").parseXml(utf8(xml), "v32", "A0101");

		TransformerResult result = Transformer.transVersion(v32, "A0101", "v32", "v40");

		assertTrue(result.isOk(), result.getErrorCode() + " " + result.getErrorMessage());
		assertNull(((gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101) result.getNewPayload()).getAmount().getTaxRate());
	}
}
