/*
 * Keeps two message tables, Traditional Chinese and English, in one lazily created instance, and
 * hands out message text by code. On first use both tables are filled from classpath property
 * files, and a background thread then swaps the error-code entries for those returned by a web
 * API. Lookups choose a table either from an explicit LANG or from the stored language string.
 * They return only the first line of the text, read through SizedReader, and fall back to "###"
 * when the key is missing or reading fails.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ErrorMessage;
import gov.zenlalix.einvoice.tky.gateway.restful.model.ErrorMessageDetail;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class I18nMessage {
    private static final Logger log = LoggerFactory.getLogger(I18nMessage.class);

    private static String propertiesTwPath = "/Turnkey_zh_TW.properties";

    private static String propertiesEnPath = "/Turnkey_en_US.properties";

    /**
     * Codes that the API refresh removes from both tables before it inserts fresh entries. After a
     * successful refresh this list holds exactly the codes the API returned, so the next refresh
     * removes those instead.
     */
    public static List<String> errorCodeList = Arrays.asList("E0001","E0002","E0003","E0004","E0005","E0007","E0012","E0101","E0102","E0103","E0104","E0105","E0106","E0107","E0108","E0109","E0110","E0111","E0112","E0113","E0114","E0115","E0116","E0117","E0118","E0119","E0120","E0126","E0127","E0128","E0130","E0131","E0132","E0133","E0134","E0135","E0136","E0137","E0138","E0139","E0140","E0145","E0146","E0201","E0202","E0203","E0204","E0205","E0206","E0207","E0208","E0209","E0210","E0211","E0212","E0213","E0214","E0215","E0216","E0217","E0218","E0219","E0220","E0221","E0222","E0223","E0224","E0225","E0226","E0227","E0228","E0229","E0301","E0302","E0303","E0304","E0305","E0306","E0307","E0308","E0309","E0310","E0311","E0312","E0313","E0314","E0315","E0401","E0402","E0403","E0404","E0405","E0406","E0407","E0408","E0501","E0502","E0503","E0504","E0505","E0506","E0601","E0602","E0603","E0604","E0605","E0606","E0607","E0608","E0609","E0610","E0611","E0612","E0613","E0614","E0615","E0616","E1001","E1002","E1003","E1004","E1005");

    /**
     * The numeric code matches the integer "locale" value in the user config: 1 means en and 2
     * means tw.
     */
    public enum LANG{
        en(1,"en"),
        tw(2,"tw");

        private final int code;
        private final String desc;
        public static LANG rawValue(int code) {
            for (LANG ft : LANG.values()) {
                if (ft.code == code) {
                    return ft;
                }
            }
            // An unknown code yields null, and setLang turns null into "tw".
            return null;
        }

        LANG(int code, String desc) { this.code = code; this.desc = desc; }
        public int getCode() { return code; }
        public String getDesc() { return desc; }
    }

    private static I18nMessage i18nMsg=null;
    private Properties msgTw = new Properties();
    private Properties msgEn = new Properties();
    /**
     * Only ever "tw" or "en", because setLang writes nothing else.
     */
    private String _lang="tw";

    private I18nMessage(){}

    /**
     * The first call builds the instance, loads both files and starts the API refresh thread.
     * Later calls return the same instance.
     */
    public static I18nMessage getProperties(){
        if(i18nMsg==null){
            i18nMsg=new I18nMessage();
            i18nMsg.loadConfig();
        }
        return i18nMsg;
    }

    public void loadConfig(){
        InputStream is=null;
        Reader rd=null;
        try {
            is = getClass().getResourceAsStream(propertiesTwPath);
            // The file is read through a UTF-8 Reader because Properties.load(InputStream) assumes
            // ISO-8859-1, which would garble the Chinese text.
            rd = new InputStreamReader(is,"UTF-8");
            msgTw.load(rd);
            rd.close();
        }catch (IOException e){
            log.error("i18: read tw file error");
        }finally {
            if(is!=null){
                try {
                    is.close();
                }catch (IOException e){
                    log.error("close file error");
                }
            }
            if(rd!=null){
                try {
                    rd.close();
                }catch (IOException e){
                    log.error("close file error");
                }
            }
        }
        // Cleared so that the second finally block closes only the English file's streams.
        is=null;
        rd=null;
        try {
            is = getClass().getResourceAsStream(propertiesEnPath);
            rd = new InputStreamReader(is,"UTF-8");
            msgEn.load(rd);
            rd.close();
        }catch (IOException e){
            log.error("help util: read en file error");
        }finally {
            if(is!=null){
                try {
                    is.close();
                }catch (IOException e){
                    log.error("help util: read en file error");
                }
            }
            if(rd!=null){
                try {
                    rd.close();
                }catch (IOException e){
                    log.error("help util: read en file error");
                }
            }
        }
        // The API call runs on its own thread so loading does not wait on the network. Until it
        // finishes, error codes resolve to the text from the files.
        Thread getErrMsg=new Thread(() -> getErrorMessageDetailApi()
        );
        getErrMsg.start();
    }

    /**
     * Builds connection settings from TurnkeyConfig, with element 0 of the partner-user pair as
     * user name and element 1 as password. On failure, or when the result list is null, both
     * tables keep their current entries.
     */
    public void getErrorMessageDetailApi(){
        WSConfig wsConfig=new WSConfig();
        wsConfig.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
        wsConfig.setUsername(TurnkeyConfig.getWebservicePartnerUser()[0]);
        wsConfig.setPassword(TurnkeyConfig.getWebservicePartnerUser()[1]);
        WSConnector ws=new WSConnector();
        ErrorMessageDetail res=new ErrorMessageDetail();
        ConnectResult connectResult=ws.queryErrorMsg(wsConfig,res);
        if(connectResult.isOk()){
            log.info("load ErrMsg ok");
            if(Objects.nonNull(res.getErrorMessages())){
                for(String code : errorCodeList){
                    msgTw.remove(code);
                    msgEn.remove(code);
                }
                // A new list is needed because the list from Arrays.asList is fixed-size and
                // rejects add.
                errorCodeList=new ArrayList<String >();
                for(ErrorMessage e : res.getErrorMessages()){
                    msgTw.put(e.getErrorCode(),e.getErrorMsg());
                    msgEn.put(e.getErrorCode(),e.getErrorMsgEn());
                    errorCodeList.add(e.getErrorCode());
                }
            }
        }else{
            log.error("load ErrMsg error :{}",connectResult.getErrorMessage(),connectResult.getException());
        }
    }

    public static String getCurrentLang(){
        return getProperties()._lang;
    }

    /**
     * Any value other than LANG.en, null included, selects "tw".
     */
    public static void setLang(LANG lang){
        I18nMessage i18n=getProperties();
        i18n._lang="tw";
        if(lang==LANG.en){
            i18n._lang="en";
        }
    }

    /**
     * lang must not be null, since compareTo would throw. For example, the text "Hello\r\nWorld"
     * returns "Hello": the '\r' is held back, and the '\n' ends the line, which is then trimmed.
     */
    public static String getMsg(String code,LANG lang){
        I18nMessage i18n=getProperties();
        Reader r=new StringReader("");
        if(lang.compareTo(LANG.en)==0) {
            r=new StringReader((null !=i18n.msgEn && null !=i18n.msgEn.get(code)) ? i18n.msgEn.get(code).toString() : "###" );
        }else{
            r=new StringReader((null !=i18n.msgTw && null !=i18n.msgTw.get(code)) ? i18n.msgTw.get(code).toString() : "###" );
        }
        SizedReader sr=new SizedReader(r);
        try {
            return sr.readLine();
        }catch (IOException e){
            log.error("properties file error");
        }catch (StopException e){
            log.error(e.toString());
        }
        // Reached only when reading fails or a line exceeds SizedReader's limit.
        return "###";
    }

    /**
     * Same as the overload above, except that the table comes from the stored _lang.
     */
    public static String getMsg(String code){
        I18nMessage i18n=getProperties();
        Reader r=new StringReader("");
        if(i18n._lang.equals("en")) {
            r=new StringReader((null !=i18n.msgEn && null !=i18n.msgEn.get(code)) ? i18n.msgEn.get(code).toString() : "###" );
        }else{
            r=new StringReader((null !=i18n.msgTw && null !=i18n.msgTw.get(code)) ? i18n.msgTw.get(code).toString() : "###" );
        }
        SizedReader sr=new SizedReader(r);
        try {
            return sr.readLine();
        }catch (IOException e){
            log.error("properties file error");
        }catch (StopException e){
            log.error(e.toString());
        }
        return "###";
    }

    public static String M(String code, LANG lang){
        return getMsg(code, lang);
    }

    public static String M(String code){
        return getMsg(code);
    }

    /**
     * A blank value means 2 (tw), and "1" means en. Other numbers map to null and so to tw, while
     * non-numeric text throws NumberFormatException.
     */
    public static void setLocale() {
        UserConfigFile userConf = UserConfigFile.getInstance();
        String userConfigLocale = userConf.getConfigValue("locale");
        int locale = userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale);
        I18nMessage.setLang(I18nMessage.LANG.rawValue(locale));
    }
}
