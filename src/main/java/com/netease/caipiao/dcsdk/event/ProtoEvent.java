package com.netease.caipiao.dcsdk.event;

/**
 * Items carried by the collected events.
 */
public final class ProtoEvent {

    private ProtoEvent() {
    }

    /**
     * One key and value of an event's info list.
     */
    public static final class MapItem {
        public final String key;
        public final String value;

        private MapItem(Builder builder) {
            this.key = builder.key;
            this.value = builder.value;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        public static final class Builder {
            public String key = "";
            public String value = "";

            /**
             * Like the message builders of the SDK, a null key or value is refused.
             */
            public Builder setKey(String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                this.key = key;
                return this;
            }

            public Builder setValue(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.value = value;
                return this;
            }

            public MapItem build() {
                return new MapItem(this);
            }
        }
    }
}
