/*
 * Wraps five REST APIs (invoice upload, trading-partner routing, cross-border company list,
 * turnkey version, error messages) and turns each platform reply into a ConnectResult. Platform
 * status 0 becomes C000, status 2 becomes C004 in most methods, other statuses become C003, and
 * exceptions raised inside the try go to CustomException.processException. Every method follows
 * the same order: build the request model, copy the credentials into both the body and the
 * basicAuth entry of Configuration's default ApiClient, set timeouts, the optional CA certificate
 * and the base path, then call the API. Any returned data is written into objects the caller
 * passes in.
 */
package gov.zenlalix.einvoice.tky.gateway.process.connector;

import gov.zenlalix.einvoice.tky.gateway.restful.ApiClient;
import gov.zenlalix.einvoice.tky.gateway.restful.Configuration;
import gov.zenlalix.einvoice.tky.gateway.restful.api.Pfs001iApi;
import gov.zenlalix.einvoice.tky.gateway.restful.api.Pfs002iApi;
import gov.zenlalix.einvoice.tky.gateway.restful.api.Pfs003iApi;
import gov.zenlalix.einvoice.tky.gateway.restful.api.Pfs004iApi;
import gov.zenlalix.einvoice.tky.gateway.restful.api.Pfs005iApi;
import gov.zenlalix.einvoice.tky.gateway.restful.auth.HttpBasicAuth;
import gov.zenlalix.einvoice.tky.gateway.restful.model.CrossBorderDetail;
import gov.zenlalix.einvoice.tky.gateway.restful.model.CrossBorderInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ErrorMessageDetail;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ErrorMessageInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.InvoiceEvent;
import gov.zenlalix.einvoice.tky.gateway.restful.model.PartyInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ProcessStatus;
import gov.zenlalix.einvoice.tky.gateway.restful.model.RoutingInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.StatusDetail;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TradingPartner;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TradingPartnerDetail;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TradingPartnerInfo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TransFrom;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TransTo;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionData;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionDetail;
import gov.zenlalix.einvoice.tky.gateway.restful.model.TurnkeyVersionInfo;
import gov.zenlalix.einvoice.tky.gateway.util.CustomException;
import gov.zenlalix.einvoice.tky.gateway.util.VersionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WSConnector {
	private static final Logger log = LoggerFactory.getLogger(WSConnector.class);

	private static final String c_apiVerion = "3.1.0";
	/**
	 * Sent as the retry count on every invoice upload request.
	 */
	private static final int c_retry = 0;

	/**
	 * Supplies the apiVersion field for both the invoice upload and the version query, so both
	 * report the same value from VersionUtil.
	 */
	public String getApiVersion() {
		return VersionUtil.getVersion();
	}

	/**
	 * Builds an InvoiceEvent from the invoice and version settings and uploads it. A status 0
	 * reply gives C000. A status 2 reply gives C004 with a fixed credentials message. Any other
	 * status gives C003 with the platform's detail codes packed into one string. Only this method
	 * resets and dumps the static cost map, so the debug timing always describes the most recent
	 * upload.
	 */
	public ConnectResult sendInvoiceMessage(WSConfig _config) {
		initCostMap();
		WSConfig.InvoiceData invoiceConf = _config.getInvoiceData();
		InvoiceEvent req = new InvoiceEvent();

		PartyInfo fromParty = new PartyInfo();
		fromParty.setPartyId(invoiceConf.getFromPartyId());
		fromParty.setDescription(invoiceConf.getFromPartyDescription());

		RoutingInfo fromRoute = new RoutingInfo();
		fromRoute.setRoutingId(invoiceConf.getFromRoutingId());
		fromRoute.setDescription(invoiceConf.getFromRoutingDescription());

		TransFrom from = new TransFrom();
		from.setPartyInfo(fromParty);
		from.setRoutingInfo(fromRoute);

		PartyInfo toParty = new PartyInfo();
		toParty.setPartyId(invoiceConf.getToPartyId());
		toParty.setDescription(invoiceConf.getToPartyDescription());

		RoutingInfo toRoute = new RoutingInfo();
		toRoute.setRoutingId(invoiceConf.getToRoutingId());
		toRoute.setDescription(invoiceConf.getToRoutingDescription());

		TransTo to = new TransTo();
		to.setPartyInfo(toParty);
		to.setRoutingInfo(toRoute);

		// The turnkey version stays an empty string unless a VersionReq exists and its value is
		// not blank. A value of "   " is therefore sent as "".
		String turnkeyVerion = "";
		WSConfig.VersionReq versionReq = _config.getVersionReq();
		if (!Objects.isNull(versionReq) && !Objects.toString(versionReq.getTurnkeyVersion(), "").isBlank()) {
			turnkeyVerion = versionReq.getTurnkeyVersion();
		}

		req.setTransFrom(from);
		req.setTransTo(to);
		req.setMessageType(invoiceConf.getMessageType());
		req.setAction(invoiceConf.getCategory());
		req.setQuantity(invoiceConf.getQuantity());
		req.setFilename(invoiceConf.getFilename());
		req.setSize(invoiceConf.getSize());
		req.setRetry(c_retry);
		req.setApiVersion(getApiVersion());
		req.setTurnkeyVersion(turnkeyVerion);

		// Maps the function to the service type and zip flag: the exchange functions send "E", the
		// store functions send "S", and the Zip variants set zip to "1". The switch has no
		// default, so any other function leaves both fields unset. A null function throws here,
		// outside the try, so it reaches the caller as an exception.
		switch (_config.getFunction()) {
		case InvoiceExchangeEvent:
			req.setServiceType("E");
			req.setZip("0");
			break;
		case InvoiceZipExchangeEvent:
			req.setServiceType("E");
			req.setZip("1");
			break;
		case InvoiceStoreEvent:
			req.setServiceType("S");
			req.setZip("0");
			break;
		case InvoiceZipStoreEvent:
			req.setServiceType("S");
			req.setZip("1");
			break;
		}
		req.setLoginId(_config.getUsername());
		req.setLoginPassword(_config.getPassword());

		// 設定API基本資訊
		ApiClient defaultClient = Configuration.getDefaultApiClient();
		// This expects the client to hold an authentication named "basicAuth". It is read outside
		// the try, so a failure here reaches the caller as an exception rather than as a ConnectResult.
		HttpBasicAuth auth = defaultClient.getAuthentication("basicAuth");
		auth.setPassword(_config.getPassword());
		auth.setUsername(_config.getUsername());
		// Only the upload uses a fixed 10000 ms connect timeout and the configured timeout for
		// write and read. The other methods set only the connect timeout, from the config.
		defaultClient.setConnectTimeout(10000);
		defaultClient.setWriteTimeout(_config.getTimeout());
		defaultClient.setReadTimeout(_config.getTimeout());
		if (Objects.nonNull(VersionUtil.getSslCaCert())) {
			defaultClient.setSslCaCert(VersionUtil.getSslCaCert());
		}
		defaultClient.setBasePath(_config.getServerUrl());

		Pfs001iApi api = new Pfs001iApi(defaultClient);

		try {
			// The timer is stopped and dumped only when uploadInvoiceMessage returns. If it
			// throws, the catch returns without logging any cost.
			costMap.get(CostName.doApi).begin();
			ProcessStatus res = api.uploadInvoiceMessage(req);
			costMap.get(CostName.doApi).end();
			dumpCostMap();

			if (res.getStatusCode() == 0) {
				return new ConnectResult("C000", null);
			} else if (res.getStatusCode() == 2) {
				return new ConnectResult("C004", "帳號密碼錯誤", null);
			}
			// Each detail becomes "[code] description", joined with "@@=". Each detail's parameter
			// list is joined with "$$=", and those strings are joined with ",". Example: details
			// (E1,"bad",no params) and (E2,"x",["a","b"]) give "[E1] bad@@=[E2] x|a$$=b". The
			// first detail's code is also carried as the message of an Exception.
			List<String> errCodeList = new ArrayList<String>();
			List<String> parameterList = new ArrayList<String>();
			if (res.getStatusDetail() != null) {
				for (StatusDetail row : res.getStatusDetail()) {
					errCodeList.add(String.format("[%s] %s", row.getCode(), row.getDescription()));
					if (Objects.nonNull(row.getParameter())) {
						parameterList.add(String.join("$$=", row.getParameter()));
					}
				}
				Exception rtnCode = null;
				// A present but empty detail list still returns C003, with the message "|" and a
				// null exception.
				if (res.getStatusDetail().size() > 0) {
					rtnCode = new Exception(res.getStatusDetail().get(0).getCode());
				}
				return new ConnectResult("C003",
						String.join("@@=", errCodeList) + "|" + String.join(",", parameterList), rtnCode);
			} else {
				return new ConnectResult("C003", "平台回錯但沒提供原因", null);
			}

		} catch (Exception e) {
			return CustomException.processException(e);
		}
	}

	/**
	 * Holds one id/description pair. The query methods append these to the caller's list. Entries
	 * from the cross-border query always have an empty description.
	 */
	public static class DTPData {
		private String id;
		private String description;

		public DTPData(String _id, String _descrption) {
			this.id = _id;
			this.description = _descrption;
		}

		public String getId() {
			return id;
		}

		public String getDescription() {
			return description;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setDescription(String description) {
			this.description = description;
		}

	}

	/**
	 * Asks for the cross-border company ids and appends one DTPData per id to _dtpList. The list
	 * is never cleared, so repeated calls accumulate entries. This request carries only the login
	 * fields, with no company id.
	 */
	public ConnectResult sendQueryDtpMessage(WSConfig _config, List<DTPData> _dtpList) {
		CrossBorderInfo req = new CrossBorderInfo();

		req.setLoginId(_config.getUsername());
		req.setLoginPassword(_config.getPassword());

		// 設定API基本資訊
		ApiClient defaultClient = Configuration.getDefaultApiClient();
		HttpBasicAuth auth = defaultClient.getAuthentication("basicAuth");
		auth.setPassword(_config.getPassword());
		auth.setUsername(_config.getUsername());
		defaultClient.setConnectTimeout(_config.getTimeout());
		if (Objects.nonNull(VersionUtil.getSslCaCert())) {
			defaultClient.setSslCaCert(VersionUtil.getSslCaCert());
		}

		defaultClient.setBasePath(_config.getServerUrl());

		Pfs003iApi api = new Pfs003iApi(defaultClient);

		try {
			CrossBorderDetail res = api.queryCrossBorderInfo(req);

			if (res.getStatusCode() == 0) {
				// A null id list is replaced with an empty one, so status 0 with no ids still
				// returns C000 and adds nothing.
				if (Objects.isNull(res.getCompId())) {
					res.setCompId(new ArrayList<String>());
				}
				for (String id : res.getCompId()) {
					_dtpList.add(new DTPData(id, ""));
				}
				return new ConnectResult("C000", null);
			} else if (res.getStatusCode() == 2) {
				return new ConnectResult("C004", "帳號密碼錯誤", null);
			}
			// Any status other than 0 or 2 returns C003 with the platform message, or a fixed
			// fallback text when the message is null.
			String errDesc = Objects.toString(res.getStatusMsg(), "查無進外電商資料");
			return new ConnectResult("C003", errDesc, null);

		} catch (Exception e) {
			return CustomException.processException(e);
		}
	}

	/**
	 * Looks up the sending-side partners of the configured company (partner type "0") and appends
	 * each one's id and description to _dtpList. getDtpData() is dereferenced before the try, so a
	 * null value throws to the caller.
	 */
	public ConnectResult sendQuerySendDtpMessage(WSConfig _config, List<DTPData> _dtpList) {
		WSConfig.DTPData dtp = _config.getDtpData();
		TradingPartnerInfo req = new TradingPartnerInfo();

		req.setCompId(dtp.getBan());
		req.setPartnerType("0");

		req.setLoginId(_config.getUsername());
		req.setLoginPassword(_config.getPassword());

		// 設定API基本資訊
		ApiClient defaultClient = Configuration.getDefaultApiClient();
		HttpBasicAuth auth = defaultClient.getAuthentication("basicAuth");
		auth.setPassword(_config.getPassword());
		auth.setUsername(_config.getUsername());
		defaultClient.setConnectTimeout(_config.getTimeout());
		if (Objects.nonNull(VersionUtil.getSslCaCert())) {
			defaultClient.setSslCaCert(VersionUtil.getSslCaCert());
		}

		defaultClient.setBasePath(_config.getServerUrl());

		Pfs002iApi api = new Pfs002iApi(defaultClient);

		try {
			TradingPartnerDetail res = api.queryTradingPartnerInfo(req);

			if (res.getStatusCode() == 0) {
				// Status 0 without route data is reported as C003, not as an empty success. Route
				// data with a null partner list is treated as empty and returns C000.
				if (Objects.isNull(res.getRouteData())) {
					return new ConnectResult("C003", "查無送方繞送資料", null);
				}
				if (Objects.isNull(res.getRouteData().getDtpData())) {
					res.getRouteData().setDtpData(new ArrayList<TradingPartner>());
				}
				for (TradingPartner row : res.getRouteData().getDtpData()) {
					_dtpList.add(new DTPData(row.getId(), row.getDescription()));
				}

				return new ConnectResult("C000", null);
			} else if (res.getStatusCode() == 2) {
				return new ConnectResult("C004", "帳號密碼錯誤", null);
			} else if (res.getStatusCode() == 3) {
				return new ConnectResult("C003", "查無送方繞送資料", null);
			}
			String errDesc = Objects.toString(res.getStatusMsg(), "查無送方繞送資料");
			return new ConnectResult("C003", errDesc, null);

		} catch (Exception e) {
			return CustomException.processException(e);
		}

	}

	/**
	 * Same flow as the send-side lookup, but with partner type "1" for the receiving side. Its
	 * failure texts use the receive-side fallback message.
	 */
	public ConnectResult sendQueryReceiveDtpMessage(WSConfig _config, List<DTPData> _dtpList) {
		WSConfig.DTPData dtp = _config.getDtpData();
		TradingPartnerInfo req = new TradingPartnerInfo();

		req.setCompId(dtp.getBan());
		req.setPartnerType("1");

		req.setLoginId(_config.getUsername());
		req.setLoginPassword(_config.getPassword());

		// 設定API基本資訊
		ApiClient defaultClient = Configuration.getDefaultApiClient();
		HttpBasicAuth auth = defaultClient.getAuthentication("basicAuth");
		auth.setPassword(_config.getPassword());
		auth.setUsername(_config.getUsername());
		defaultClient.setConnectTimeout(_config.getTimeout());
		if (Objects.nonNull(VersionUtil.getSslCaCert())) {
			defaultClient.setSslCaCert(VersionUtil.getSslCaCert());
		}

		defaultClient.setBasePath(_config.getServerUrl());

		Pfs002iApi api = new Pfs002iApi(defaultClient);

		try {
			TradingPartnerDetail res = api.queryTradingPartnerInfo(req);

			if (res.getStatusCode() == 0) {
				if (Objects.isNull(res.getRouteData())) {
					return new ConnectResult("C003", "查無收方繞送資料", null);
				}
				if (Objects.isNull(res.getRouteData().getDtpData())) {
					res.getRouteData().setDtpData(new ArrayList<TradingPartner>());
				}
				for (TradingPartner row : res.getRouteData().getDtpData()) {
					_dtpList.add(new DTPData(row.getId(), row.getDescription()));
				}

				return new ConnectResult("C000", null);
			} else if (res.getStatusCode() == 2) {
				return new ConnectResult("C004", "帳號密碼錯誤", null);
			} else if (res.getStatusCode() == 3) {
				return new ConnectResult("C003", Objects.toString(res.getStatusMsg(), "查無收方繞送資料"), null);
			}
			String errDesc = Objects.toString(res.getStatusMsg(), "查無收方繞送資料");
			return new ConnectResult("C003", errDesc, null);

		} catch (Exception e) {
			return CustomException.processException(e);
		}

	}

	/**
	 * Queries the receiving-side partners and writes the chosen routing id and description into
	 * routingInfo[0] and routingInfo[1], so the array needs at least two slots. The choice is the
	 * partner whose id equals the platform's default routing id, unless that id starts with
	 * "EINVCT99".
	 */
	public ConnectResult sendQueryToRouting(WSConfig _config, String[] routingInfo) {

		WSConfig.DTPData dtp = _config.getDtpData();
		TradingPartnerInfo req = new TradingPartnerInfo();

		req.setCompId(dtp.getBan());
		req.setPartnerType("1");

		req.setLoginId(_config.getUsername());
		req.setLoginPassword(_config.getPassword());

		// 設定API基本資訊
		ApiClient defaultClient = Configuration.getDefaultApiClient();
		HttpBasicAuth auth = defaultClient.getAuthentication("basicAuth");
		auth.setPassword(_config.getPassword());
		auth.setUsername(_config.getUsername());
		defaultClient.setConnectTimeout(_config.getTimeout());
		if (Objects.nonNull(VersionUtil.getSslCaCert())) {
			defaultClient.setSslCaCert(VersionUtil.getSslCaCert());
		}

		defaultClient.setBasePath(_config.getServerUrl());

		Pfs002iApi api = new Pfs002iApi(defaultClient);

		try {
			TradingPartnerDetail res = api.queryTradingPartnerInfo(req);

			if (res.getStatusCode() == 0) {
				if (Objects.isNull(res.getRouteData())) {
					return new ConnectResult("C003", "查無收方繞送資料", null);
				}
				if (Objects.isNull(res.getRouteData().getDtpData())) {
					res.getRouteData().setDtpData(new ArrayList<TradingPartner>());
				}

				// A null default becomes "", which matches no row unless a row's id is also "".
				// Each row becomes {id, description, "true" or "false"}. The flag is "true" only
				// when the id equals the default.
				String defaultVac = Objects.toString(res.getRouteData().getDefaultRoutingId(), "");
				log.debug("defVac :{}", defaultVac);
				List<String[]> vacList = new ArrayList<String[]>();
				for (TradingPartner row : res.getRouteData().getDtpData()) {
					String[] vac = new String[] { row.getId(), row.getDescription(),
							Boolean.toString(defaultVac.equals(row.getId())) };
					// Default rows are moved to the front and the others keep their order.
					// Example: rows A, B, C with default B give the order [B(true), A(false),
					// C(false)].
					if (defaultVac.equals(row.getId())) {
						vacList.add(0, vac);
					} else {
						vacList.add(vac);
					}
				}

				// 在list 中尋找第一個允許繞送代碼
				for (String[] info : vacList) {
					log.debug("  id: {}, desc: {}, canDo: {}", info[0], info[1], info[2]);

					// A row with a null id throws here; the exception is handled by the catch
					// below.
					if (info[0].startsWith("EINVCT99"))
						continue;

					// Only rows flagged "true" qualify, so at most the default id can be selected.
					// When the default starts with "EINVCT99", nothing is chosen and the method
					// returns C003 below.
					if ((info.length == 3 && info[2] != null && "true".equalsIgnoreCase(info[2]))) {
						routingInfo[0] = info[0];
						routingInfo[1] = info[1];
						break;
					}
				}

				// The check reads routingInfo[0] itself, so a non-empty value already placed there
				// by the caller also passes as a found route.
				if (Objects.toString(routingInfo[0], "").isEmpty()) {
					return new ConnectResult("C003", "收方未指定繞送代碼", null);
				}

				return new ConnectResult("C000", null);
			} else if (res.getStatusCode() == 2) {
				return new ConnectResult("C004", "帳號密碼錯誤", null);
			} else if (res.getStatusCode() == 3) {
				return new ConnectResult("C003", Objects.toString(res.getStatusMsg(), "查無收方繞送資料"), null);
			}

			String errDesc = Objects.toString(res.getStatusMsg(), "查無收方繞送資料");
			return new ConnectResult("C003", errDesc, null);

		} catch (Exception e) {
			return CustomException.processException(e);
		}

	}

	/**
	 * A mutable result holder that sendVersionMessage fills from the platform's version reply. The
	 * no-argument constructor lets callers pass an empty instance and read the fields after the
	 * call.
	 */
	public static class VersionRes {
		private String TurnkeyVersion;
		private String ApiVersion;
		private String TurnkeyWindowsDownloadUrl;
		private String TurnkeyLinuxDownloadUrl;
		private String ApiDonwloadUrl;
		private String turnkeyMsg;

		public String getTurnkeyVersion() {
			return TurnkeyVersion;
		}

		public String getApiVersion() {
			return ApiVersion;
		}

		public String getTurnkeyWindowsDownloadUrl() {
			return TurnkeyWindowsDownloadUrl;
		}

		public String getTurnkeyLinuxDownloadUrl() {
			return TurnkeyLinuxDownloadUrl;
		}

		public String getApiDonwloadUrl() {
			return ApiDonwloadUrl;
		}

		public String getTurnkeyMsg() {
			return turnkeyMsg;
		}

		public void setTurnkeyVersion(String _TurnkeyVersion) {
			this.TurnkeyVersion = _TurnkeyVersion;
		}

		public void setApiVersion(String _ApiVersion) {
			this.ApiVersion = _ApiVersion;
		}

		public void setTurnkeyWindowsDownloadUrl(String _TurnkeyWindowsDownloadUrl) {
			this.TurnkeyWindowsDownloadUrl = _TurnkeyWindowsDownloadUrl;
		}

		public void setTurnkeyLinuxDownloadUrl(String _TurnkeyLinuxDownloadUrl) {
			this.TurnkeyLinuxDownloadUrl = _TurnkeyLinuxDownloadUrl;
		}

		public void setApiDonwloadUrl(String _ApiDonwloadUrl) {
			this.ApiDonwloadUrl = _ApiDonwloadUrl;
		}

		public void setTurnkeyMsg(String _turnkeyMsg) {
			this.turnkeyMsg = _turnkeyMsg;
		}

		public VersionRes(String _TurnkeyVersion, String _ApiVersion, String _TurnkeyWindowsDownloadUrl,
				String _TurnkeyLinuxDownloadUrl, String _ApiDonwloadUrl, String _turnkeyMsg) {
			this.TurnkeyVersion = _TurnkeyVersion;
			this.ApiVersion = _ApiVersion;
			this.TurnkeyWindowsDownloadUrl = _TurnkeyWindowsDownloadUrl;
			this.TurnkeyLinuxDownloadUrl = _TurnkeyLinuxDownloadUrl;
			this.ApiDonwloadUrl = _ApiDonwloadUrl;
			this.turnkeyMsg = _turnkeyMsg;
		}

		public VersionRes() {
		}

	}

	/**
	 * Sends the local turnkey version, API version, company id, database, OS, JRE and turnkey
	 * type, and copies the platform's reply into _response. getVersionReq() is dereferenced before
	 * the try, so a null value throws to the caller rather than becoming a ConnectResult.
	 */
	public ConnectResult sendVersionMessage(WSConfig _config, VersionRes _response) {
		WSConfig.VersionReq vs = _config.getVersionReq();
		TurnkeyVersionInfo req = new TurnkeyVersionInfo();
		req.setTurnkeyVersion(vs.getTurnkeyVersion());
		req.setApiVersion(getApiVersion());

		req.setCompId(vs.getCompanyBan());
		req.setDbType(vs.getDbType());
		req.setOsType(vs.getOsType());
		req.setJreVersion(vs.getJreVersion());
		req.setTkyType(vs.getTkyType());

		req.setLoginId(_config.getUsername());
		req.setLoginPassword(_config.getPassword());

		// 設定API基本資訊
		ApiClient defaultClient = Configuration.getDefaultApiClient();
		HttpBasicAuth auth = defaultClient.getAuthentication("basicAuth");
		auth.setPassword(_config.getPassword());
		auth.setUsername(_config.getUsername());
		defaultClient.setConnectTimeout(_config.getTimeout());

		if (Objects.nonNull(VersionUtil.getSslCaCert())) {
			defaultClient.setSslCaCert(VersionUtil.getSslCaCert());
		}

		defaultClient.setBasePath(_config.getServerUrl());

		Pfs004iApi api = new Pfs004iApi(defaultClient);

		try {
			TurnkeyVersionDetail res = api.queryTurnkeyVersionInfo(req);
			if (res.getStatusCode() == 0) {
				// Each of the six reply fields overwrites the matching field of _response. The API
				// download URL is stored through setApiDonwloadUrl. A null reply data object
				// throws inside the try and is handled by the catch.
				TurnkeyVersionData resData = res.getTurnkeyVersionResponseData();
				_response.setApiDonwloadUrl(resData.getApiDownloadURL());
				_response.setApiVersion(resData.getApiVersion());
				_response.setTurnkeyLinuxDownloadUrl(resData.getTurnkeyLinuxDownloadURL());
				_response.setTurnkeyVersion(resData.getTurnkeyVersion());
				_response.setTurnkeyWindowsDownloadUrl(resData.getTurnkeyWindowsDownloadURL());
				_response.setTurnkeyMsg(resData.getTurnkeyMsg());
				return new ConnectResult("C000", null);
			} else if (res.getStatusCode() == 2) {
				return new ConnectResult("C004", "帳號密碼錯誤", null);
			}

			// Failures other than bad credentials return C003, with an empty message when the
			// platform sends none.
			String errDesc = Objects.toString(res.getStatusMsg(), "");
			return new ConnectResult("C003", errDesc, null);

		} catch (Exception e) {
			return CustomException.processException(e);
		}

	}
	
	/**
	 * Fetches the platform's error message list. On status 0 it copies the status code, message
	 * and list into the caller's _response. Status 2 has no separate branch here, so every
	 * non-zero status, including a credentials failure, returns C003.
	 */
	public ConnectResult queryErrorMsg(WSConfig _config, ErrorMessageDetail _response) {

		ErrorMessageInfo req = new ErrorMessageInfo();
		req.setLoginId(_config.getUsername());
		req.setLoginPassword(_config.getPassword());

		// 設定API基本資訊
		ApiClient defaultClient = Configuration.getDefaultApiClient();
		HttpBasicAuth auth = defaultClient.getAuthentication("basicAuth");
		auth.setPassword(_config.getPassword());
		auth.setUsername(_config.getUsername());
		defaultClient.setConnectTimeout(_config.getTimeout());
		if (Objects.nonNull(VersionUtil.getSslCaCert())) {
			defaultClient.setSslCaCert(VersionUtil.getSslCaCert());
		}

		defaultClient.setBasePath(_config.getServerUrl());

		Pfs005iApi api = new Pfs005iApi(defaultClient);

		try {
			ErrorMessageDetail res = api.queryErrorMessageInfo(req);
			if (res.getStatusCode() == 0) {
				
				_response.setStatusCode(res.getStatusCode());
				_response.setStatusMsg(res.getStatusMsg());
				_response.setErrorMessages(res.getErrorMessages());
				return new ConnectResult("C000", null);
				
			} 
			String errDesc = Objects.toString(res.getStatusMsg(), "");
			return new ConnectResult("C003", errDesc, null);

		} catch (Exception e) {
			return CustomException.processException(e);
		}

	}

	private enum CostName {
		doApi
	}

	/**
	 * Accumulates elapsed milliseconds for one timed step. begin records the start, and end adds
	 * the difference to the total and counts the call. Calling end without a matching begin adds
	 * the time since the last begin, or since the epoch if begin was never called.
	 */
	private static class CostItem {
		private long totalTime = 0;
		private long beginTime = 0;
		private int count = 0;
		private String key = "";

		private CostItem() {
		}

		private void begin() {
			beginTime = System.currentTimeMillis();
		}

		private void begin(String key_) {
			key = key_;
			beginTime = System.currentTimeMillis();
		}

		private void end() {
			totalTime += (System.currentTimeMillis() - beginTime);
			count++;
		}

		/**
		 * Logs the total, prefixed by the key when begin(String) has set one. The average line
		 * appears only after two or more end calls and uses integer division. For example, a total
		 * of 7 over 2 calls logs avg = 3.
		 */
		private void show(CostName _name) {
			if (key.isEmpty()) {
				log.debug("Cost of {} = {}", _name.name(), totalTime);
			} else {
				log.debug("{} Cost of {} = {}", key, _name.name(), totalTime);
			}
			if (count > 1) {
				log.debug("avg = {}, count = {}", totalTime / count, count);
			}
		}
	}

	/**
	 * Static and shared by all WSConnector instances. Each upload replaces its entries through
	 * initCostMap, so earlier totals are discarded rather than summed across calls.
	 */
	private static Map<CostName, CostItem> costMap = new HashMap<CostName, CostItem>();

	/**
	 * Creates a fresh CostItem for every CostName. This must run before costMap.get(...) is used,
	 * or that call returns null.
	 */
	private static void initCostMap() {

		for (CostName name : CostName.values()) {
			costMap.put(name, new CostItem());
		}
	}

	private static void dumpCostMap() {
		for (CostName name : CostName.values()) {
			costMap.get(name).show(name);
		}
	}

}
