/*
 * Builds text menus from one flat table, c_allMenuList, where each menu is a three-slot header
 * (MenuKey, location title, help file name) followed by five-slot items (title, screen class,
 * parameter for that class, whether it stays selectable while a schedule runs, whether client-role
 * users see it). initial finds the header for its key and turns each item into an OperateItem
 * whose key is the item's index in the table. itemChoosable and itemExecute read the other slots
 * back through that index. Executing an item creates its screen class, initialises it with the
 * parameter and pushes it onto InteractiveController's stack, so submenus are further MenuShow
 * instances keyed by MenuKey.
 */
package gov.zenlalix.einvoice.tky.interactive;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MenuShow extends OperateShow {
    private static final Logger log = LoggerFactory.getLogger(MenuShow.class);

    public enum MenuKey {
        topMenu,        // main menu
        transMenu,  // 傳送訊息
        sysMenu,            // 系統設定
        logMenu,        // 紀錄查詢
        toolMenu,           // 輔助工具
        helpMenu,       // 檢視說明
        configMenu,
        configSysMenu,
        createCert,
        goalKeeper
    }

    private MenuKey m_key;

    /**
     * initial fills only m_itemList; m_pdItemList stays empty for menus.
     */
    public MenuShow() {
        m_itemList = new ArrayList<>();
        m_pdItemList = new ArrayList<>();
    }

    @Override
    public OperateShow initial(Object key) {
        m_key = (MenuKey)key;

        // An unknown key leaves the screen with no location, help file or items.
        int pos = findMenuPosByKey(m_key);
        if(pos < 0) {
            return this;
        }

        // 取得該選單的資訊
        m_location = (String)c_allMenuList[pos + 1];
        m_helpFile = (String)c_allMenuList[pos + 2];

        // 載入該選單的選項資訊
        pos += 3;
        while(pos < c_allMenuList.length && (c_allMenuList[pos] instanceof String)) {
            OperateItem item = new OperateItem();
            // 該選單項目的動作型態
            item.type = (c_quitMark.equals(c_allMenuList[pos+2]) ?
                    OperateItem.ItemType.quit : OperateItem.ItemType.execute);
            item.title = (String)c_allMenuList[pos];
            // The item's table index serves as its key, so later calls can read its class,
            // parameter and flags at fixed offsets.
            item.itemKey = pos;
            //新增權限控管
            if ((AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient) && (Boolean) c_allMenuList[pos + 4])
                    || AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleAdmin)){
                    m_itemList.add(item);
            }
            // Skip the five slots of one item.
            pos += 5;
        }

        return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {
        int pos = (Integer)itemKey;

        // While a schedule is not idle, the fourth slot alone decides: Menu201 (true) stays
        // usable, Menu3 (false) is disabled.
        if(InteractiveController.getInstance().m_scheduleCurrentMode !=
                InteractiveController.ScheduleCurrentMode.idle) {
            // 排程執行中則停用
            return (Boolean)c_allMenuList[pos + 3];
        }

        // Until the database configuration is flagged ok, items whose title equals one of these
        // localized names are blocked. The match is by title text, so these keys must stay the
        // same ones the table uses.
        boolean configOk = UserConfigFile.getInstance().getConfigValueBool("db-config-ok");
        if(!configOk &&
                (c_allMenuList[pos].equals(I18nMessage.M("Exc001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Sto001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Dwn001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Inv001")) ||	//訊息產製
                        c_allMenuList[pos].equals(I18nMessage.M("Tra001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Sig001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Sen001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Usr001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Chk001")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Env005")) ||
                        c_allMenuList[pos].equals(I18nMessage.M("Menu103")) )) {
            return false;
        }
        return true;
    }

    @Override
    public void itemExecute(Object itemKey) {
        int pos = (Integer)itemKey;
        log.debug("pos :{}", pos);
        try {
            // 執行該選項的動作
            Class<? extends OperateShow> showCls = (Class)c_allMenuList[pos + 1];
            Object showParam = c_allMenuList[pos + 2];
            if(showCls == null) {
                InteractiveController.getOut().println(I18nMessage.M("Msg041")); // 未實作的項目
                return;
            }
            OperateShow operateShow = showCls.getConstructor().newInstance();
            // Whatever initial returns is what gets pushed; a MenuShow returns itself.
            InteractiveController.getInstance().pushShowStack(operateShow.initial(showParam));
        }catch(InvocationTargetException | InstantiationException |
                IllegalAccessException | NoSuchMethodException e) {
            log.error("execute item error");
            InteractiveController.getOut().println(I18nMessage.M("Msg035")); // 執行錯誤
        }
    }

    /**
     * Jumps from header to header: it compares the slot by identity, then skips three header slots
     * and every following five-slot item until a non-String slot. E.g. topMenu sits at 0 with five
     * items, so the next header, transMenu, is found at 3 + 25 = 28.
     */
    private int findMenuPosByKey(MenuKey menuKey) {
        for(int pos = 0; pos < c_allMenuList.length;) {
            if(menuKey == c_allMenuList[pos]) {
                return pos;
            }
            for(pos += 3; pos < c_allMenuList.length &&
                    (c_allMenuList[pos] instanceof String); pos += 5){}
        }
        return -1;
    }

    /**
     * Placed in an item's parameter slot to mark the quit entry; initial detects it with equals.
     */
    private static final Object c_quitMark = "{exit_system}";
    /**
     * Titles are resolved through I18nMessage once, when the class is initialised, and stay fixed
     * afterwards. Submenu rows use MenuShow.class with a MenuKey parameter, and GroupMenu rows
     * pass the group class it should show.
     */
    private static final Object[] c_allMenuList = {
            MenuKey.topMenu, I18nMessage.M("Menu00"), null,
            I18nMessage.M("Menu1"), MenuShow.class, MenuKey.transMenu, true, true,
            I18nMessage.M("Menu2"), MenuShow.class, MenuKey.logMenu, true, true,
            I18nMessage.M("Menu3"), MenuShow.class, MenuKey.toolMenu, false, false,
            I18nMessage.M("Menu4"), MenuShow.class, MenuKey.helpMenu, false, true,
            I18nMessage.M("Menu000"), null, c_quitMark, false, true,
            // 傳送訊息子選單
            MenuKey.transMenu, I18nMessage.M("Menu1"), null,
            I18nMessage.M("Menu101"), ScheduleCollect.ScheduleTop.class, null, true, false,
            I18nMessage.M("Menu102"), MenuShow.class, MenuKey.configMenu, false, true,
            I18nMessage.M("Menu103"), GroupCollect.GroupMenu.class, GroupCollect.GroupTo.class, false, false,
            // 紀錄查詢子選單
            MenuKey.logMenu, I18nMessage.M("Menu2"), null,
            I18nMessage.M("Menu201"), QueryLogCollect.MessageLogCond.class, null, true, true,
            I18nMessage.M("Menu202"), QueryLogCollect.EventLogCond.class, null, true, true,
            I18nMessage.M("Menu203"), QueryLogCollect.MessageLogReport.class, null, false, true,
            // 輔助工具子選單
            MenuKey.toolMenu, I18nMessage.M("Menu3"), null,
            I18nMessage.M("Menu301"), QueryRouting.QueryReceiveRouting.class, null, false, false,
            I18nMessage.M("Menu302"), AuxCollect.CleanFile.class, null, false, false,
            I18nMessage.M("Menu303"), AuxCollect.EncryptPassword.class, null, false, false,
            I18nMessage.M("Menu304"), MenuShow.class, MenuKey.createCert, false, false,
            I18nMessage.M("Menu305"), MenuShow.class, MenuKey.goalKeeper, false, false,
            I18nMessage.M("Menu306"), AuxCollect.EncryptFile.class, null, false, false,
            // 檢視說明子選單
            MenuKey.helpMenu, I18nMessage.M("Menu4"), null,
            I18nMessage.M("Menu401"), AuxCollect.AboutTurnkey.class, null, false, true,
            // 設定子選單
            MenuKey.configMenu, I18nMessage.M("Menu102"), null,
            I18nMessage.M("Env001"), MenuShow.class, MenuKey.configSysMenu, false, false,
            I18nMessage.M("Dbs001"), ConfigCollect.ConfigDb.class, null, false, false,
            I18nMessage.M("Exc001"), ConfigCollect.ConfigExchangePath.class, null, false, false,
            I18nMessage.M("Sto001"), ConfigCollect.ConfigStoragePath.class, null, false, false,
            I18nMessage.M("Dwn001"), ConfigCollect.ConfigDownloadPath.class, null, false, false,
            I18nMessage.M("Inv001"), ConfigCollect.ConfigMessagePath.class, null, false, false,
            I18nMessage.M("Tra001"), GroupCollect.GroupMenu.class, GroupCollect.GroupTransport.class, false, false,
            I18nMessage.M("Sig001"), GroupCollect.GroupMenu.class, GroupCollect.GroupSign.class, false, false,
            I18nMessage.M("Sen001"), GroupCollect.GroupMenu.class, GroupCollect.GroupFrom.class, false, false,
            I18nMessage.M("Usr001"), GroupCollect.GroupMenu.class, GroupCollect.GroupUser.class, false, true,
            I18nMessage.M("Chk001"), ConfigCollect.ConfigCheck.class, null, false, false,
            // 環境管理子選單
            MenuKey.configSysMenu, I18nMessage.M("Env001"), FunctionCode.SysEnvConfig.getFilename(),
            I18nMessage.M("Env002"), ConfigCollect.ConfigSystem.class, null, false, false,
            I18nMessage.M("Env003"), ConfigCollect.ConfigNotify.class, null, false, false,
            I18nMessage.M("Env004"), ConfigCollect.ConfigDefPath.class, null, false, false,
            I18nMessage.M("Env005"), ConfigCollect.ConfigStartPwd.class, null, false, false,
            // 製作軟體憑證子選單
            MenuKey.createCert, I18nMessage.M("Menu304"), FunctionCode.SoftwareCert.getFilename(),
            I18nMessage.M("Pfx001"), AuxCollect.SoftCertKey.class, null, false, false,
            I18nMessage.M("Pfx002"), AuxCollect.SoftCertCsr.class, null, false, false,
            I18nMessage.M("Pfx003"), AuxCollect.SoftCertPfx.class, null, false, false,
            // 守門員子選單
            MenuKey.goalKeeper, I18nMessage.M("Menu305"), FunctionCode.GoalKeeper.getFilename(),
            I18nMessage.M("Gkr001"), ScheduleCollect.GoalKeeperTop.class, null, false, false,
            I18nMessage.M("Gkr002"), AuxCollect.QRCode.class, null, false, false,
    };

}
