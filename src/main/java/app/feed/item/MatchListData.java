/*
 * Feed row holding a list of matches, reporting row type -8. Equality and hashCode depend only on
 * the list. Two rows with null lists are equal and hash to 0, and a subclass instance never equals
 * one.
 */
package app.feed.item;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.football.data.Match;

import java.util.List;

public class MatchListData extends BaseData {
    public List<Match> matches;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null || obj.getClass() != MatchListData.class) return false;

        MatchListData data = (MatchListData) obj;

        return matches != null ? matches.equals(data.matches) : data.matches == null;
    }

    @Override
    public int hashCode() {
        if (matches == null) return 0;
        return matches.hashCode();
    }

    @Override
    public int getType() {
        return -8;
    }
}
