/*
 * Pairs a row type with its data for the comment lists; equality and hash both use type and data,
 * and two null data values count as equal.
 */
package news.detail.comments;

public class ListEntry<T> {
    public int type;
    public T data;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ListEntry)) return false;

        ListEntry<?> o1 = (ListEntry<?>) o;

        if (type != o1.type) return false;
        return data != null ? data.equals(o1.data) : o1.data == null;
    }

    @Override
    public int hashCode() {
        // With type 1 and null data the hash is 31 * 1 + 0 = 31.
        int result = type;
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }
}
