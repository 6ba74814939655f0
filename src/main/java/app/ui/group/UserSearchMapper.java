package app.ui.group;

import com.fentedex.common.data.FollowLabelData;
import com.news.publication.data.UserSearch;
import com.news.publication.ui.SelectUserActivity;
import com.transsnet.news.more.ngblog.R;

import io.reactivex.functions.Function;
import kotlin.Pair;

/**
 * Turns a followed entry into a user row of the following group.
 */
public final class UserSearchMapper<T> implements Function<FollowLabelData, Pair<String, UserSearch>> {
    public final SelectUserActivity activity;

    public UserSearchMapper(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Pair<String, UserSearch> apply(FollowLabelData data) {
        UserSearch user = new UserSearch();
        user.setId(data.id);
        user.setNickname(data.name);
        user.setType(data.followType);
        user.setLogo(data.logo);
        return new Pair<>(activity.getString(R.string.post_group_following), user);
    }
}
