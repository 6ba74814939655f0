package app.text;

/**
 * Sized string building for toString methods.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    /**
     * The length of the text plus extra.
     */
    public static int addLength(String text, int extra) {
        return String.valueOf(text).length() + extra;
    }

    public static StringBuilder newBuilder(int capacity, String first, String second, String third, String fourth) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder;
    }
}
