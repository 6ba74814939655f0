/*
 * Builds a location event whose fields are filled asynchronously. addLocationEvent stamps the name
 * and time, asks LocationService for data, and the callback copies the five location values onto
 * the event before handing it to EventCache. toMessage then packs the event into a protobuf
 * LocationMsg with the app key, device id and session id from Sprite, sending every number as a
 * string.
 */
package com.netease.caipiao.dcsdk.event;

import com.google.protobuf.MessageLite;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.location.LocationService;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.type.LocationData;
import com.netease.caipiao.dcsdk.utils.TimeUtils;

public class LocationEvent extends Event {

    /**
     * These zero defaults, and the empty provider, stay in place until a location callback
     * overwrites them.
     */
    public float accuracy = 0f;

    public double altitude = 0d;

    public double latitude = 0d;

    public double longitude = 0d;

    public String provider = "";

    public static void addLocationEvent () {
        final LocationEvent event = new LocationEvent();
        event.setEventName(EventType.LOCATION.getEventName());
        // The time is taken when the request is made, not when the location arrives, so a slow fix
        // leaves the event time earlier than its data.
        event.setTime(TimeUtils.currentTimeMillis());

        LocationService.getInstance().getData(new LocationService.CusLocationListener() {

            @Override
            public void onLocationDataChanged(LocationData locationData) {
                // With null data nothing is cached, so the event is dropped. Each non-null
                // callback copies its values onto the same instance and adds that instance to the
                // cache again.
                if(locationData != null) {
                    event.setAccuracy(locationData.getAccuracy());
                    event.setAltitude(locationData.getAltitude());
                    event.setLatitude(locationData.getLatitude());
                    event.setLongitude(locationData.getLongitude());
                    event.setProvider(locationData.getProvider());
                    Logger.debug("location", "onLocationDataChanged accuracy=%s  altitude=%s  latitude=%s  longitude=%s  provider=%s", locationData.getAccuracy(), locationData.getAltitude(), locationData.getLatitude(), locationData.getLongitude(), locationData.getProvider());
                    EventCache.getInstance().add(event);
                }
            }
        });
    }

    @Override
    public short getType() {
        // This is a fixed per-class type code; the other events here return 12 and 5.
        return 14;
    }

    @Override
    public MessageLite toMessage() {
        ProtoEvent.LocationMsg.Builder builder = ProtoEvent.LocationMsg.newBuilder();
        builder.setAppKey(Sprite.getInstance().getAppKey());
        builder.setDeviceId(Sprite.getInstance().getDeviceId());
        builder.setSessionId(Sprite.getInstance().getSessionId());

        builder.setEventName(getEventName());
        builder.setEventTime(getTime() + "");

        // String.valueOf keeps Java's decimal text, so a latitude of 30.5 is sent as "30.5" and an
        // unset value as "0.0".
        builder.setAccuracy(String.valueOf(getAccuracy()));
        builder.setAltitude(String.valueOf(getAltitude()));
        builder.setLatitude(String.valueOf(getLatitude()));
        builder.setLongitude(String.valueOf(getLongitude()));
        builder.setProvider(getProvider());

        return builder.build();
    }

    public float getAccuracy() {
        return accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

}
