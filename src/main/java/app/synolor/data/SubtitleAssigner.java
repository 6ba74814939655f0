/*
 * RxJava mapper bound to one topic group, stamping each of that group's items with the group's
 * subtitle name and hashtag id.
 */
package app.synolor.data;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.synolor.data.SynoLorGroup;

import io.reactivex.functions.Function;

public final class SubtitleAssigner implements Function<BaseData, BaseData> {

    public SubtitleAssigner(SynoLorGroup group) {
        this.group = group;
    }

    private final SynoLorGroup group;

    @Override
    public BaseData apply(BaseData baseData) throws Exception {
        return SynoLorRepository.applySubtitle(group, baseData);
    }
}
