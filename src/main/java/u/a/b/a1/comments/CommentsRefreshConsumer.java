/*
 * Whenever the stream emits, the object is cast to PostEvent, which throws for any other type. The
 * fragment then reloads its comments through loadComments(true), and the event's own fields are
 * not read.
 */
package u.a.b.a1.comments;

import com.fentedex.news.lannetro.fragment.CommentsFragment;

import app.message.PostEvent;
import io.reactivex.functions.Consumer;

public class CommentsRefreshConsumer implements Consumer<Object> {

    public final CommentsFragment fragment;

    public CommentsRefreshConsumer(CommentsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object object) throws Exception {
        PostEvent postEvent = (PostEvent) object;
        fragment.loadComments(true);
    }
}
