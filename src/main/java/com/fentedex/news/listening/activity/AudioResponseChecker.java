/*
 * Acts as an RxJava doOnNext check that casts each emitted item to a BaseResponse and lets it pass
 * only when its data is an AuthorAudio whose audio list is non-null.
 */
package com.fentedex.news.listening.activity;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;

import io.reactivex.functions.Consumer;

// Rejects responses that carry no audio list.
public final class AudioResponseChecker<T> implements Consumer {
  public static final AudioResponseChecker INSTANCE = new AudioResponseChecker();

  @Override
  public void accept(Object obj) {
    BaseResponse baseResponse = (BaseResponse) obj;
    Object data = baseResponse.data;
    if (data != null) {
      if (((AuthorAudio) data).getAudios() != null) {
        return;
      }
    }
    // Throwing inside doOnNext ends the stream with onError, so the subscriber's error consumer
    // runs instead of its success consumer.
    throw new RuntimeException();
  }
}
