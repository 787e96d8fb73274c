package stub.platform;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.SFTPConnector;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * SendFile and ReceiveFile's use of the gateway connectors against the platform stand-in with its
 * shipped data file: seller account 11111111A1 sends to buyer party 22222222, whose routing code
 * EINV22222222R1 is served by account 22222222A1.
 */
class PlatformTransferTest {
	@TempDir
	static Path dataFolder;
	static PlatformStub platform;

	@BeforeAll
	static void startPlatform() throws Exception {
		platform = PlatformStub.start(null, dataFolder, 0, 0);
	}

	@AfterAll
	static void stopPlatform() throws Exception {
		platform.close();
	}

	private static SFTPConnector sftp(String account, String password) {
		SFTPConfig conf = new SFTPConfig();
		conf.setServerIp("localhost");
		conf.setServerPort(platform.sftpPort());
		conf.setUserId(account);
		conf.setPassword(password);
		SFTPConnector connector = new SFTPConnector(15, 10, 3);
		connector.setConfig(conf);
		return connector;
	}

	/** The upload notice as SendFile fills it. */
	private static WSConfig uploadNotice(String account, String password, String filename, int size) {
		WSConfig conf = new WSConfig(120000);
		conf.setServerUrl("http://localhost:" + platform.httpPort() + "/platform");
		conf.setUsername(account);
		conf.setPassword(password);
		conf.setFunction(WSConfig.Function.InvoiceExchangeEvent);
		WSConfig.VersionReq versionReq = new WSConfig.VersionReq();
		versionReq.setTurnkeyVersion("3.1.0");
		conf.setVersionReq(versionReq);
		WSConfig.InvoiceData invData = new WSConfig.InvoiceData();
		invData.setFilename(filename);
		invData.setMessageType("A0401");
		invData.setCategory("B2B");
		invData.setQuantity(1);
		invData.setSize(size);
		invData.setFromPartyId("11111111");
		invData.setFromRoutingId("EINV11111111R1");
		invData.setToPartyId("22222222");
		invData.setToRoutingId("EINV22222222R1");
		conf.setInvoiceData(invData);
		return conf;
	}

	@Test
	void sentFileIsReceivedOnTheReceiverAccount() {
		byte[] content = "<Invoice>A0401</Invoice>".getBytes(StandardCharsets.UTF_8);
		String filename = "v40-A0401-20240101-120000000-" + UUID.randomUUID();

		SFTPConnector sender = sftp("11111111A1", "pass-11111111A1");
		assertTrue(sender.connect().isOk());
		assertTrue(sender.changeWorkFolder("in").isOk());
		assertTrue(sender.putFile(filename, new ByteArrayInputStream(content)).isOk());
		sender.disconnect();
		ConnectResult notice = new WSConnector().sendInvoiceMessage(uploadNotice("11111111A1", "pass-11111111A1", filename, content.length));
		assertEquals("C000", notice.getErrorCode(), notice.getErrorMessage());

		SFTPConnector receiver = sftp("22222222A1", "pass-22222222A1");
		assertTrue(receiver.connect().isOk());
		assertTrue(receiver.changeWorkFolder("out").isOk());
		List<Map<String, String>> files = new ArrayList<>();
		assertTrue(receiver.listFilesSize(files).isOk());
		assertEquals(List.of(Map.of("fileName", filename, "size", Integer.toString(content.length))), files);
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		assertTrue(receiver.getFile(filename, received).isOk());
		assertArrayEquals(content, received.toByteArray());
		assertTrue(receiver.deleteFile(filename).isOk());
		receiver.disconnect();
	}

	@Test
	void noticeOfAFileNotInTheInFolderFails() {
		ConnectResult notice = new WSConnector().sendInvoiceMessage(uploadNotice("11111111A1", "pass-11111111A1", "v40-A0401-never-put", 10));
		assertEquals("C003", notice.getErrorCode());
		assertEquals("E0101", notice.getExceptionMessage());
	}

	@Test
	void wrongPasswordIsRefused() {
		assertEquals("C004", sftp("11111111A1", "wrong").connect().getErrorCode());
		ConnectResult notice = new WSConnector().sendInvoiceMessage(uploadNotice("11111111A1", "wrong", "any", 1));
		assertEquals("C004", notice.getErrorCode());
	}
}
