package app.core.feature.search.viewmodel;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.SearchTopic;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Takes the page of results out of the response; a response without data gives an empty page.
 */
public final class TopicsDataMapper implements Function<BaseResponse<List<SearchTopic>>, List<SearchTopic>> {

    public static final TopicsDataMapper instance = new TopicsDataMapper();

    @Override
    public List<SearchTopic> apply(BaseResponse<List<SearchTopic>> response) {
        return response.data != null ? response.data : new ArrayList<SearchTopic>();
    }
}
