/*
 * Builds one-off device-state events for the analytics pipeline and queues them in EventCache.
 * Each method creates a UserOptionalEvent, stamps it with an event name and the current time from
 * TimeUtils, and fills its info with key/value MapItems. It then adds the event to the shared
 * EventCache singleton. Boolean checks are encoded as "1" or "0", and several checks read Sprite's
 * application context.
 */
package com.netease.caipiao.dcsdk.event.utils;

import android.net.wifi.WifiInfo;
import android.os.Build;
import android.text.TextUtils;

import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.ProtoEvent;
import com.netease.caipiao.dcsdk.event.business.UserOptionalEvent;
import com.netease.caipiao.dcsdk.utils.DeviceUtils;
import com.netease.caipiao.dcsdk.utils.TimeUtils;

import java.util.ArrayList;

public class OptionalEventsUtils {

    /**
     * Records root, emulator, charging, Xposed, CPU ABI and USB-debugging state in a single
     * DeviceInfo event. The batteryState and isAdbEnabled entries take the string DeviceUtils
     * returns rather than a 1/0 flag.
     */
    public static void checkDevice() {
        // 1、是否越狱/Root
        Event rootEvent = new UserOptionalEvent();
        rootEvent.setEventName("DeviceInfo");
        rootEvent.setTime(TimeUtils.currentTimeMillis());
        ArrayList<ProtoEvent.MapItem> info = new ArrayList<>();
        info.add(ProtoEvent.MapItem.newBuilder().setKey("isRoot").setValue(DeviceUtils.checkRoot()?"1":"0").build());
        // 2、是否虚拟设备
        info.add(ProtoEvent.MapItem.newBuilder().setKey("isSimulator").setValue(DeviceUtils.checkEmulator()?"1":"0").build());
        // 3、是否在充电
        info.add(ProtoEvent.MapItem.newBuilder().setKey("batteryState").setValue(DeviceUtils.checkBatteryStatus(Sprite.getInstance().getApplicationContext()))
                .build());
        // 4、是否安装XPosed
        info.add(ProtoEvent.MapItem.newBuilder().setKey("xposed").setValue(DeviceUtils.checkXposed()?"1":"0").build());
        // 5、CPU_ABI架构
        info.add(ProtoEvent.MapItem.newBuilder().setKey("cpu_abi").setValue(TextUtils.isEmpty(Build.CPU_ABI)?"":Build.CPU_ABI).build());
        // 6、是否打开Usb调试
        info.add(ProtoEvent.MapItem.newBuilder().setKey("isAdbEnabled").setValue(DeviceUtils.checkAdbEnabled(Sprite.getInstance().getApplicationContext()))
                .build());
        // The list is attached only after all six entries are in place, and then the event is
        // queued.
        rootEvent.setInfo(info);
        EventCache.getInstance().add(rootEvent);
    }

    /**
     * Emits a PushPermissionEvent whose isOpen entry is "1" when notifications are allowed and "0"
     * otherwise.
     */
    public static void checkNotificationPermission() {
        // 是否打开推送权限
        Event rootEvent = new UserOptionalEvent();
        rootEvent.setEventName("PushPermissionEvent");
        rootEvent.setTime(TimeUtils.currentTimeMillis());
        ArrayList<ProtoEvent.MapItem> info = new ArrayList<>();
        info.add(ProtoEvent.MapItem.newBuilder().setKey("isOpen").setValue(DeviceUtils.hasNotificationPermission(Sprite.getInstance().getApplicationContext())?"1":"0").build());
        rootEvent.setInfo(info);
        EventCache.getInstance().add(rootEvent);
    }

    public static void checkNavigationBar(){
        // The navigation-bar flag is sent together with the device model and SDK level, e.g.
        // systemVersion "30", so results can be grouped by device; a null Build.MODEL becomes "".
        boolean hasNavigationBar = DeviceUtils.checkDeviceHasNavigationBar(Sprite.getInstance().getApplicationContext());
        Event ev = new UserOptionalEvent();
        ev.setEventName("HasNavigationBar");
        ev.setTime(TimeUtils.currentTimeMillis());
        ArrayList<ProtoEvent.MapItem> info = new ArrayList<>();
        info.add(ProtoEvent.MapItem.newBuilder().setKey("hasNavigationBar").setValue(hasNavigationBar ? "1" : "0").build());
        info.add(ProtoEvent.MapItem.newBuilder().setKey("deviceModel").setValue(Build.MODEL == null ? "" :Build.MODEL).build());
        info.add(ProtoEvent.MapItem.newBuilder().setKey("systemVersion").setValue(String.valueOf(Build.VERSION.SDK_INT)).build());
        ev.setInfo(info);
        EventCache.getInstance().add(ev);
    }

    public static void checkConnectWifi() {
        WifiInfo info = DeviceUtils.checkConnectedWifi();
        // Nothing is queued when no connected WiFi info is returned.
        if (null != info) {
            Event optionalEvent = new UserOptionalEvent();
            optionalEvent.setEventName("WIFIEvent");
            optionalEvent.setTime(TimeUtils.currentTimeMillis());
            ArrayList<ProtoEvent.MapItem> list = new ArrayList<>();
            list.add(ProtoEvent.MapItem.newBuilder().setKey("SSID").setValue(info.getSSID()).build());
            list.add(ProtoEvent.MapItem.newBuilder().setKey("BSSID").setValue(info.getBSSID()).build());
            list.add(ProtoEvent.MapItem.newBuilder().setKey("MacAddress").setValue(info.getMacAddress()).build());
            // Numeric fields are turned into strings by concatenation. The IP address stays the
            // raw int from WifiInfo rather than dotted form, and Level carries the RSSI value.
            list.add(ProtoEvent.MapItem.newBuilder().setKey("IpAddress").setValue("" + info.getIpAddress()).build());
            list.add(ProtoEvent.MapItem.newBuilder().setKey("LinkSpeed").setValue("" + info.getLinkSpeed()).build());
            list.add(ProtoEvent.MapItem.newBuilder().setKey("Level").setValue("" + info.getRssi()).build());
            optionalEvent.setInfo(list);
            EventCache.getInstance().add(optionalEvent);
        }
    }


}
