/*
 * Feed row for one match, reporting row type -5002. Equality and hashCode use only the match, so
 * rows that differ only in flag are equal. A null match equals only another null match.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.football.data.Match;

public class MatchData extends BaseData {
    public Match match;
    public boolean flag;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != MatchData.class) return false;

        MatchData data = (MatchData) obj;

        return match != null ? match.equals(data.match) : data.match == null;
    }

    @Override
    public int hashCode() {
        if (match == null) return 0;
        return match.hashCode();
    }

    @Override
    public int getType() {
        return -5002;
    }
}
