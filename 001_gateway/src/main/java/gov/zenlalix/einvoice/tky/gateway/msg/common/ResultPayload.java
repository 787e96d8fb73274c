package gov.zenlalix.einvoice.tky.gateway.msg.common;

import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.DetailList;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.InfoType;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.Result;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub.RoutingInfo;

/**
 * Abstract class representing a result payload.
 * This class defines common methods and attributes for different types of result payloads.
 */
public abstract class ResultPayload {

    /**
     * Enum representing the platform status.
     */
    public enum PlatformStatus {
        /**
         * Only these two constants exist. The static field starts at N.
         */
        N, 
        O
    }

    /**
     * The current status of the platform. Default is N.
     */
    private static PlatformStatus platformStatus = PlatformStatus.N;

    /**
     * Sets the status of the platform.
     *
     * @param ps the {@link PlatformStatus} to set.
     */
    public static void setPlatformStatus(PlatformStatus ps) {
        // Static, so one value is shared by every payload in the class loader. It stays N until
        // this is called. A null argument is stored as given and then returned by
        // getPlatformStatus.
        platformStatus = ps;
    }

    /**
     * Gets the status of the platform.
     *
     * @return the current {@link PlatformStatus}.
     */
    public static PlatformStatus getPlatformStatus() {
        return platformStatus;
    }

    /**
     * Gets the result of the operation.
     *
     * @return the {@link Result} of the operation.
     */
    public abstract Result getResult();

    /**
     * Gets the message information.
     *
     * @return the {@link InfoType} of the message.
     */
    public abstract InfoType getMessageInfo();

    /**
     * Gets the routing information for the payload.
     *
     * @return the {@link RoutingInfo} of the payload.
     */
    public abstract RoutingInfo getRoutingInfo();

    /**
     * Gets the detailed list of results.
     *
     * @return the {@link DetailList} of the results.
     */
    public abstract DetailList getDetailList();
}
