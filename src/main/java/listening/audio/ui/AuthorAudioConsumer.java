/*
 * Acts as a check step in an RxJava chain. It treats each item as a BaseResponse holding
 * AuthorAudio and throws a RuntimeException when the data or its audio list is null, so an empty
 * payload becomes a stream error.
 */
package listening.audio.ui;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.AuthorAudio;

import io.reactivex.functions.Consumer;

public final class AuthorAudioConsumer<T> implements Consumer {

    /**
     * One shared instance is enough because the consumer holds no state.
     */
    public static final AuthorAudioConsumer instance = new AuthorAudioConsumer<>();

    @Override
    public void accept(Object t) {
        BaseResponse response = (BaseResponse) t;
        if (response.data == null || ((AuthorAudio) response.data).getAudios() == null) {
            throw new RuntimeException();
        }
    }
}
