package com.netease.caipiao.dcsdk.event.business;

import com.netease.caipiao.dcsdk.event.Event;

/**
 * An event the app records itself (business events), as opposed to the automatically collected
 * ones.
 */
public class UserOptionalEvent extends Event {

    @Override
    public short getType() {
        return 11;
    }
}
