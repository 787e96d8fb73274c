/*
 * Checks the XSD validator for each message version. Every schema named for a version must have
 * compiled. For one sample format per version, a minimal message is parsed, written back by Parser
 * and validated twice, once with a cached task name and once without. A last run moves the Main
 * element to the end, and that copy must fail.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVMessage;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class ValidateXsdTest {

	/**
	 * Only a few fields; what gets validated is the Parser's regenerated XML, not this text, and
	 * the Chinese names check that UTF-8 text survives the round trip.
	 */
	private static final String BODY = "<Main><InvoiceNumber>AB12345678</InvoiceNumber><InvoiceDate>20240105</InvoiceDate>"
			+ "<Seller><Identifier>12345678</Identifier><Name>賣方</Name></Seller></Main>"
			+ "<Details><ProductItem><Description>文具</Description><Quantity>2</Quantity><Amount>101</Amount></ProductItem></Details>"
			+ "<Amount><TaxType>1</TaxType><TotalAmount>106</TotalAmount></Amount>";

	/**
	 * Columns are version, space-separated schema names, sample format, root element and
	 * namespace; empty columns arrive as null, so the common row only checks that its schemas
	 * load.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"common | GenericResult_3.0 ProcessResult SummaryResult | | |",
			"v10 | Generic_1.0 R0401 R0501 R0701 ReceiptEnvelope S0401 S0501 | R0401 | Receipt | urn:GERCP:eReceiptMessage:R0401:1.0",
			"v31 | A0101 A0102 A0201 A0202 A0301 A0302 A0401 A0501 A0601 B0101 B0102 B0201 B0202 B0401 B0501 C0401 C0501 C0701 D0401 D0501"
					+ " E0401 E0402 E0501 GenericType_3.1 InvoiceEnvelope | A0101 | Invoice | urn:GEINV:eInvoiceMessage:A0101:3.1",
			"v32 | A0101 A0102 A0201 A0202 A0301 A0302 A0401 A0501 A0601 B0101 B0102 B0201 B0202 B0401 B0501 C0401 C0501 C0701 D0401 D0501"
					+ " E0401 E0402 E0501 E0502 E0503 GenericType_3.2 InvoiceEnvelope | C0401 | Invoice | urn:GEINV:eInvoiceMessage:C0401:3.2",
			"v40 | A0101 A0102 A0201 A0202 A0301 A0302 B0101 B0102 B0201 B0202 E0401 E0402 E0501 E0502 E0503 E0504 F0401 F0501 F0601"
					+ " F0701 G0401 G0501 G0701 GenericType_4.0 InvoiceEnvelope | F0401 | Invoice | urn:GEINV:eInvoiceMessage:F0401:4.0" })
	void schemasLoadAndCheckTheMessagesParserWrites(String version, String listed, String format, String root, String namespace)
			throws Exception {
		// Every listed schema compiled at class load: a cached validator rejects a foreign root
		// with VALIDATOR_INVALID, a schema that failed to load gives XSD_NOT_FOUND.
		for (String name : listed.split(" ")) {
			assertEquals(ValidateConstant.VALIDATOR_INVALID,
					Validate.validateFileByXsd("<None/>", version, name, "Pack").getErrorCode(), version + "/" + name);
		}
		if (format == null) {
			return;
		}

		Parser parser = new Parser("UpCast");
		// For v40 this gives an Invoice root in the F0401:4.0 namespace, wrapping BODY.
		String source = "<" + root + " xmlns=\"" + namespace + "\">" + BODY + "</" + root + ">";
		EINVMessage payload = parser.parseXml(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), version, format);
		String xml = parser.generateXml(payload);

		assertEquals(ValidateConstant.SUCCESS, Validate.validateFileByXsd(xml, version, format, "UpCast").getErrorCode(), xml);
		// no task name: the schema and its include are compiled afresh, as for DownCast
		assertEquals(ValidateConstant.SUCCESS, Validate
				.validateFileByXsd(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), version, format).getErrorCode());

		// Main moved behind Amount
		String main = xml.substring(xml.indexOf("<Main>"), xml.indexOf("</Main>") + "</Main>".length());
		// Main is cut out and reinserted just before the closing root tag, so it follows every
		// other child and breaks the schema's element order.
		String misplaced = xml.replace(main, "").replace("</" + root + ">", main + "</" + root + ">");
		assertEquals(ValidateConstant.VALIDATOR_INVALID,
				Validate.validateFileByXsd(misplaced, version, format, "UpCast").getErrorCode(), misplaced);
	}
}
