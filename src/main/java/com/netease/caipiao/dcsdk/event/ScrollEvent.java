/*
 * Captures a scroll on an Android view. fromScroll reads the view's class, screen position, size,
 * resource entry name and path, derives an identifier from the page name and path, and picks one
 * of four directions from the two velocities. toMessage nests the view data, with its box written
 * as a text frame, in a protobuf ViewItem. That item goes inside a ScrollViewMsg that also carries
 * the page, direction, time and the Sprite session fields.
 */
package com.netease.caipiao.dcsdk.event;

import android.view.View;

import com.google.protobuf.MessageLite;
import com.netease.caipiao.dcsdk.Sprite;
import com.netease.caipiao.dcsdk.callback.type.ViewPath;
import com.netease.caipiao.dcsdk.event.utils.EventUtils;
import com.netease.caipiao.dcsdk.utils.TimeUtils;
import com.netease.caipiao.dcsdk.utils.ViewUtils;

/**
 * 滑动事件
 */
public class ScrollEvent extends Event{

    public int height = 0;

    public int x = 0;

    public int y = 0;

    public int width = 0;

    public String direction = "";

    public String viewClassName = "";

    /**
     * Unlike the other strings this has no default, so it stays null when the resource lookup
     * fails, and toString then prints "null".
     */
    public String viewId;

    public String viewPath = "";

    public String viewIdentifier = "";

    public static Event fromScroll(View view, float velocityX, float velocityY) {
        // The variable is typed as Event, so every scroll-specific setter below goes through a
        // cast to ScrollEvent.
        Event event = new ScrollEvent();
        event.setTime(TimeUtils.currentTimeMillis());
        // The page name must be set here because the identifier built further down reads it back.
        event.setPageName(EventUtils.getPageName(view));
        event.setEventName(EventType.VIEW_SCROLL.getEventName());
        ((ScrollEvent)event).setViewClassName(view.getClass().getSimpleName());
        // getLocationOnScreen fills the array with the view's left and top in screen pixels, which
        // become x and y.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        ((ScrollEvent)event).setX(location[0]);
        ((ScrollEvent)event).setY(location[1]);
        ((ScrollEvent)event).setWidth(view.getWidth());
        ((ScrollEvent)event).setHeight(view.getHeight());
        // A view with no id, or an id without a resource entry, makes getResourceEntryName throw.
        // The exception is swallowed and viewId stays null.
        try {
            ((ScrollEvent)event).setViewId(view.getContext().getResources().getResourceEntryName(view.getId()));
        } catch (Exception e){
        }
        // The path is computed after viewId because it takes the id as input. When getPath returns
        // null the path stays empty, and the identifier is then built from an empty path.
        ViewPath pathparam = ViewPath.getPath(view, ((ScrollEvent)event).getViewId());
        if(null != pathparam) {
            ((ScrollEvent)event).setViewPath(pathparam.toString());
        }
        ((ScrollEvent)event).setViewIdentifier(ViewUtils.getViewIdentifier(((ScrollEvent)event).getPageName(), ((ScrollEvent)event).getViewPath()));
        // The larger absolute velocity picks the axis, and a tie goes vertical. A velocityX of
        // -800 with a velocityY of 300 gives RIGHT, a positive winning velocityX gives LEFT, and a
        // positive winning velocityY gives UP. Zero and zero gives DOWN, because zero is not above
        // zero.
        if(Math.abs(velocityX) > Math.abs(velocityY)) {
            if(velocityX > 0) {
                ((ScrollEvent)event).setDirection(Direction.LEFT);
            } else {
                ((ScrollEvent)event).setDirection(Direction.RIGHT);
            }
        } else {
            if(velocityY > 0) {
                ((ScrollEvent)event).setDirection(Direction.UP);
            } else {
                ((ScrollEvent)event).setDirection(Direction.DOWN);
            }
        }
        return event;
    }

    public String getDirection() {
        return direction;
    }

    public String getViewId() {
        return viewId;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setViewClassName(String viewClassName) {
        this.viewClassName = viewClassName;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public void setViewIdentifier(String viewIdentifier) {
        this.viewIdentifier = viewIdentifier;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public short getType() { return 5; }

    @Override
    public MessageLite toMessage() {
        ProtoEvent.ViewItem.Builder viewBuilder = ProtoEvent.ViewItem.newBuilder();
        viewBuilder.setViewClass(viewClassName);
        // set View path
        viewBuilder.setPath(viewPath);
        // The message's view id field receives the derived identifier, not the resource entry name
        // kept in viewId.
        viewBuilder.setViewId(viewIdentifier);
        // frame as {x,y,width,height}
        StringBuilder sb = new StringBuilder("{");
        // For a view at 0,120 sized 1080 by 600, the frame reads {0,120,1080,600}.
        sb.append(x);
        sb.append(',');
        sb.append(y);
        sb.append(',');
        sb.append(width);
        sb.append(',');
        sb.append(height);
        sb.append('}');
        viewBuilder.setFrame(sb.toString());

        ProtoEvent.ViewItem item = viewBuilder.build();
        ProtoEvent.ScrollViewMsg.Builder builder = ProtoEvent.ScrollViewMsg.newBuilder();
        builder.setEventName(getEventName());
        builder.setView(item);
        builder.setAppKey(Sprite.getInstance().getAppKey());
        builder.setDeviceId(Sprite.getInstance().getDeviceId());
        builder.setSessionId(Sprite.getInstance().getSessionId());
        builder.setPage(getPageName());
        builder.setDirection(direction);
        builder.setEventTime(getTime() + "");
        return builder.build();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append("  Direction:");
        sb.append(direction);

        sb.append("  ViewClassName:");
        sb.append(viewClassName);

        sb.append("  viewPath:");
        sb.append(viewPath);

        sb.append("  viewIdentifier:");
        sb.append(viewIdentifier);

        sb.append("  ViewId:");
        sb.append(viewId);

        sb.append("  x:");
        sb.append(x);

        sb.append("  y:");
        sb.append(y);

        sb.append("  Width:");
        sb.append(width);

        sb.append("  Height:");
        sb.append(height);

        return sb.toString();
    }

    public static class Direction {

        public static final String UP = "up";

        public static final String DOWN = "down";

        public static final String LEFT = "left";

        public static final String RIGHT = "right";

    }

}
