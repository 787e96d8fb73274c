/*
 * Checks Parser round trips on v40 messages: an A0101 invoice and a SummaryResult are read from
 * test resources, written back to XML with generateXml, and read again, while an inline E0503
 * covers the Void element. Each round trip asserts fields from both reads, so a value lost or
 * renamed on writing shows up in the second read.
 */
package gov.zenlalix.einvoice.tky.gateway.process.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Message;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResult;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101;
import gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ParserTest {

	/**
	 * Reads a file from the msg folder on the test classpath; a missing file gives null.
	 */
	private static InputStream resource(String name) {
		return ParserTest.class.getResourceAsStream("/msg/" + name);
	}

	private static InputStream utf8(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	void v40A0101ParsesAndWritesBackInThe40NamespaceOnly() throws Exception {
		Parser parser = new Parser("Pack");
		// parseXml takes the stream, the schema version and the message type, and returns a result
		// the caller casts to the matching class.
		A0101 invoice = (A0101) parser.parseXml(resource("v40-A0101.xml"), "v40", "A0101");

		assertEquals("AB12345678", invoice.getMain().getInvoiceNumber());
		assertEquals("賣方股份有限公司", invoice.getMain().getSeller().getName());
		// compareTo ignores scale, so 106 and 106.00 both pass.
		assertEquals(0, new BigDecimal("106").compareTo(invoice.getAmount().getTotalAmount()));
		assertEquals("12345678", invoice.getFromBan());

		String xml = parser.generateXml(invoice);
		// The written XML must carry the A0101 4.0 namespace and must not mention a 4.1 namespace
		// anywhere.
		assertTrue(xml.contains("xmlns=\"urn:GEINV:eInvoiceMessage:A0101:4.0\""), xml);
		assertFalse(xml.contains(":4.1"), xml);

		A0101 again = (A0101) parser.parseXml(utf8(xml), "v40", "A0101");
		// Fields not asserted on the first read are checked after the round trip, such as the
		// identifier beginning with A0101 and the invoice number AB12345678.
		assertEquals("A0101AB1234567820240105", again.getInvoiceIdentifier());
		assertEquals("臺北市中正區1號", again.getMain().getSeller().getAddress());
		assertEquals(0, new BigDecimal("50.5").compareTo(again.getDetails().getProductItemList().get(0).getUnitPrice()));
		assertEquals(0, new BigDecimal("0.05").compareTo(again.getAmount().getTaxRate()));
	}

	@Test
	void v40SummaryResultDetailListParsesAndWritesBack() throws Exception {
		Parser parser = new Parser();
		// parseSummaryResult takes raw bytes and returns the ResultPayload base type; the v40
		// resource is expected to give a SummaryResult.
		ResultPayload result = parser.parseSummaryResult(resource("v40-SummaryResult.xml").readAllBytes());
		assertInstanceOf(SummaryResult.class, result);

		Message message = result.getDetailList().getMessage().get(0);
		assertEquals("M0001", message.getInfo().getId());
		assertEquals("A0101", message.getInfo().getMessageType());
		assertEquals("2", message.getResultType().getTotal().getCount());
		assertEquals("AB12345679",
				message.getResultType().getFailed().getInvoiceWrapper().getInvoices().get(0).getReferenceNumber());
		assertEquals("12345678", result.getRoutingInfo().getTo().getPartyId());

		((SummaryResult) result).setXmlns("urn:GEINV:SummaryResult:4.0");
		String xml = parser.generateXml(result);
		ResultPayload again = parser.parseSummaryResult(xml.getBytes(StandardCharsets.UTF_8));
		Message messageAgain = again.getDetailList().getMessage().get(0);
		assertEquals("Summary", messageAgain.getInfo().getAction());
		assertEquals("1", messageAgain.getResultType().getGood().getCount());
		assertEquals("20240105",
				messageAgain.getResultType().getFailed().getInvoiceWrapper().getInvoices().get(0).getInvoiceDate());
	}

	@Test
	void v40E0503ReadsItsVoidPart() throws Exception {
		// The Void element binds to E0503Sub.Void, not java.lang.Void.
		String xml = "<InputAllowance xmlns=\"urn:GEINV:eInvoiceMessage:E0503:4.0\"><Void><VoidDate>20240106</VoidDate></Void></InputAllowance>";
		E0503 allowance = (E0503) new Parser().parseXml(utf8(xml), "v40", "E0503");

		// assertInstanceOf returns its argument cast to the checked type, so getVoidDate can be
		// called directly.
		assertEquals("20240106", assertInstanceOf(gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503Sub.Void.class,
				allowance.getVoidType()).getVoidDate());
	}
}
