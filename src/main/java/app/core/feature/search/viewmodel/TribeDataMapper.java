package app.core.feature.search.viewmodel;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.SearchTribe;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Takes the page of results out of the response; a response without data gives an empty page.
 */
public final class TribeDataMapper implements Function<BaseResponse<List<SearchTribe>>, List<SearchTribe>> {

    public static final TribeDataMapper instance = new TribeDataMapper();

    @Override
    public List<SearchTribe> apply(BaseResponse<List<SearchTribe>> response) {
        return response.data != null ? response.data : new ArrayList<SearchTribe>();
    }
}
