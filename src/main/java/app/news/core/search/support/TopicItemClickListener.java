package app.news.core.search.support;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.fragment.SearchTopicsFragment;

import app.chat.helper.AppHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A topic in the topic results: opens the topic's page.
 */
public final class TopicItemClickListener implements Function1<SearchTopic, Unit> {
    public final SearchTopicsFragment fragment;

    public TopicItemClickListener(SearchTopicsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(SearchTopic topic) {
        FollowLabelData labelData = new FollowLabelData();
        labelData.id = topic.getId();
        labelData.name = topic.getName();
        labelData.logo = topic.getLogo();
        labelData.bizType = topic.getBizType();
        labelData.followType = topic.getType();
        AppHelper.openFollowPage(fragment.requireContext(), labelData);
        return Unit.INSTANCE;
    }
}
