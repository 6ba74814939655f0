/*
 * Turns route-table JSON into a version number and a list of router entries, each with a scheme, a
 * plugin id, an optional host pattern and an optional map from host to address. parserFromJson
 * returns null on any JSON error, and the loaders in UIBusServiceImpl treat null as a reason to
 * keep the current table.
 */
package com.netease.tech.uibusimpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UIConfigModel {
    public int ver;
    public List<UIRouterModel> routers;

    /**
     * Requires "ver", "routers" and each entry's "scheme" and "pluginId"; any missing key throws
     * JSONException and discards the whole result, including entries already parsed.
     */
    public static UIConfigModel parserFromJson(String jsonStr){
        UIConfigModel result = new UIConfigModel();

        ArrayList<UIRouterModel> list = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            result.setVer(object.getInt("ver"));
            // The list is attached before it is filled, so entries added in the loop below end up
            // in the result.
            result.setRouters(list);

            JSONArray routerArray = object.getJSONArray("routers");
            for(int i=0; i<routerArray.length(); i++) {
                JSONObject routerModelObject = routerArray.getJSONObject(i);
                UIRouterModel routerModel = new UIRouterModel();
                list.add(routerModel);

                routerModel.setScheme(routerModelObject.getString("scheme"));
                routerModel.setPluginId(routerModelObject.getString("pluginId"));
                // Optional keys that are absent leave their fields null; a null host map makes the
                // entry accept any host for its scheme during routing.
                if (routerModelObject.has("hostRegExp")) {
                    routerModel.setHostRegularExpression(routerModelObject.getString("hostRegExp"));
                }

                if (routerModelObject.has("hosts")) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject jsonObject = routerModelObject.getJSONObject("hosts");
                    Iterator<String> iterator = jsonObject.keys();
                    // Every key of "hosts" maps a host name to its fallback address, read as a
                    // string.
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = jsonObject.getString(key);

                        map.put(key, value);
                    }

                    routerModel.setHosts(map);
                }
            }

            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<UIRouterModel> getRouters() {
        return routers;
    }

    public int getVer() {
        return ver;
    }

    public void setRouters(List<UIRouterModel> routers) {
        this.routers = routers;
    }

    public void setVer(int ver) {
        this.ver = ver;
    }

    public static class UIRouterModel {
        public String pluginId;
        public String scheme;
        public String hostRegularExpression;
        public HashMap<String, String> hosts;

        public String getHostRegularExpression() {
            return hostRegularExpression;
        }

        public HashMap<String, String> getHosts() {
            return hosts;
        }

        public String getPluginId() {
            return pluginId;
        }

        public String getScheme() {
            return scheme;
        }

        public void setHostRegularExpression(String hostRegularExpression) {
            this.hostRegularExpression = hostRegularExpression;
        }

        public void setHosts(HashMap<String, String> hosts) {
            this.hosts = hosts;
        }

        public void setPluginId(String pluginId) {
            this.pluginId = pluginId;
        }

        public void setScheme(String scheme) {
            this.scheme = scheme;
        }
    }
}
