/*
 * Event pairing a Post with an int status that stays -1 until a caller sets it.
 */
package event;

import com.fentedex.common.data.Post;

public class PostEvent extends BaseEvent {

    /**
     * 状态
     */
    public int status = -1;
    public Post post;

    @Override
    public String toString() {
        return "PostEvent{" + "status=" + status + ", post=" + post + '}';
    }
}
