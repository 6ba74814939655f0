/*
 * Feed card row with a timestamp, a label and an optional native ad, reporting row type -4. Two
 * cards are equal only when all three fields match, and hashCode uses the same three fields.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;

import java.util.Objects;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class CardData extends BaseData {
    public long timestamp;
    public String label;
    public UnifiedNativeAd extra;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        // The exact class check means a subclass instance is never equal to a CardData.
        if (obj == null || obj.getClass() != CardData.class) return false;

        CardData cardData = (CardData) obj;

        return timestamp == cardData.timestamp && Objects.equals(label, cardData.label) && Objects.equals(extra, cardData.extra);
    }

    @Override
    public int hashCode() {
        return Objects.hash(label, timestamp, extra);
    }

    @Override
    public int getType() {
        return -4;
    }
}
