/*
 * Names the table holding records waiting to be sent, and its three columns: row id, data type and
 * data content.
 */
package com.netease.mam.agent.db.table;

public class DbColumns {
    public static final String TABLE_DATA_TO_SEND = "data_to_send";

    /** 数据库-列 id **/
    public static final String COLUMN_ID = "_id";
    /** 数据库-列 DataType **/
    public static final String COLUMN_DATA_TYPE = "data_type";
    /** 数据库-列 数据内容 **/
    public static final String COLUMN_DATA_CONTENT = "data_content";


}
