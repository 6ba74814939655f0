/*
 * Plain holder for a label's identity, display fields, count and follow state.
 */
package app.content.loader.model;

public class LabelItem {
    public String id;
    public String name;
    public String logo;
    public int count;
    public Long timestamp;
    public boolean followed;
    public String followType;
}
