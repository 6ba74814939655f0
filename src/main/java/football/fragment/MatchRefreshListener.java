package football.fragment;

import androidx.annotation.NonNull;

import com.fentedex.news.football.fragment.MatchFragment;

import u.o.a.a.n.i;
import u.o.a.a.t.d;

public class MatchRefreshListener implements d {

    @Override
    public void b(@NonNull i refreshLayout) {
        // On the "Matches" type, a pull loads history before the first shown match, sending
        // "first" when the list is empty. Other types just refresh.
        if (fragment.type.equals("Matches")) {
            String firstId;
            if (fragment.matches.isEmpty()) {
                firstId = "first";
            } else {
                firstId = fragment.matches.get(0).getMatchIndex();
            }
            fragment.requestMatches("loadHistory", firstId, 1);
        } else {
            fragment.refresh();
        }
    }

    public final MatchFragment fragment;

    public MatchRefreshListener(MatchFragment fragment) {
        this.fragment = fragment;
    }
}
