package app.ui.group;

import android.util.Log;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.data.TribeSuggestion;

import io.reactivex.functions.Consumer;

/**
 * Logs the tribe suggestion answer before it is split into rows.
 */
public final class SuggestionResponseConsumer implements Consumer<BaseResponse<TribeSuggestion>> {
    public static final SuggestionResponseConsumer INSTANCE = new SuggestionResponseConsumer();

    private SuggestionResponseConsumer() {
    }

    @Override
    public final void accept(BaseResponse<TribeSuggestion> response) {
        Log.d("SelectTribe", "suggestion code=" + response.code);
    }
}
