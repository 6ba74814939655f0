/*
 * A stateless RxJava mapping step that runs FixtureFragment.applyMatchTimesFallback on a Match and
 * passes that same Match on. The constructor is private, so INSTANCE is the only object.
 */
package football.fragment;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.FixtureFragment;

import io.reactivex.functions.Function;

/**
 * file description：
 *
 *  数据转换
 */
public final class FixtureMatchFallbackMapper implements Function {

    /**
     * FixtureFragment applyMatchTimesFallback
     * @param t Match
     * @return t
     * @throws Exception exception
     */
    @Override
    public final Object apply(Object t) throws Exception {
        // An item that is not a Match throws ClassCastException here.
        Match it = (Match) t;
        FixtureFragment.applyMatchTimesFallback(it);
        return it;
    }

    private FixtureMatchFallbackMapper() {
    }

    public final static  FixtureMatchFallbackMapper INSTANCE = new  FixtureMatchFallbackMapper();
}
