/*
 * Records a push message as an event. fromPush copies the content, uri and job id from the pushed
 * data onto a new event stamped with the current time. toMessage packs those three strings, along
 * with the session, app key and device id from Sprite, into a protobuf PushMsg.
 */
package com.netease.caipiao.dcsdk.event;

import com.google.protobuf.MessageLite;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.type.PushMsgData;
import com.netease.caipiao.dcsdk.utils.TimeUtils;

public class PushEvent extends Event {

    public String content = "";

    public String uri = "";

    public String jobId = "";

    public PushEvent() {

    }

    public static PushEvent fromPush(PushMsgData msgData) {
        PushEvent event = new PushEvent();
        event.setEventName(EventType.PUSH.getEventName());
        event.setTime(TimeUtils.currentTimeMillis());
        // A null message still yields an event, carrying only its name and time, with the three
        // strings left empty.
        if(msgData != null) {
            event.setContent(msgData.getContent());
            event.setUri(msgData.getUri());
            event.setJobId(msgData.getJobid());
        }
        return event;
    }

    @Override
    public short getType() { return 12;}

    @Override
    public MessageLite toMessage() {
        ProtoEvent.PushMsg.Builder builder = ProtoEvent.PushMsg.newBuilder();
        builder.setEventName(getEventName());
        builder.setEventTime(getTime() + "");
        builder.setSessionId(Sprite.getInstance().getSessionId());
        builder.setAppKey(Sprite.getInstance().getAppKey());
        builder.setDeviceId(Sprite.getInstance().getDeviceId());
        builder.setContent(content);
        builder.setUri(uri);
        builder.setJobId(jobId);

        return builder.build();
    }

    @Override
    public String toString() {
        // Appends this class's three fields to the base class text.
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" content: ");
        sb.append(content);
        sb.append(" uri: ");
        sb.append(uri);
        sb.append(" jobId: ");
        sb.append(jobId);
        return sb.toString();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
