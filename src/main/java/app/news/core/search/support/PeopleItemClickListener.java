package app.news.core.search.support;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.fragment.SearchPeopleFragment;

import app.chat.helper.AppHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A person in the people results: opens that person's page.
 */
public final class PeopleItemClickListener implements Function1<SearchPeople, Unit> {
    public final SearchPeopleFragment fragment;

    public PeopleItemClickListener(SearchPeopleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(SearchPeople people) {
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = people.getId();
        labelData.name = people.getName();
        labelData.logo = people.getLogo();
        labelData.followType = people.getType();
        AppHelper.openFollowPage(fragment.requireContext(), labelData);
        return Unit.INSTANCE;
    }
}
