/*
 * Carries a push message's content, job id and uri as strings. The setters store values as given,
 * while the getters return an empty string in place of null.
 */
package com.netease.caipiao.dcsdk.type;

public class PushMsgData {
    public String content;
    public String jobid;
    public String uri;

    public String getContent() {
        String content = this.content;
        return content == null ? "" : content;
    }

    public String getJobid() {
        String jobid = this.jobid;
        return jobid == null ? "" : jobid;
    }

    public String getUri() {
        String uri = this.uri;
        return uri == null ? "" : uri;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setJobid(String jobid) {
        this.jobid = jobid;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
