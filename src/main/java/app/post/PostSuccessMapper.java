/*
 * An RxJava mapping step that casts the incoming value to BaseResponse and passes it, along with
 * the held VideoUploadResult, to PostService.withThumbnailLink.
 */
package app.post;

import com.fentedex.common.data.BaseResponse;
import com.news.publication.service.PostService;

import io.reactivex.functions.Function;

public final class PostSuccessMapper implements Function<Object, PostService.VideoUploadResult> {
    private final PostService.VideoUploadResult task;

    public PostSuccessMapper(PostService.VideoUploadResult videoUploadResult) {
        this.task = videoUploadResult;
    }

    @Override
    public final PostService.VideoUploadResult apply(Object baseResponse) throws Exception {
        PostService.VideoUploadResult videoUploadResult = this.task;
        // The same result instance is returned after the call, so later steps see whatever
        // withThumbnailLink recorded on it.
        PostService.withThumbnailLink(videoUploadResult, (BaseResponse) baseResponse);
        return videoUploadResult;
    }
}
