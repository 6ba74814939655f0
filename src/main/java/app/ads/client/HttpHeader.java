/*
 * Immutable name and value pair with equality based on content, a matching hash and a readable
 * string form.
 */
package app.ads.client;

import android.text.TextUtils;

import app.text.StringBuilders;

public final class HttpHeader {
    public final String name;
    public final String value;

    public HttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class, so only another HttpHeader can ever compare equal.
        if (obj != null && HttpHeader.class == obj.getClass()) {
            HttpHeader httpHeader = (HttpHeader) obj;
            // TextUtils.equals treats two null strings as equal and otherwise compares content,
            // not references.
            if (TextUtils.equals(this.name, httpHeader.name) && TextUtils.equals(this.value, httpHeader.value)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The hash is the name's hash times 31 plus the value's hash; for name "a" and value "b"
        // that is 97 * 31 + 98 = 3105.
        return this.value.hashCode() + (this.name.hashCode() * 31);
    }

    public final String toString() {
        String name = this.name;
        String value = this.value;
        // Output has the form Header[name=...,value=...] with the two strings inserted as they
        // are.
        return StringBuilders.newBuilder(StringBuilders.addLength(value, StringBuilders.addLength(name, 20)), "Header[name=", name, ",value=", value).append("]").toString();
    }
}
