/*
 * Represents one step of a view path as a view type plus an index string. A node can be built from
 * a JSON object, from bracket text such as "Button[2]", or through the setters, and it converts
 * back to JSON or to the same bracket text. match compares two nodes: the types must be equal, and
 * then an index of "*" on either side accepts any index; otherwise the two index strings must be
 * equal.
 */
package com.netease.caipiao.dcsdk.callback.type;

import com.netease.caipiao.dcsdk.utils.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View路径中的路径节点
 */
public class ViewPathNode {

    /**
     * Shared compiled form of pattern, created on the first parse call and reused afterwards.
     */
    public static Pattern p = null;
    /**
     * Group 1 is the type (letters, digits, underscore); group 2 is the bracket content (digits,
     * commas, '*' and '-'). For example, "TextView[0,3]" gives type "TextView" and index "0,3".
     */
    public static String pattern = "([A-Za-z_0-9]+)\\[([0-9,*-]+)\\]";
    /**
     * 某View的类型
     */
    public String viewType;
    public String index;

    /**
     * A null object yields null rather than an empty node.
     */
    public static ViewPathNode fromJsonObject(JSONObject jsonObject) {
        if(jsonObject != null) {
            ViewPathNode viewPathNode = new ViewPathNode();
            viewPathNode.setViewType(Utils.getStringFromJsonObject(jsonObject, "viewType"));
            viewPathNode.setIndex(Utils.getStringFromJsonObject(jsonObject, "index"));
            return viewPathNode;
        }
        return null;
    }

    public static ViewPathNode parse(String viewNodeStr) {
        if(p == null) {
            p = Pattern.compile(pattern);
        }
        Matcher matcher = p.matcher(viewNodeStr);
        // find() takes the first match anywhere in the string, so text around it is ignored; with
        // no match the result is null.
        if(matcher.find()) {
            ViewPathNode node =  new ViewPathNode();
            node.setViewType(matcher.group(1));
            node.setIndex(matcher.group(2));
            return node;
        }
        return null;
    }

    public String getIndex() {
        return index;
    }

    public String getViewType() {
        return viewType;
    }

    /**
     * 判断本节点与目标节点是否“一致”
     * @param destViewPathNode 目标节点
     * @return 节点是否“一致”
     */
    public boolean match(ViewPathNode destViewPathNode) {
        if(destViewPathNode == null) return false;
        if(this == destViewPathNode) return true;
        // view 类型要一致
        if(viewType != null ? !viewType.equals(destViewPathNode.getViewType()) : destViewPathNode.viewType != null)
            return false;
        // 两者Index至少有一方是“*”,直接返回true
        if ("*".equals(index) || "*".equals(destViewPathNode.getIndex()))
            return true;
        // The indexes are compared as plain strings, so "1,2" does not match "1". Two null indexes
        // match.
        return index != null ? index.equals(destViewPathNode.getIndex()) : destViewPathNode.getIndex() == null;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("viewType", viewType);
            jsonObject.put("index", index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Produces the same shape that parse reads, so a node whose fields fit the pattern
        // survives a round trip through toString and parse.
        return viewType + "[" + index + "]";
    }
}
