/*
 * Holds one shared list of invoice envelopes and sends each one in turn: it checks the envelope's
 * metadata, writes its data to a file under the connector's target path, then hands the metadata
 * to the web-service connector. Callers get the instance from getInstance, fill the list from
 * getSendInfos and the settings from getConnectorInfos, then call sendFile. Each entry's outcome
 * is written back into that entry, and sendFile returns one overall code. interrupt sets a flag
 * that sendFile checks before each entry, and cleanTrans drops the shared instance so the next
 * getInstance builds one with an empty list and default settings.
 */
package gov.zenlalix.einvoice.tky.gateway.process.transport;

import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.gateway.util.VersionUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Transport {
	private static final Logger log = LoggerFactory.getLogger(Transport.class);

	/**
	 * Volatile so that a flag set by interrupt on another thread is seen by the sendFile loop.
	 */
	private volatile Boolean m_interrupt = false;
	private List<TransportInfo> m_sendList = new ArrayList<>();
	private ConnectorInfo m_connectorInfo = new ConnectorInfo();
	/**
	 * Created lazily by getInstance and set back to null by cleanTrans.
	 */
	public static Transport m_transport = null;
	private WSConnector m_wsConnector=new WSConnector();

	private Transport() {
	}

	public static Transport getInstance() {
		if (Objects.isNull(m_transport)) {
			m_transport = new Transport();
		}
		return m_transport;
	}

	// Connector
	private void loadConnectorInfo() {
		log.info("load sftp connect");
		WSConfig w_config=m_connectorInfo.getWsConfig();
		m_connectorInfo.isConnect=false;
		StringBuffer errMsg = new StringBuffer("");
		 if(!chkWsConfig(w_config, errMsg)) {
			m_connectorInfo.setCfgErrMsg(errMsg.toString());
		 }
		m_connectorInfo.isConnect=true;
	}

	public void interrupt() {
		m_interrupt = true;
	}

	/**
	 * An empty list returns SUCCESS without loading the config. A failing entry does not stop the
	 * loop: with three entries where the second fails validation, that entry gets
	 * INVOICE_DATA_ERROR, the other two are still written and sent, and the call returns
	 * HAVE_PROC_ERROR.
	 */
	public TransportResult sendFile() {
		if (m_sendList.size() == 0) {
			return  new TransportResult(TransportConstant.SUCCESS, "no data to send", null);
		}

		Boolean err = false;
		loadConnectorInfo();
		for (TransportInfo t_info : m_sendList) {
			if (m_interrupt) {
				break;
			}

			String errMsg = "";

			WSConfig.InvoiceData envelopeInfo=t_info.getEnvelopeInfo();
			
			log.info("send file: {}", envelopeInfo.getFilename());

			// The check result is stored first. A later write or API failure replaces it, so an
			// entry that passes all steps keeps SUCCESS.
			TransportResult result = chkInvoiceData(envelopeInfo);
			t_info.setResult(result);

			if (!result.isOk()) {
				err = true;

				continue;
			}
             
			// This result stands if the write succeeds. Only an IOException replaces it with the
			// C005 failure.
			ConnectResult s_result=new ConnectResult("C000",null);
			File targetFile=new File(m_connectorInfo.getTargetPath(),envelopeInfo.getFilename());
			try {
				// Files.write with no options creates the file or truncates an existing one.
				// getBytes uses the platform default charset.
				Files.write(targetFile.toPath(), t_info.getEnvelopeData().getBytes());
			} catch (IOException e) {				
				s_result=new ConnectResult("C005",String.format("write targetFile: %s error", targetFile.toString()), e);				
			}
			
			if(!s_result.isOk()){
				log.error(s_result.getErrorMessage());
				t_info.setResult(new TransportResult(TransportConstant.SAVE_FILE_ERROR, s_result.getErrorMessage(), s_result.getException()));
				err=true;
				continue;
			}
			
			log.info("call web api");
			// The shared WSConfig is updated for each entry, so the connector sees the current
			// envelope's metadata.
			m_connectorInfo.getWsConfig().setInvoiceData(envelopeInfo);
			s_result = m_wsConnector.sendInvoiceMessage(m_connectorInfo.getWsConfig());
			if(!s_result.isOk()) {
				errMsg = String.format("call api error, cause: %s", s_result.getErrorMessage()) ;
				log.error(errMsg);
				t_info.setResult(new TransportResult(TransportConstant.CALL_API_ERROR, errMsg, s_result.getException()));
				err=true;
			}
		}

		// The interrupt is checked before the error flag, so an interrupted run reports
		// THREAD_INTERRUPT even if some entries failed.
		if (m_interrupt) {
			return  new TransportResult(TransportConstant.THREAD_INTERRUPT, null);
		}
		if (err) {
			return  new TransportResult(TransportConstant.HAVE_PROC_ERROR, "proc some error", null);
		}

		return  new TransportResult(TransportConstant.SUCCESS, null);
	}

	/**
	 * Appends a message for each missing item instead of stopping at the first. For example, a
	 * blank URL and a blank username give "ServerUrl is null Username is null". Returns true only
	 * when nothing was appended, so the caller must pass an empty buffer.
	 */
	private Boolean chkWsConfig(WSConfig wsConfig,StringBuffer errMsg) {
		
		Boolean chk=false;
		if (Objects.isNull(wsConfig)) {
			errMsg.append("WSConfig is null");
			return chk;
		}

		if (wsConfig.getServerUrl().isBlank()) {
			errMsg.append("ServerUrl is null");
		}

		if (wsConfig.getUsername().isBlank()) {
			errMsg.append(" Username is null");
		}

		if (wsConfig.getPassword().equals(VersionUtil.getDefStr())) {
			errMsg.append(" Password is null");
		}
		if(errMsg.toString().isBlank()) {
			chk=true;
		}

		return chk;
	}

	/**
	 * Reports only the first missing field, in this fixed order. A quantity or size of 0 counts as
	 * missing.
	 */
	private TransportResult chkInvoiceData(WSConfig.InvoiceData invoiceData) {
		String errMsg = "";
		if (Objects.isNull(invoiceData)) {
			errMsg = "invoiceData is null";
		} else if (invoiceData.getCategory().isBlank()) {
			errMsg = "Category is null";
		} else if (invoiceData.getFromPartyId().isBlank()) {
			errMsg = "FromPartyId is null";
		} else if (invoiceData.getFromRoutingId().isBlank()) {
			errMsg = "FromRoutingId is null";
		} else if (invoiceData.getToPartyId().isBlank()) {
			errMsg = "ToPartyId is null";
		} else if (invoiceData.getToRoutingId().isBlank()) {
			errMsg = "ToRoutingId is null";
		} else if (invoiceData.getFilename().isBlank()) {
			errMsg = "Filename is null";
		} else if (invoiceData.getMessageType().isBlank()) {
			errMsg = "MessageType is null";
		} else if (invoiceData.getQuantity() == 0) {
			errMsg = "Quantity is null";
		} else if (invoiceData.getSize() == 0) {
			errMsg = "Size is null";
		}
		if (!errMsg.isBlank()) {
			log.error(errMsg);
			return  new TransportResult(TransportConstant.INVOICE_DATA_ERROR, errMsg, null);
		} else {
			return new TransportResult(TransportConstant.SUCCESS, null);
		}
	}

	public List<TransportInfo> getSendInfos() {
		return m_sendList;
	}

	public ConnectorInfo getConnectorInfos() {
		return m_connectorInfo;
	}

	// Formats as yyyyMMdd-HHmmssSSS
	public String getDtsFromCalendar(Calendar time) {
		// Each %t conversion uses its own argument, which is why time is passed seven times. %tL
		// gives milliseconds.
		return String.format("%tY%tm%td-%tH%tM%tS%tL", time, time, time, time, time, time, time);
	}

	public String getCurrentDts() {
		return getDtsFromCalendar(new GregorianCalendar());
	}

	// Clean Transport cache
	// After Clean Cache next call need init again
	public void cleanTrans() {
		m_transport = null;
	}

	// Transport result enums
	public enum RESULT {
		SUCCESS, ERROR, ALL;
	}

	/**
	 * Transport info object
	 */
	@Data
	public static class TransportInfo implements Cloneable {
		private WSConfig.InvoiceData envelopeInfo;
		private String envelopeData;
		private TransportResult result;

		public TransportInfo() {
			envelopeInfo =new WSConfig.InvoiceData();
			result = new TransportResult(TransportConstant.HAVE_NOT_SEND, null);
		}

		@Override
        public Object clone() {
			TransportInfo info=new TransportInfo();
			info.envelopeInfo=new WSConfig.InvoiceData();
			info.envelopeInfo.setFromPartyId(envelopeInfo.getFromPartyId());
			info.envelopeInfo.setFromPartyDescription(envelopeInfo.getFromPartyDescription());
			info.envelopeInfo.setFromRoutingId(envelopeInfo.getFromRoutingId());
			info.envelopeInfo.setFromRoutingDescription(envelopeInfo.getFromRoutingDescription());
			return info;
        }
	}

	@Data
	public static class ConnectorInfo implements Cloneable{
		private WSConfig wsConfig;
		private String targetPath;
		private  String version;
		private Boolean isConnect;
		private String cfgErrMsg;

		public ConnectorInfo() {
			wsConfig=new WSConfig();
			targetPath="";
			version="v40";
			isConnect=false;
			cfgErrMsg="";	
		}

		@Override
        public Object clone() {
			ConnectorInfo info=new ConnectorInfo();
			info.wsConfig.setServerUrl(wsConfig.getServerUrl());
			return info;
		}
	}
}
