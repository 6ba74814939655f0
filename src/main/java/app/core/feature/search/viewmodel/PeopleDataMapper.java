package app.core.feature.search.viewmodel;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.search.data.SearchPeople;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * Takes the page of results out of the response; a response without data gives an empty page.
 */
public final class PeopleDataMapper implements Function<BaseResponse<List<SearchPeople>>, List<SearchPeople>> {

    public static final PeopleDataMapper instance = new PeopleDataMapper();

    @Override
    public List<SearchPeople> apply(BaseResponse<List<SearchPeople>> response) {
        return response.data != null ? response.data : new ArrayList<SearchPeople>();
    }
}
