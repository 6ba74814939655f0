/*
 * Generic row wrapper where viewType selects the row kind and data carries the payload.
 */
package app.content.loader.model;

/**
 * 列表ListItem类
 */
public class ListItem<T> {

    public int viewType;

    public T data;
}
