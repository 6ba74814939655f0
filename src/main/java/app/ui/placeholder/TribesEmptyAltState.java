/*
 * Placeholder that supplies only the second my-tribes empty layout id and overrides nothing else.
 */
package app.ui.placeholder;

import com.transsnet.news.more.ngblog.R;

import app.core.news.ui.loadstate.base.CommentItem;

public class TribesEmptyAltState extends CommentItem {

    public TribesEmptyAltState() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_tribes_empty2;
    }

}
