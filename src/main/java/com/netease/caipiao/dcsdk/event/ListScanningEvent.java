/*
 * Builds a list-scanning event from an AbsListView and the items shown and hidden, recording
 * screen position, size, resource name, view path and identifier. The factory must run in order:
 * the resource name feeds the path, and the path with the page name feeds the identifier.
 * toMessage then packs these fields into a ListScanningMsg protobuf with a nested ViewItem.
 */
package com.netease.caipiao.dcsdk.event;

import android.widget.AbsListView;

import com.google.protobuf.MessageLite;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.callback.type.ViewPath;
import com.netease.caipiao.dcsdk.event.utils.EventUtils;
import com.netease.caipiao.dcsdk.utils.TimeUtils;
import com.netease.caipiao.dcsdk.utils.ViewUtils;

import java.util.List;

import app.support.StringConcat;

public class ListScanningEvent extends Event {
  public int x;
  public int y;
  public int width;
  public int height;
  public String viewClassName = "";        //视图类名
  public String resId = "";                //"ID"资源名 没有ID就填空字符串
  public String viewPath = "";             //视图层级 路径
  public String viewIdentifier = "";       //视图唯一标识
  public List<ProtoEvent.MapItem> show;
  public List<ProtoEvent.MapItem> hide;

  /**
   * Returns null when both lists are null or empty, so callers must check before adding the event.
   */
  public static ListScanningEvent fromListScanning(AbsListView absListView, List<ProtoEvent.MapItem> show, List<ProtoEvent.MapItem> hide) {
    if ((show == null || show.size() <= 0) && (hide == null || hide.size() <= 0)) {
      return null;
    }
    ListScanningEvent event = new ListScanningEvent();
    event.setEventName(EventType.LIST_SCANNING.getEventName());             //事件名称
    event.setTime(TimeUtils.currentTimeMillis());                                  //事件发生时间
    event.setPageName(EventUtils.getPageName(absListView));            //发生事件页面标识
    event.setViewClassName(absListView.getClass().getSimpleName());         //视图类名
    // getLocationOnScreen writes the view's top-left corner into index 0 (x) and index 1 (y).
    int locations[] = new int[2];
    absListView.getLocationOnScreen(locations);
    event.setX(locations[0]);
    event.setY(locations[1]);
    event.setWidth(absListView.getWidth());
    event.setHeight(absListView.getHeight());
    try {
      // Lookup throws for a view with no id or a non-resource id; resId then keeps its empty
      // default.
      String resId = absListView.getContext().getResources().getResourceEntryName(absListView.getId());
      event.setResId(resId);
    } catch (Exception ignore) {
    }
    // The path is built with the resource name, which is why the lookup above comes first.
    ViewPath path = ViewPath.getPath(absListView, event.getResId());
    if (path != null) {
      event.setViewPath(path.toString());
    }
    // If no path was found, viewPath is still its empty default when the identifier is derived
    // here.
    event.setViewIdentifier(ViewUtils.getViewIdentifier(event.getPageName(), event.getViewPath()));
    event.setShow(show);
    event.setHide(hide);
    return event;
  }

  // 列表浏览事件的协议ID
  @Override public short getType() {
    return 15;
  }

  @Override public MessageLite toMessage() {
    ProtoEvent.ViewItem viewItem = ProtoEvent.ViewItem.newBuilder()
        .setViewClass(viewClassName)                    //视图类名
        .setPath(viewPath)                              //视图层级 路径
        .setViewId(viewIdentifier)                      //视图唯一标识
        .setFrame(StringConcat.create("{").append(x).append(",")
            .append(y).append(",")
            .append(width).append(",")
            .append(height)
            .append("}").toString())
        .build();

    ProtoEvent.ListScanningMsg.Builder builder = ProtoEvent.ListScanningMsg.newBuilder()
        .setEventName(getEventName())                    //事件名
        .setAppKey(Sprite.getInstance().getAppKey())
        .setDeviceId(Sprite.getInstance().getDeviceId())
        .setSessionId(Sprite.getInstance().getSessionId())
        .setPage(getPageName())
        .setEventTime(getTime() + "")   //事件时间
        .setView(viewItem);
    // Null or empty lists are left out, so the message has no show or hide entries rather than
    // failing.
    if(show != null && show.size() > 0) {
      builder.addAllShow(show);
    }
    if (hide != null && hide.size() > 0) {
      builder.addAllHide(hide);
    }
    // Extra items come from the base event's info list and are added only when present.
    if (getInfo() != null && getInfo().size() > 0) {
      builder.addAllItem(getInfo());
    }
    return builder.build();
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getX() {
    return x;
  }

  public void setX(int x) {
    this.x = x;
  }

  public int getY() {
    return y;
  }

  public void setY(int y) {
    this.y = y;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public String getViewClassName() {
    return viewClassName;
  }

  public void setViewClassName(String viewClassName) {
    this.viewClassName = viewClassName;
  }

  public String getResId() {
    return resId;
  }

  public void setResId(String resId) {
    this.resId = resId;
  }

  public String getViewPath() {
    return viewPath;
  }

  public void setViewPath(String viewPath) {
    this.viewPath = viewPath;
  }

  public String getViewIdentifier() {
    return viewIdentifier;
  }

  public void setViewIdentifier(String viewIdentifier) {
    this.viewIdentifier = viewIdentifier;
  }

  public List<ProtoEvent.MapItem> getShow() {
    return show;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes to it appear in toMessage.
   */
  public void setShow(List<ProtoEvent.MapItem> show) {
    this.show = show;
  }

  public List<ProtoEvent.MapItem> getHide() {
    return hide;
  }

  /**
   * Same as setShow: the hide list is held by reference.
   */
  public void setHide(List<ProtoEvent.MapItem> hide) {
    this.hide = hide;
  }


}
