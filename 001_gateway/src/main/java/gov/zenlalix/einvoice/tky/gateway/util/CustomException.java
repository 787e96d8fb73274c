/*
 * Turns exceptions from connection attempts into ConnectResult objects that carry a status code
 * and a description. processException handles REST-call failures: ConnectException and
 * UnknownHostException directly, and ApiException by parsing the first line of its message or,
 * failing that, its HTTP status. sftpException parses a JSch exception's string form in the same
 * colon-splitting way. Anything not recognized falls through to a "C005" result that carries only
 * the exception.
 */
package gov.zenlalix.einvoice.tky.gateway.util;

import com.jcraft.jsch.JSchException;

import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.restful.ApiException;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomException {


    private static final Logger log = LoggerFactory.getLogger(CustomException.class);

    public static ConnectResult processException(Exception e){
        if(e instanceof ConnectException){
            return new ConnectResult("C001", "ConnectException", e);
        }else if(e instanceof UnknownHostException){
            return new ConnectResult("C001", "UnknownHostException", e);
        }else if(e instanceof ApiException){
            // Only the first line of the message is inspected; the pattern splits on CRLF, a lone
            // LF or a lone CR.
            String [] message = e.getMessage().split("\r?\n|\r");
            if(Objects.nonNull(message) && message.length>0){
                // At least three colon fields are required. The second field, with spaces removed,
                // is the wrapped class name and the third is its text. For example, "x:
                // java.net.ConnectException: Connection refused" gives "ConnectException:
                // Connection refused".
                String [] exceptions_ = message[0].split(":");
                if(Objects.nonNull(exceptions_) && exceptions_.length>2){
                    String exception_ = exceptions_[1].replaceAll(" ", "");
                    String message_ = exceptions_[2];
                    // matches needs the whole string to fit the pattern, and the dots in the
                    // pattern match any character.
                    if(exception_.matches("javax.net.ssl.SSLHandshakeException")){
                        return new ConnectResult("C001", "SSLHandshakeException:"+message_, e);
                    }else if(exception_.matches("java.net.UnknownHostException")){
                        return new ConnectResult("C001", "UnknownHostException:"+message_, e);
                    } else if(exception_.matches("java.net.SocketTimeoutException")){
                        return new ConnectResult("C001", "SocketTimeoutException:"+message_, e);
                    }else if(exception_.matches("java.net.ConnectException")){
                        return new ConnectResult("C001", "ConnectException:"+message_, e);
                    }
                }else{
                    // With fewer than three fields the HTTP status code picks the text. Unlisted
                    // codes, such as 502, drop to the generic result below.
                    ApiException apiException = (ApiException) e;
                    if(apiException.getCode() == 400){
                        return new ConnectResult("C001", "400 Bad Request 請求內容有錯", e);
                    }else if(apiException.getCode() == 401){
                        return new ConnectResult("C001", "401 Unauthorized 未登入", e);
                    }else if(apiException.getCode() == 403){
                        return new ConnectResult("C001", "403 Forbidden 權限不足", e);
                    }else if(apiException.getCode() == 404){
                        return new ConnectResult("C001", "404 Not Found 無此功能", e);
                    }else if(apiException.getCode() == 500){
                        return new ConnectResult("C001", "500 Internal Server Error 伺服器連線失敗，請檢查網路", e);
                    }else if(apiException.getCode() == 503){
                        return new ConnectResult("C001", "503 Service Unavailable 服務暫停", e);
                    }else if(apiException.getCode() == 504){
                        return new ConnectResult("C001", "504 Gateway Timeout 連線timeout", e);
                    }
                }
            }
            // Reached when an ApiException matched no known wrapped class and no listed status
            // code.
            return new ConnectResult("C001", "ApiException", e);
        }
        // Exceptions of any other type get code "C005" with no description.
        return new ConnectResult("C005", e);
    }

    public static ConnectResult sftpException(Exception e){
        if(e instanceof com.jcraft.jsch.JSchException){
            // A Throwable's toString is the class name, followed by ": message" only when a
            // message exists. So "com.jcraft.jsch.JSchException: Auth fail" splits into two fields
            // and maps to "C004".
            String [] exceptions_ = e.toString().split(":");
            log.error("exception :{}", exceptions_.length, e);
            // A single field means there is no message, so no specific mapping applies and the
            // call ends at the "C005" result.
            if(Objects.nonNull(exceptions_) && exceptions_.length==1){
                String cause_ = exceptions_[0];
            }else if(Objects.nonNull(exceptions_) && exceptions_.length==2){
                String cause_ = exceptions_[1];
                if(cause_.matches(".*connection is closed by foreign host.*")){
                    return new ConnectResult("C001", String.format("%s: %s", cause_, "協議不正確，確認是否使用SFTP連線"), e);
                }else if(cause_.matches(".*Auth fail.*")){
                    return new ConnectResult("C004", String.format("%s: %s", cause_, "使用者帳號或密碼不正確"), e);
                }
            }else if(Objects.nonNull(exceptions_) && exceptions_.length>2){
                // Three or more fields arise when the message itself holds a colon, as in a
                // wrapped "java.net.ConnectException: Connection refused". Text after any further
                // colon is dropped.
                String cause_ = exceptions_[1].trim();
                String message_ = exceptions_[2];
                if(cause_.matches("timeout")){
                    return new ConnectResult("C001", String.format("%s: %s", cause_, message_), e);
                } else if(cause_.matches("java.net.ConnectException")){
                    return new ConnectResult("C001", String.format("%s: %s", cause_, message_), e);
                } else if(cause_.matches("java.net.UnknownHostException")){
                    return new ConnectResult("C001", String.format("%s: %s, %s", cause_, message_, "網域不正確"), e);
                }
            }
        }
        return new ConnectResult("C005", e);
    }
}
