/*
 * Event carrying one TribeInfo in a public, reassignable field.
 */
package app.tribe.event;

import com.fentedex.news.tribe.data.TribeInfo;

import event.BaseEvent;

public class TribeEvent extends BaseEvent {

    public TribeInfo info;

    public TribeEvent(TribeInfo info) {
        this.info = info;
    }
}
