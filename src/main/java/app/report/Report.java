/*
 * Holds one analytics record, assembled through a Builder. Callers fill the builder's public
 * fields or its three setters, then build() copies every scalar field into a new Report. The copy
 * constructor lets a preset builder serve as a template for several reports. toString gives a
 * one-line fixed-width log view followed by a Report{...} listing of the main fields.
 */
package app.report;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class Report {

    public String channelId;

    public String title;

    public String itemId;

    public String sourceType;

    public String action;

    public String refer;

    public long intervalTime;

    public String top;

    public String bottom;

    public String actionParam;

    public String followTopics;

    public String progress;

    public String ppmId;

    public String pageIndex;

    public String pageSize;

    public String docId;

    public String docNo;

    public String filterId;

    public String pageId;

    public String linkType;

    public String entityId;

    public String linkName;

    public String tabName;

    public String position;

    public String sessionId;

    public String flowSource;

    public String event;

    public String brand;

    public String extra;

    public String module;

    public String url;

    public String contentType;

    public String deviceInfo;

    public String cardType;

    public String id;

    public String pageName;

    public String actionType;

    public String location;

    public int sdkVersion;

    /**
     * Private, so a Report is only made by Builder.build(). Each field takes the builder's value
     * at that moment, and later builder changes do not reach the report. The builder's tags and
     * extras lists have no matching Report field and are not carried over.
     */
    private Report(Builder builder) {
        this.channelId = builder.channelId;
        this.title = builder.title;
        this.itemId = builder.itemId;
        this.sourceType = builder.sourceType;
        this.action = builder.action;
        this.refer = builder.refer;
        this.progress = builder.progress;
        this.intervalTime = builder.intervalTime;
        this.actionParam = builder.actionParam;
        this.followTopics = builder.followTopics;
        this.top = builder.top;
        this.bottom = builder.bottom;
        this.ppmId = builder.ppmId;
        this.pageIndex = builder.pageIndex;
        this.pageSize = builder.pageSize;
        this.docId = builder.docId;
        this.docNo = builder.docNo;
        this.filterId = builder.filterId;
        this.pageId = builder.pageId;
        this.linkType = builder.linkType;
        this.entityId = builder.entityId;
        this.linkName = builder.linkName;
        this.tabName = builder.tabName;
        this.position = builder.position;
        this.sessionId = builder.sessionId;
        this.flowSource = builder.flowSource;
        this.event = builder.event;
        this.brand = builder.brand;
        this.extra = builder.extra;
        this.module = builder.module;
        this.url = builder.url;
        this.contentType = builder.contentType;
        this.deviceInfo = builder.deviceInfo;
        this.cardType = builder.cardType;
        this.id = builder.id;
        this.pageName = builder.pageName;
        this.actionType = builder.actionType;
        this.location = builder.location;
        this.sdkVersion = builder.sdkVersion;
    }

    /**
     * Meant for logging: the fixed-width summary and the Report{...} block come out on one line,
     * separated by spaces.
     */
    @NonNull
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // %Ns pads each value on the left to N characters, so columns line up across log lines;
        // null fields print as "null", e.g. a null top becomes "   null".
        sb.append(String.format(
                "|ft:%20s |Id: %28s |type: %s |act: %14s |refer: %20s |top: %7s |bottom: %7s |time: %7s |actParam: %10s |follow %11s",
                channelId, itemId, sourceType, action, refer, top, bottom, intervalTime, actionParam, followTopics));
        // The title is cut to its first 30 characters and printed empty when null; the other
        // fields print as they are, null included.
        sb.append("                Report{"
                +", title='"+(title!=null?title.substring(0, Math.min(title.length(), 30)):"")
                +'\''
                +", channelId='"+channelId
                +'\''
                +", itemId='"+itemId
                +'\''
                +", sourceType='"+sourceType
                +'\''
                +", action='"+action
                +'\''
                +", refer='"+refer
                +'\''
                +", intervalTime='"+intervalTime+'\''
                +", top='"+top
                +'\''
                +", bottom='"+bottom
                +'\''
                +", actionParam='"+actionParam
                +'\''
                +", progress='"+progress
                +'\''
                +", followTopics='"+followTopics
                +'\''
                +'}');
        return sb.toString();
    }

    /**
     * Holds the report fields while they are being set; every field is public, and only action,
     * refer and sourceType have chained setters.
     */
    public static class Builder {
        public String channelId;

        public String title;

        public String itemId;

        public String sourceType;

        public String refer;

        public String action;

        public long intervalTime;

        public String top;

        public String bottom;

        public String actionParam;

        public String progress;

        /**
         * List fields kept only on the builder; build() does not read them.
         */
        public List<String> tags;

        public List<String> extras;

        public String followTopics;

        public String ppmId;

        public String pageIndex;

        public String pageSize;

        public String docId;

        public String docNo;

        public String filterId;

        public String pageId;

        public String linkType;

        public String entityId;

        public String linkName;

        public String tabName;

        public String position;

        public String sessionId;

        public String flowSource;

        public String event;

        public String brand;

        public String extra;

        public String module;

        public String url;

        public String contentType;

        public String deviceInfo;

        public String cardType;

        public String id;

        public String pageName;

        public String actionType;

        public String location;

        public int sdkVersion;

        /**
         * Setters return this so calls can chain, e.g. new
         * Builder().setAction(a).setRefer(r).build().
         */
        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setRefer(String refer) {
            this.refer = refer;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        /**
         * Each call creates a new Report, so one builder can produce several reports, with fields
         * changed between calls.
         */
        public Report build() {
            return new Report(this);
        }

        /**
         * Copies every field of other. tags and extras go into new ArrayLists, so adding to or
         * removing from one builder's lists leaves the other's unchanged, while the string
         * elements themselves are shared.
         */
        public Builder(Builder other) {
            this.channelId = other.channelId;
            this.channelId = other.channelId;
            this.itemId = other.itemId;
            this.sourceType = other.sourceType;
            this.action = other.action;
            this.refer = other.refer;
            this.intervalTime = other.intervalTime;
            this.actionParam = other.actionParam;
            this.title = other.title;
            this.progress = other.progress;
            this.followTopics = other.followTopics;
            this.top = other.top;
            this.bottom = other.bottom;
            this.ppmId = other.ppmId;
            this.pageIndex = other.pageIndex;
            this.pageSize = other.pageSize;
            this.docId = other.docId;
            this.docNo = other.docNo;
            this.filterId = other.filterId;
            this.pageId = other.pageId;
            this.linkType = other.linkType;
            this.entityId = other.entityId;
            this.linkName = other.linkName;
            this.tabName = other.tabName;
            this.position = other.position;
            this.sessionId = other.sessionId;
            this.flowSource = other.flowSource;
            this.event = other.event;
            this.brand = other.brand;
            this.extra = other.extra;
            this.module = other.module;
            this.url = other.url;
            this.contentType = other.contentType;
            this.deviceInfo = other.deviceInfo;
            this.cardType = other.cardType;
            this.id = other.id;
            this.pageName = other.pageName;
            this.actionType = other.actionType;
            this.location = other.location;
            this.sdkVersion = other.sdkVersion;
            // A null list stays null rather than becoming an empty list.
            if (other.tags != null) {
                this.tags = new ArrayList<>(other.tags);
            }
            if (other.extras != null) {
                this.extras = new ArrayList<>(other.extras);
            }
        }

        /**
         * Starts with every reference field null and intervalTime and sdkVersion at 0.
         */
        public Builder() {}
    }
}
