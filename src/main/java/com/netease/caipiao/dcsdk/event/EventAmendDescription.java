/*
 * Holds optional conditions that decide whether a view and event type match, built through the
 * nested Builder. The fit method checks each condition that is set and treats a null or empty one
 * as a wildcard. Equality and hashing cover all five fields, so two descriptions with the same
 * conditions are interchangeable in hash-based collections.
 */
package com.netease.caipiao.dcsdk.event;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.caipiao.dcsdk.event.utils.EventUtils;

/**
 * 匹配事件的描述条件：页面、事件类型、视图类、视图ID资源名、视图文本
 */
public class EventAmendDescription {
  public String pageName;
  public EventType eventType;
  public Class<?> viewClass;
  public String viewId;
  public String viewText;

  private EventAmendDescription(Builder builder) {
    this.pageName = builder.pageName;
    this.eventType = builder.eventType;
    this.viewClass = builder.viewClass;
    this.viewId = builder.viewId;
    this.viewText = builder.viewText;
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof EventAmendDescription)) return false;

    EventAmendDescription that = (EventAmendDescription) o;

    // Null-safe comparison: two null fields count as equal, while null against non-null does not.
    if (pageName != null ? !pageName.equals(that.pageName) : that.pageName != null) return false;
    if (eventType != that.eventType) return false;
    if (viewClass != null ? !viewClass.equals(that.viewClass) : that.viewClass != null)
      return false;
    if (viewId != null ? !viewId.equals(that.viewId) : that.viewId != null) return false;
    return viewText != null ? viewText.equals(that.viewText) : that.viewText == null;
  }

  /**
   * Combines the fields in the same order equals compares them, using multiplier 31, with null
   * adding 0, so equal descriptions always hash alike.
   */
  @Override public int hashCode() {
    int result = pageName != null ? pageName.hashCode() : 0;
    result = 31 * result + (eventType != null ? eventType.hashCode() : 0);
    result = 31 * result + (viewClass != null ? viewClass.hashCode() : 0);
    result = 31 * result + (viewId != null ? viewId.hashCode() : 0);
    result = 31 * result + (viewText != null ? viewText.hashCode() : 0);
    return result;
  }

  /**
   * Fails at the first condition that is set and not met; a null view or event type never fits.
   * For example, a description with only eventType set fits any view given that type.
   */
  public boolean fit(View view, EventType eventType) {
    if (view == null || eventType == null)
      return false;
    if (!TextUtils.isEmpty(pageName)) {
      // The local name hides the field, so the comparison below reads the stored condition through
      // this.
      String pageName = EventUtils.getPageName(view);
      if (!this.pageName.equals(pageName))
        return false;
    }

    if (this.eventType != null && this.eventType != eventType)
      return false;
    // Exact class identity: an instance of a subclass of viewClass does not fit.
    if (viewClass != null && viewClass != view.getClass())
      return false;
    if (!TextUtils.isEmpty(viewId)) {
      try {
        // Resolving the name throws for a view without an id or whose id is not a resource; the
        // catch turns that into no match.
        String viewId = view.getContext().getResources().getResourceEntryName(view.getId());
        if (!this.viewId.equals(viewId))
          return false;
      } catch (Exception e) {
        return false;
      }
    }
    // The text condition only applies to TextView instances; any other view passes this step even
    // when viewText is set.
    if (!TextUtils.isEmpty(viewText) && view instanceof TextView) {
      String viewText = ((TextView) view).getText().toString();
      if (!this.viewText.equals(viewText))
        return false;
    }
    return true;
  }

  /**
   * Fields start null, so any condition not set through a builder method stays a wildcard in fit.
   */
  public static class Builder {
    public String pageName;
    public EventType eventType;
    public Class<?> viewClass;
    public String viewId;
    public String viewText;

    public Builder() {
    }

    public Builder pageName(String pageName) {
      this.pageName = pageName;
      return this;
    }

    public Builder eventType(EventType eventType) {
      this.eventType = eventType;
      return this;
    }

    public Builder viewClass(Class<?> viewClass) {
      this.viewClass = viewClass;
      return this;
    }

    public Builder viewId(String viewId) {
      this.viewId = viewId;
      return this;
    }

    public Builder viewText(String viewText) {
      this.viewText = viewText;
      return this;
    }


    public EventAmendDescription build() {
      return new EventAmendDescription(this);
    }
  }
}
