/*
 * Describes one custom-data rule: a page name, an event type, a view path, a data path and cells
 * per row, read from a JSON string and written back by toJsonObject. fit decides whether a given
 * view and event match the rule.
 */
package com.netease.caipiao.dcsdk.customdata.type;

import android.text.TextUtils;
import android.view.View;

import com.netease.caipiao.dcsdk.callback.type.ViewInfo;
import com.netease.caipiao.dcsdk.callback.type.ViewPath;
import com.netease.caipiao.dcsdk.constants.Constants;
import com.netease.caipiao.dcsdk.event.EventType;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.caipiao.dcsdk.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class DataDescription {
    public String pageName;
    public String eventType;
    public DataPath dataPath;
    public ViewPath viewPath;
    /**
     * Defaults to 1, both here and when the JSON omits cellPerRow.
     */
    public int cellPerRow = 1;

    public DataDescription() {

    }

    /**
     * Returns null for empty content or for text that is not a JSON object. viewPath and dataPath
     * stay null when they are absent or JSON null, and cellPerRow falls back to 1.
     */
    public static DataDescription parseFromJson(String content) {
        if (!TextUtils.isEmpty(content)) {
            try {
                DataDescription description = new DataDescription();
                JSONObject o = new JSONObject(content);
                description.setPageName(Utils.getStringFromJsonObject(o, "pageName"));
                description.setEventType(Utils.getStringFromJsonObject(o, "eventType"));
                if (o.has("viewPath") && !o.isNull("viewPath")) {
                    description.setViewPath(ViewPath.fromJsonObject(o.optJSONObject("viewPath")));
                }
                if (o.has("dataPath") && !o.isNull("dataPath")) {
                    description.setDataPath(DataPath.fromJsonObject(o.optJSONObject("dataPath")));
                }
                description.setCellPerRow(o.optInt("cellPerRow", 1));
                return description;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 相同的条件，返回true，否则返回false
     *
     * @param view
     * @param eventType
     * @return
     */
    public boolean fit(View view, EventType eventType) {
        // Every condition must hold: this rule has a non-empty eventType and a viewPath, the view
        // carries a ViewInfo tag under Constants.TAG_ID_VIEWINFO, the event names are equal, and
        // the view paths match. A null view returns false.
        if (view != null) {
            // The && chain short-circuits, so ViewPath.getPath walks the view only after the
            // cheaper checks pass.
            if (!TextUtils.isEmpty(this.eventType) && this.viewPath != null && ((view.getTag(Constants.TAG_ID_VIEWINFO))) instanceof ViewInfo && this.eventType.equals(eventType.getEventName())
                    && this.viewPath.match(ViewPath.getPath(view))) {
                Logger.debug("viewtree", "DataDescription matched,view=%s,%s", view, this);
                return true;
            }

        }
        return false;
    }

    public int getCellPerRow() {
        return cellPerRow;
    }

    public DataPath getDataPath() {
        return dataPath;
    }

    public String getEventType() {
        return eventType;
    }

    public String getPageName() {
        return pageName;
    }

    public ViewPath getViewPath() {
        return viewPath;
    }

    public void setCellPerRow(int cellPerRow) {
        this.cellPerRow = cellPerRow;
    }

    public void setDataPath(DataPath dataPath) {
        this.dataPath = dataPath;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setViewPath(ViewPath viewPath) {
        this.viewPath = viewPath;
    }

    public JSONObject toJsonObject() {
        JSONObject o = new JSONObject();
        try {
            // org.json removes a key when it is put with null, so a missing name, type or path is
            // left out of the output rather than written as JSON null.
            o.put("pageName", pageName);
            o.put("eventType", eventType);
            o.put("viewPath", viewPath != null ? viewPath.toJsonObject() : null);
            o.put("dataPath", dataPath != null ? dataPath.toJsonObject() : null);
            o.put("cellPerRow", cellPerRow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "DataDescription{" + "pageName='" + pageName + '\'' + ", eventType='" + eventType + '\''
                + "," + viewPath + ", dataPath=" + dataPath +
                '}';
    }
}
