/*
 * Lists configuration files, each constant pairing a file name such as SignConfig_001 with a
 * display description. rawValue finds a constant by its exact file name and returns null when none
 * matches, so callers must check the result before using it.
 */
package gov.zenlalix.einvoice.tky.enums;

/**
 * 配置檔名列舉
 *
 */
public enum FunctionCode {
    SignConfig ("SignConfig_001", "憑證管理"),//簽章設定
    DbConnConfig ("DbConn_001", "資料庫連線設定"),//資料庫連線設定
    TransportConfig ("TransportConfig_001", "傳送帳號管理"),//傳輸帳號管理
    FromConfig ("FromConfig_001", "送方管理"),//送方管理
    ToConfig ("ToConfig_001", "收方管理"),//收方管理
    SysEnvConfig ("SysEnvConfig_001", "系統環境設定"),//系統環境設定
    UserManage ("UserManage_001", "使用者管理"),
    QryVAC ("QryVAC_001", "查詢繞送代碼"),
    Encode ("Encode_001", "密碼加密"),
    Cleaner ("Cleaner_001", "清檔設定"),
    ConnTest ("ConnTest_001", "連線測試"),
    SoftwareCert ("SoftwareCert_001", "製作軟體憑證"),
    GoalKeeper ("GoalKeeper_001", "守門員"),
    CheckConfig ("Check_001", "環境檢測"),
    MsgLog ("MsgLog_001", "檢視訊息紀錄"),
    SysLog ("SysLog_001", "檢視事件紀錄"),
    StatisticMsgLog ("StatisticMsgLog_001", "統計訊息紀錄"),
    Schedule ("Schedule_001", "排程設定"),
    UploadCfg ("UploadCfg_001", "存證目錄設定"),
    DownCfg ("DownCfg_001", "下載流程目錄設定"),
    FileEncrypt ("FileEncrypt_001", "檔案加解密"),
    /**
     * Both charset entries carry empty descriptions, so getDesc returns an empty string for them.
     */
    CharsetConfig1 ("CharsetConfig_001", ""),
    CharsetConfig2 ("CharsetConfig_002", ""),
    MonitorManager ("MonitorManager_001", "監控管理");

    private final String filename;
    private final String desc;

    public static FunctionCode rawValue(String filename){
        for(FunctionCode functionCode : FunctionCode.values()) {
            // Because equals is called on the stored name, a null filename fails to match instead
            // of throwing.
            if(functionCode.filename.equals(filename)) {
                return functionCode;
            }
        }
        return null;
    }

    /**
     * Names must stay distinct for rawValue's first-match lookup to be unambiguous.
     */
    FunctionCode(String filename, String desc){
        this.filename = filename;
        this.desc = desc;
    }

    public String getFilename(){
        return filename;
    }

    public String getDesc() {
        return desc;
    }
}
