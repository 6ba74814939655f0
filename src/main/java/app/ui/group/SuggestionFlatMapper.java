package app.ui.group;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.TribeSuggestion;
import com.news.publication.data.TribesBean;
import com.news.publication.ui.SelectTribeActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Emits the joined tribes under the "joined" title, then the recommended ones under the
 * "recommended" title.
 */
public final class SuggestionFlatMapper implements Function<BaseResponse<TribeSuggestion>, Observable<Pair<String, TribesBean>>> {
    public final SelectTribeActivity activity;

    public SuggestionFlatMapper(SelectTribeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Observable<Pair<String, TribesBean>> apply(BaseResponse<TribeSuggestion> response) {
        List<Pair<String, TribesBean>> rows = new ArrayList<>();
        TribeSuggestion suggestion = response.data;
        if (suggestion != null) {
            if (suggestion.joined != null) {
                String title = activity.getString(R.string.joined);
                for (TribesBean tribe : suggestion.joined) {
                    rows.add(new Pair<>(title, tribe));
                }
            }
            if (suggestion.recommend != null) {
                String title = activity.getString(R.string.football_recommend);
                for (TribesBean tribe : suggestion.recommend) {
                    rows.add(new Pair<>(title, tribe));
                }
            }
        }
        return Observable.fromIterable(rows);
    }
}
