/*
 * Generic row for the detail lists: a type code, its data, and a first flag that the callbacks set
 * on the first item they add.
 */
package app.newsdetail;

public class ListItem<T> {
    public int type;
    public T data;
    public boolean first;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ListItem.class != o.getClass())
            return false;
        ListItem<?> item = (ListItem<?>) o;
        if (type != item.type) return false;

        if (first != item.first) return false;

        if (data != null) {
            return data.equals(item.data);
        } else if (item.data != null) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines type, data and first, the three fields equals compares; type 6 with null data
        // and first false gives 31*(31*6+0)+0 = 5766.
        int result = type;
        result = 31 * (31 * result + (data == null ? 0 : data.hashCode())) + (first ? 1 : 0);
        return result;
    }
}
