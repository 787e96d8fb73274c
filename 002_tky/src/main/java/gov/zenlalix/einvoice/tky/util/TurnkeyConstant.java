/*
 * Holds the string constants shared across the turnkey app (folder and file names, status codes,
 * error codes) and the set of supported message versions. The version data is built once in the
 * static initializer from the pair array that matches TurnkeyApp.c_app_version. That step fills a
 * two-way lookup map and a display list. convSupportedVersion reads the map and
 * getSupportedVerionShowList reads the list, so both reflect the value c_app_version had when this
 * class was initialized.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TurnkeyConstant {
	
	
	//==Folder=========================================
	public final static String c_folderUpCast		= "UpCast";
	public final static String c_folderDownCast		= "DownCast";
	public final static String c_folderPack			= "Pack";
	public final static String c_folderUnpack		= "Unpack";
	public final static String c_folderSendFile		= "SendFile";
	public final static String c_folderReceiveFile	= "ReceiveFile";
	public final static String c_folderRecvTarget   = "RecvTarget";
	public final static String c_taskReceiveTarget  = "ReceiveTarget";
	public final static String c_folderSource       = "SRC";
	public final static String c_folderError		= "ERR";
	public final static String c_folderBackup		= "BAK";
	public final static String c_folderProcess		= "PROC";  // (公版)檔案處理結果
	public final static String c_folderOutBox		= "ERPOutBox";  //發送檔(公版), e-Invoice, ERCP 共用
	public final static String c_folderInBox		= "ERPInBox";   //開票端檔案回覆(公版)
	
	//==File=========================================
	public final static String c_fileProcessResult	= "ProcessResult";   //接收端接收檔案結果(公版)
	public final static String c_fileSummaryResult	= "SummaryResult";   //發送端統計檔案(公版), forSend
	public final static String c_fileAck			= "Ack";  //接收端回覆檔(公版), forReceive
	//==SupportedVesion=========================================
	public final static String c_supportedVersionV10 	= "v10";
	/**
	 * Short version tags; each one matches the second element of a pair in the arrays below.
	 */
	public final static String c_supportedVersionV31 	= "v31";
	public final static String c_supportedVersionV32 	= "v32";
	public final static String c_supportedVersionV40 	= "v40";
	// pairs of (display version, short version)
	public final static String[] c_supportedEinvVersion = {"v3.1.2", "v31", "v3.2", "v32",
														   "v4.0", "v40"};
	/**
	 * ERCP has a single pair, so its display list ends up with one entry.
	 */
	public final static String[] c_supportedErcpVersion = {"v1.0.0", "v10"};

	// maps each version form to its counterpart in both directions
	private final static Map<String, String> c_supportedVerionMap = new HashMap<>();

	/**
	 * Holds display forms only, in array order. For einv this is v3.1.2, v3.2, v4.0; for an app
	 * version not matched below it stays empty.
	 */
	private final static List<String> c_supportedVerionShowList = new ArrayList<>();

	static {
		// The pair array is chosen once per class load, and nothing in this class refills the map
		// or list afterwards.
		switch (TurnkeyApp.c_app_version) {
			case einv: {
				// The loop steps by two and reads i + 1, so each array must have an even length.
				// Trace for einv at i = 0: the map gets v3.1.2 -> v31 and v31 -> v3.1.2, and
				// v3.1.2 is appended to the show list. Steps i = 2 and i = 4 do the same for v3.2
				// and v4.0.
				for (int i = 0; i < c_supportedEinvVersion.length; i += 2) {
					c_supportedVerionMap.put(c_supportedEinvVersion[i], c_supportedEinvVersion[i + 1]);
					c_supportedVerionMap.put(c_supportedEinvVersion[i + 1], c_supportedEinvVersion[i]);
					c_supportedVerionShowList.add(c_supportedEinvVersion[i]);
				}
				break;
			}
			case ercp: {
				for (int i = 0; i < c_supportedErcpVersion.length; i += 2) {
					c_supportedVerionMap.put(c_supportedErcpVersion[i], c_supportedErcpVersion[i + 1]);
					c_supportedVerionMap.put(c_supportedErcpVersion[i + 1], c_supportedErcpVersion[i]);
					c_supportedVerionShowList.add(c_supportedErcpVersion[i]);
				}
				break;
			}
			// Any other app version leaves both collections empty.
			default:
				break;
		}
	}


	/**
	 * Accepts either form and returns the other, so "v32" gives "v3.2" and "v3.2" gives "v32". An
	 * unknown string, or null, yields null.
	 */
	public static String convSupportedVersion(String org) {
		return TurnkeyConstant.c_supportedVerionMap.get(org);
	}

	/**
	 * Returns the internal list itself or a subList view of it, not a copy, so a caller that
	 * modifies the result changes this class's state.
	 */
	public static List<String> getSupportedVerionShowList() {
		// ERCP returns its full list without consulting the user config.
		if (TurnkeyApp.c_app_version == AppVersion.ercp) {
			return c_supportedVerionShowList;
		} else if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
			// without the new platform only the first two versions are offered
			return c_supportedVerionShowList.subList(0, 2);
		} else {
			return c_supportedVerionShowList;
		}
	}



	//==Status=========================================
	public final static String c_statusSuccess 	    = "G";
	/**
	 * Status values are short strings; c_statusAgree is the only multi-letter one.
	 */
	public final static String c_statusError		= "E";
	public final static String c_statusProcess		= "P";
	public final static String c_statusConfirm		= "C";
	public final static String c_statusInterrupt	= "I";  //IAService回覆中斷呼叫
	public final static String c_statusAgree        = "Agree";  //同意加入平台
	/////////////////////////////////////////////////////////////////////////////////
	public final static String c_platformPartyId    = "00000000";

	/////////////////////////////////////////////////////////////////////////////////
	//==AppError=========================================
	public final static String c_seecArguementError         = "-001";  //參數異常
	/**
	 * Error codes are zero-padded negative numbers kept as strings, running upward from -001 in
	 * this block, with -999 as the catch-all for unexpected failures.
	 */
	public final static String c_seecIOError			    = "-002";  //I/O異常
	public final static String c_seecFromNotSetError        = "-003";  //發出稅籍未設定
   	public final static String c_seecParseMessageError	    = "-004";	//分解檔案異常
  		
  
	public final static String c_seecConvertMssageError	    = "-005";	//轉出訊息異常
	public final static String c_seecCharacterEncodeError	= "-006";	//XML編碼異常(字元編碼異常)
	public final static String c_seecSignError              = "-007";	//XML簽章異常
	public final static String c_seecIllegeInvoiceError     = "-008";	//不合法的Invoice
  		
  
	public final static String c_seecEmptyInvoiceError	    = "-009";	//XML檔案內容無Invoice
	public final static String c_seecFileNotExistsError     = "-010";	//檔案不存在於OutBox
	public final static String c_seecFromToBanError         = "-011";	//開票端/收票端稅籍號碼異常
	public final static String c_seecWebApiError            = "-012";  //IAService分送Fail
	public final static String c_seecInvoiceConfirmError    = "-013";  //DataTable的Confirmed flag不是"Y"；或XML無invoice node
	public final static String c_seecInvoiceNameError       = "-014";  //invoiceNumber命名與product type ASY不符合
	public final static String c_seecWebApiFail             = "-015";  //http call web api fail (first time)
		  
	public final static String c_seecWebApiRetryFail        = "-016";  //http call web api fail (retried)
	public final static String c_seecSftpError	            = "-017";  //sftp error
	public final static String c_seecSftpRetryError             = "-018";	//SFTP下載檔案問題
	public final static String c_seecInvoiceVersionError        = "-019";	//invoice version 為空值、與system使用不同
	public final static String c_seecInvalidUuidError	        = "-020";	//invoice UUID非合法格式(UUID)
	public final static String c_seecDbConnectError			    = "-021";    //Tenant DB connection fail
	public final static String c_seecProcessResultError         = "-022";  //ProcessResult.xml產生失敗
	public final static String c_seecCleanFileError             = "-023";  //清除檔案異常
	public final static String c_seecReceiveFileError           = "-024";  //收取檔案異常 ReceiveFileCmd
	public final static String c_seecReceiveDeleteError         = "-025";  //收取刪除檔案異常 ReceiveDeleteCmd
	public final static String c_seecConnectError               = "-026";  //網路連結異常
	public final static String c_seecSyncDbError                = "-027";  //同步local db異常
	public final static String c_seecIlleggeMessageError        = "-028";  //不合法的訊息
    public final static String c_seecRptError                   = "-029";

    public final static String c_seecUnknownError	            = "-999";	//系統發生未預期之異常


}
