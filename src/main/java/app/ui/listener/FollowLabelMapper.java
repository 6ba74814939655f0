/*
 * RxJava mapping function that casts each item to follow label data. It passes the captured list
 * and that item to FollowListActivity.applyFollowState, then returns the same object.
 */
package app.ui.listener;

import com.fentedex.common.data.FollowLabelData;
import com.fentedex.news.activity.FollowListActivity;

import java.util.List;

import io.reactivex.functions.Function;

public final class FollowLabelMapper implements Function {

  private final List list;

  public FollowLabelMapper(List list) {
    this.list = list;
  }

  @Override
  public final Object apply(Object o) throws Exception {

      FollowLabelData result = (FollowLabelData) o;

      FollowListActivity.applyFollowState(list, result);

      return result;
  }
}
