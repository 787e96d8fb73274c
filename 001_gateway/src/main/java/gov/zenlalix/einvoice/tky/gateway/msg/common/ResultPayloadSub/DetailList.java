package gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayloadSub;

import java.util.List;

/*
 * The DetailList of a summary result: the messages in the order received.
 */
public class DetailList {
    private List<Message> message;

    public List<Message> getMessage() {
        return message;
    }

    public void setMessage(List<Message> message) {
        this.message = message;
    }
}
