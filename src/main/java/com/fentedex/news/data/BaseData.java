/*
 * Abstract base for typed feed items, adding hashtag and subtitle fields that Room does not store,
 * a getId that returns an empty string unless overridden, and a public shallow clone.
 */
package com.fentedex.news.data;

import androidx.annotation.NonNull;
import androidx.room.Ignore;

import app.feed.TypedItem;

public abstract class BaseData implements TypedItem, Cloneable {
    @Ignore
    public String hashtagId;
    @Ignore
    public String subtitleId;
    @Ignore
    public String subTitle;

    public String getId() {
        return "";
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, not the objects they point to, and it does not
        // throw here because the class implements Cloneable.
        return super.clone();
    }
}
