/*
 * A stateless RxJava mapping step that applies FixtureFragment.applyMatchTimes to a Match and
 * emits that same Match. The private constructor makes INSTANCE the only instance.
 */
package football.fragment;

import com.fentedex.news.football.data.Match;
import com.fentedex.news.football.fragment.FixtureFragment;

import io.reactivex.functions.Function;

/**
 * file description：
 *
 * 数据转换
 */
public final class FixtureMatchTimesMapper implements Function {

    /**
     * FixtureFragment中
     * applyMatchTimes
     * @param t Match
     * @throws Exception 转换异常
     */
    @Override
    public final Object apply(Object t) throws Exception {
        // An item that is not a Match fails this cast.
        Match it = (Match) t;
        FixtureFragment.applyMatchTimes(it);
        return it;
    }

    private FixtureMatchTimesMapper() {
    }

    public final static  FixtureMatchTimesMapper INSTANCE = new  FixtureMatchTimesMapper();
}
