/*
 * Stateless mapping function that casts the item to a list of follow labels, marks each one
 * followed through FollowLoadTask.markFollowed and returns the same list.
 */
package app.ui.listener;

import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Function;

public final class SetFollowedMapper implements Function {

  public static final SetFollowedMapper INSTANCE = new SetFollowedMapper();

  @Override
  public final Object apply(Object o) throws Exception {
    List<FollowLabelData> followLabels = (List<FollowLabelData>) o;
    FollowLoadTask.markFollowed(followLabels);
    return followLabels;
  }

  private SetFollowedMapper() {
  }
}
