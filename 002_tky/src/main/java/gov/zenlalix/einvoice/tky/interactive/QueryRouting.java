/*
 * Two console menu screens for looking up routing entries through the gateway web service.
 * QueryReceiveRouting is a form: the user picks a stored transport, types a party id and runs the
 * query. The query goes through createQueryRouteingShow, which fills a RoutingListParam and pushes
 * a RoutingList onto the InteractiveController show stack. RoutingList fetches its whole list in
 * initial() and fills m_routingList. When a callback was supplied, choosing an entry hands its id
 * and description back to the caller and pops the screen.
 */
package gov.zenlalix.einvoice.tky.interactive;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConfig;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QueryRouting {
    private static final Logger log = LoggerFactory.getLogger(QueryRouting.class);

    /**
     * Receives the id and description of the entry the user picked in a RoutingList. It is called
     * at most once per selection, just before that screen is popped.
     */
    public static interface RoutingCallback {
        public void queryRoutingResult(String id, String description);
    }

    /**
     * Selects which WSConnector query RoutingList.initial sends. Any value outside the three cases
     * leaves the result null.
     */
    public enum QueryRoutingMode {
        sender,
        receiver,
        abroad
    }

    /**
     * Carries the query inputs into RoutingList.initial through its Object key. A null
     * transportPassword makes initial look the password up by transportId. A null callback makes
     * the listed entries not choosable.
     */
    public static class RoutingListParam {
        public QueryRoutingMode mode;
        public String transportId;
        public String transportPassword;
        public String partyId;
        public RoutingCallback callback;
    }

    /**
     * Runs the web service query while being built, so the list is complete before the screen is
     * pushed. Every early return still returns this, so the caller always gets a screen to push,
     * possibly with no items.
     */
    public static class RoutingList extends OperateShow {
        private RoutingListParam m_queryParam;
        /**
         * Filled by the WSConnector call in initial(). itemExecute later searches it by id, so it
         * must keep the entries the item keys were built from.
         */
        private final List<WSConnector.DTPData> m_routingList = new ArrayList<>();

        @Override
        public OperateShow initial(Object key) {
            m_queryParam = (RoutingListParam) key;
            m_location = I18nMessage.M("Sen025");

            // Only a null password triggers the database lookup. An empty string, such as the one
            // QueryReceiveRouting stores when decryption failed, is sent to the service as is.
            if (m_queryParam.transportPassword == null) {
                EntityManager em = TkyEntityManager.getEntityManager();
                if (em == null) {
                    return this;
                }
                // The entity manager is closed right after the lookup. Only the already loaded
                // entity is used afterwards.
                TurnkeyTransportConfigEntity transport = em.find(TurnkeyTransportConfigEntity.class, m_queryParam.transportId);
                em.close();
                if (transport == null) {
                    InteractiveController.getOut().printf("'%s'" + I18nMessage.M("Sen018"), m_queryParam.transportId);
                    return this;
                }

                // A transport whose stored password cannot be decrypted stops the query before any
                // connection is attempted.
                if (transport.getTransportPasswordDecrypt()==null){
                    log.error("transport password decrypt error");
                    InteractiveController.getOut().printf(I18nMessage.M("Msg035"));
                    return this;
                }else
                    m_queryParam.transportPassword = transport.getTransportPasswordDecrypt();
            }
            WSConfig wsConf = new WSConfig();
            final WSConnector wsConn = new WSConnector();
            // The service URL comes from one of two configuration keys. getConnWay decides between
            // them from the configured gateway API version.
            if (TurnkeyTools.getConnWay(TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion"))) {
                wsConf.setServerUrl(TurnkeyConfig.getValue("WebServiceVacUrl"));
            } else {
                wsConf.setServerUrl(TurnkeyConfig.getValue("WebApiUrl"));
            }
            wsConf.setUsername(m_queryParam.transportId);
            wsConf.setPassword(m_queryParam.transportPassword);
            wsConf.setDtpData(new WSConfig.DTPData());
            wsConf.getDtpData().setBan(m_queryParam.partyId);
            // Builds a run of '*' as long as the password, so only the password length reaches the
            // log. For example, an 8-character password is logged as "********".
            char[] s = new char[wsConf.getPassword().length()];
            Arrays.fill(s, '*');
            String maskedPwd = new String(s);
            log.error("mode={}, id={}, pwd={}, partyId={}, url={}",m_queryParam.mode.name(),wsConf.getUsername(), maskedPwd, wsConf.getDtpData().getBan(),wsConf.getServerUrl());

            ConnectResult result = null;
            // Each mode calls its own WSConnector method. All three write into the same
            // m_routingList.
            switch (m_queryParam.mode) {
            case sender:
                result = wsConn.sendQuerySendDtpMessage(wsConf, m_routingList);
                break;
            case receiver:
                result = wsConn.sendQueryReceiveDtpMessage(wsConf, m_routingList);
                break;
            case abroad:
                result = wsConn.sendQueryDtpMessage(wsConf, m_routingList);
                break;
            default:
                break;
            }
            // Each returned entry becomes one execute item keyed by its id, titled like "[id]
            // description".
            if (result != null && result.isOk()) {
                for (WSConnector.DTPData routing : m_routingList) {
                    OperateItem item = new OperateItem();
                    item.type = OperateItem.ItemType.execute;
                    item.itemKey = routing.getId();
                    item.title = String.format("[%s] %s", routing.getId(), routing.getDescription());
                    m_itemList.add(item);
                }
                return this;
            }
            // On failure the error code is shown through I18nMessage together with the raw error
            // message. Any exception is also logged and its stack trace printed to the console
            // stream.
            if (result != null) {
                InteractiveController.getOut().printf(I18nMessage.M("Sen023") + ": %s %s%n", I18nMessage.M(result.getErrorCode()), result.getErrorMessage());
                if (Objects.nonNull(result.getException())){
                    log.error("RoutingAction inter: ",result.getException());
                }
            } else {
                InteractiveController.getOut().println(I18nMessage.M("Sen023") + ": result = null");
            }
            if (result!=null && result.getException() != null) {
                result.getException().printStackTrace(InteractiveController.getOut());
            }
            return this;
        }

        @Override
        public boolean itemChoosable(Object itemKey) {
            // Items can be selected only when a caller supplied a callback. QueryReceiveRouting
            // passes null, so its results are display only.
            return m_queryParam.callback != null;
        }

        @Override
        public void itemExecute(Object itemKey) {
            // Looks up the chosen entry by id with a linear scan. If no id matches, the callback
            // is skipped but the screen is still popped.
            WSConnector.DTPData select = null;
            for (WSConnector.DTPData routing: m_routingList) {
                if (routing.getId().equals(itemKey)) {
                    select = routing;
                    break;
                }
            }
            if (select != null && m_queryParam.callback != null){
                m_queryParam.callback.queryRoutingResult(select.getId(), select.getDescription());
            }
            InteractiveController.getInstance().popShowStack();
        }
    }

    /**
     * initial runs before the push, so the remote query happens synchronously here on the caller's
     * thread.
     */
    public static void createQueryRouteingShow(QueryRoutingMode mode, String transportId, String transportPassword, String partyId, RoutingCallback callback) {
        RoutingListParam param = new RoutingListParam();
        param.mode = mode;
        param.transportId = transportId;
        param.transportPassword = transportPassword;
        param.partyId = partyId;
        param.callback = callback;
        InteractiveController.getInstance().pushShowStack(new RoutingList().initial(param));
    }

    /**
     * Three-item form whose item order is fixed by ItemKey. Its query button opens a receiver-mode
     * RoutingList without a callback.
     */
    public static class QueryReceiveRouting extends OperateShow {

        private static enum ItemKey {
            transportId,
            partyId,
            query
        }
        /**
         * Entry i of c_titleList and c_typeList belongs to ItemKey.values()[i]. All three must
         * keep the same order and length, or the loop in initial assigns the wrong title, type or
         * key.
         */
        private static final String[] c_titleList = {I18nMessage.M("Vac001"), I18nMessage.M("Vac002"), I18nMessage.M("Btn009")};
        private static final OperateItem.ItemType[] c_typeList = {OperateItem.ItemType.itemSelect, OperateItem.ItemType.itemText, OperateItem.ItemType.execute};

        @Override
        public OperateShow initial(Object key) {
            List<TurnkeyTransportConfigEntity> transportList;
            EntityManager em = TkyEntityManager.getEntityManager();
            if (em == null) {
                transportList = new ArrayList<>();
                InteractiveController.getOut().println(I18nMessage.M("Dbs018"));
            } else {
                // Transports are loaded sorted by transportId, so the first option, which becomes
                // the default, is the lowest id. Without a database the option list is empty and
                // no default is set.
                transportList = em.createQuery("SELECT t FROM TurnkeyTransportConfigEntity t ORDER BY t.transportId", TurnkeyTransportConfigEntity.class).getResultList();
                em.close();
            }
            for (int i = 0; i < c_titleList.length; i++) {
                OperateItem item = new OperateItem();
                item.type = c_typeList[i];
                item.title = c_titleList[i];
                item.itemKey = ItemKey.values()[i];
                switch ((ItemKey)item.itemKey) {
                case transportId:
                    List<OperateItem.SelectOption> optionList = new ArrayList<>();
                    for (TurnkeyTransportConfigEntity transport : transportList) {
                        // Each option's value is a two-element array {transportId, password}. The
                        // password is "" when decryption returns null. itemExecute reads index 0
                        // and index 1 of this array.
                        if (transport.getTransportPasswordDecrypt()!=null)
                            optionList.add(new OperateItem.SelectOption(new String[]{transport.getTransportId(), transport.getTransportPasswordDecrypt()}, transport.getTransportId()));
                        else
                            optionList.add(new OperateItem.SelectOption(new String[]{transport.getTransportId(), ""}, transport.getTransportId()));
                    }
                    item.selectOptions = optionList.toArray(new OperateItem.SelectOption[0]);
                    if (item.selectOptions.length > 0) {
                        item.oldValue = item.selectOptions[0].value;
                    }
                    break;
                case partyId:
                    item.oldValue = "";
                    break;
                default:
                    // nothing;
                }
                m_itemList.add(item);
            }
            m_location = I18nMessage.M("Menu301");
            m_helpFile = FunctionCode.QryVAC.getFilename();
            return this;
        }

        @Override
        public boolean itemValueAcceptable(Object itemKey, Object newValue) {
            // Values longer than 10 characters are rejected. For example, an 11-character party id
            // prints the message and returns false, so it is not stored.
            if (itemKey == ItemKey.transportId && newValue.toString().length() > 10) {
                InteractiveController.getOut().println(I18nMessage.M("Vac001") + I18nMessage.M("Msg030"));
                return false;
            } else if (itemKey == ItemKey.partyId && newValue.toString().length() > 10) {
                InteractiveController.getOut().println(I18nMessage.M("Vac002") + I18nMessage.M("Msg030"));
                return false;
            }
            return true;
        }

        /**
         * Checks transport first, then party id. Only the message for the first blank value found
         * is printed, and true stops the query.
         */
        public boolean itemValueIsBlank() {
            if (getItemByKey(ItemKey.transportId).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Vac006"));
                return true;
            } else if (getItemByKey(ItemKey.partyId).getCurrentValue().toString().isBlank()) {
                InteractiveController.getOut().println(I18nMessage.M("Vac007"));
                return true;
            } else
                return false;
        }

        @Override
        public void itemExecute(Object itemKey) {
            if (itemKey == ItemKey.query){
                if (itemValueIsBlank())return;
                // The transport item's value is the String[] taken from the chosen option, not
                // plain text.
                String[] transport = (String[]) getItemByKey(ItemKey.transportId).getCurrentValue();
                String partyId = (String) getItemByKey(ItemKey.partyId).getCurrentValue();

                if (transport == null){
                    InteractiveController.getOut().println(I18nMessage.M("Vac009"));
                }
                assert transport != null;
                // Both the id and the password come from the selected option, so RoutingList skips
                // its database lookup unless the password array element is null.
                createQueryRouteingShow(QueryRoutingMode.receiver, transport[0],transport[1],partyId,null);
            }
        }

    }
}
