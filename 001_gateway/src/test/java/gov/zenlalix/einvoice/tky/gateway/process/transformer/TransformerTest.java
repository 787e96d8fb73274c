package gov.zenlalix.einvoice.tky.gateway.process.transformer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class TransformerTest {

	@Test
	void v31C0401TransformsToV32() throws Exception {
		Parser parser = new Parser("UpCast");
		C0401 v31 = (C0401) parser.parseXml(TransformerTest.class.getResourceAsStream("/msg/v31-C0401.xml"), "v31", "C0401");

		TransformerResult result = Transformer.transVersion(v31, "C0401", "v31", "v32");

		assertTrue(result.isOk(), result.getErrorCode() + " " + result.getErrorMessage());
		assertEquals("Success", result.getErrorMessage());
		gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401 v32 = (gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401) result.getNewPayload();
		assertEquals("07", v32.getMain().getInvoiceType());
		assertEquals("1234", v32.getMain().getRandomNumber());
		assertEquals(new BigDecimal(57), v32.getAmount().getSalesAmount());
		assertEquals("TWD", v32.getAmount().getCurrency());
		assertEquals(0, new BigDecimal(60).compareTo(v32.getDetails().getProductItemList().get(0).getAmount()));

		String xml = parser.generateXml(v32);
		assertTrue(xml.contains("xmlns=\"urn:GEINV:eInvoiceMessage:C0401:3.2\""), xml);
		assertTrue(xml.contains("<TotalAmount>60</TotalAmount>"), xml);
	}
}
