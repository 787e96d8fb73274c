/*
 * Decides whether the user held in the shared static userVO may use a function: the admin role
 * passes every check, and any other role passes only for the four codes in the client list.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuthUtils {
    /**
     * Must be assigned before checkAuth is called, because checkAuth reads its role without a null
     * check.
     */
    public static UserVO userVO;
    private static List<FunctionCode> functionCodeListForClient = new ArrayList<>(Arrays.asList(
            FunctionCode.UserManage,
            FunctionCode.StatisticMsgLog,
            FunctionCode.MsgLog,
            FunctionCode.SysLog
    ));

    public static boolean checkAuth(FunctionCode functionCode) {

        if (userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleAdmin)) {
            return true;
        }

        if(!functionCodeListForClient.contains(functionCode)) {
            return false;
        }
        return true;
    }
}
