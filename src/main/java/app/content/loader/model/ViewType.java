/*
 * Holds a single integer row type value.
 */
package app.content.loader.model;

public class ViewType {
    public int type;
}
