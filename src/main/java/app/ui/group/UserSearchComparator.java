package app.ui.group;

import com.news.publication.data.UserSearch;

import java.util.Comparator;

import kotlin.Pair;

/**
 * Orders the following group by nickname, ignoring case, so the letter headers come in order.
 */
public final class UserSearchComparator implements Comparator<Pair<String, UserSearch>> {
    public static final UserSearchComparator INSTANCE = new UserSearchComparator();

    private UserSearchComparator() {
    }

    @Override
    public final int compare(Pair<String, UserSearch> a, Pair<String, UserSearch> b) {
        String left = a.getSecond().getNickname() == null ? "" : a.getSecond().getNickname();
        String right = b.getSecond().getNickname() == null ? "" : b.getSecond().getNickname();
        return left.compareToIgnoreCase(right);
    }
}
