package com.netease.mam.agent.db;

/**
 * One record of the data_to_send table: its row id, type tag and content. idStr holds the ids of
 * a batch built from several records, comma separated; it starts empty.
 */
public class StoredData {
    private int id;
    private String type;
    private String content;
    private String idStr = "";

    public StoredData() {
    }

    public StoredData(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }
}
