/*
 * Describes a tag span in repost text and exposes it as a MentionType. The header and display text
 * come from the tag string, and the color comes from a color string.
 */
package com.news.publication.data.repost;

import android.graphics.Color;

import androidx.annotation.NonNull;

import app.res.drawable.mention.MentionType;

public class HashTag extends MentionType {

  public String tag;
  public int start;
  public int length;
  public String id;
  public String type;
  public String bizType;
  public String color;

  @Override public String getBizType() {
    return bizType;
  }

  @Override public String getFollowType() {
    return type;
  }

  @Override public String getId() {
    return id;
  }

  @Override @NonNull public String getTagHeader() {
    // Needs a non-empty tag. The first character becomes the header, so for "#news" the header is
    // "#" and getText returns "news".
    return String.valueOf(tag.charAt(0));
  }

  @Override public String getText() {
    return tag.substring(1);
  }

  @Override public int getTextColor() {
    // Color.parseColor throws IllegalArgumentException when color is not a color string it
    // recognizes, such as "#RRGGBB".
    return Color.parseColor(color);
  }

}
