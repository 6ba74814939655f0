/*
 * Stateless RxJava mapping function that casts the incoming base response and returns its data
 * list of follow labels; the private constructor leaves INSTANCE as the shared instance.
 */
package app.ui.listener;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.data.FollowLabelData;

import java.util.List;

import io.reactivex.functions.Function;

public final class ResponseDataMapper implements Function {

  public static final ResponseDataMapper INSTANCE = new ResponseDataMapper();

  @Override
  public final Object apply(Object o) {
    BaseResponse<List<FollowLabelData>> followLabels = (BaseResponse<List<FollowLabelData>>) o;
    return followLabels.data;
  }

  private ResponseDataMapper() {
  }
}
