/*
 * Holds a key and an ordered list of Node steps, built from a JSON object by fromJsonObject and
 * written back in the same shape by toJsonObject.
 */
package com.netease.caipiao.dcsdk.customdata.type;

import android.view.View;

import com.netease.caipiao.dcsdk.customdata.type.json.Node;
import com.netease.caipiao.dcsdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义数据对应的路径
 *
 */
public class DataPath {
    /**
     * 对应的key
     */
    public String key;
    /**
     * 节点列表
     */
    public List<Node> nodes;

    public DataPath() {

    }

    /**
     * Returns null only for a null object. nodes stays null when the array is missing or empty,
     * and null results from Node.fromJsonObject are skipped. If any element is not a JSON object,
     * the exception is swallowed and nodes stays null while key is kept.
     */
    public static DataPath fromJsonObject(JSONObject o) {
        if (o != null) {
            DataPath dataPath = new DataPath();
            dataPath.setKey(Utils.getStringFromJsonObject(o, "key"));
            JSONArray jsonArray = o.optJSONArray("nodes");
            if (jsonArray != null && jsonArray.length() > 0) {
                try {
                    List<Node> nodes = new ArrayList<Node>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Node node = Node.fromJsonObject(jsonArray.getJSONObject(i));
                        if (node != null) {
                            nodes.add(node);
                        }
                    }
                    dataPath.setNodes(nodes);
                } catch (JSONException e) {

                }
            }
            return dataPath;
        }
        return null;
    }

    /**
     * Equality and hashCode stay identity-based, so two paths with the same key and nodes are not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    public String getKey() {
        return key;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("key", key);
            // nodes is written only when it is non-empty, and null entries are skipped, so reading
            // this output back with fromJsonObject leaves nodes null for an empty list.
            if (nodes != null && nodes.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < nodes.size(); i++) {
                    Node node = nodes.get(i);
                    if (node != null) {
                        array.put(node.toJsonObject());
                    }
                }
                o.put("nodes", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "DataPath{" + "key='" + key + '\'' + ", nodes=" + nodes + '}';
    }

    public Object locateData(View view) {
        return null;
    }

}
