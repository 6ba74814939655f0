/*
 * Empty state for a tribes list whose button is visible only when userId matches the signed-in
 * account. Tapping it opens MainActivity with extras that select navigation item 1 and the tribes
 * channel.
 */
package app.ui.placeholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fentedex.news.activity.MainActivity;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.core.news.ui.loadstate.base.CommentItem;

public class TribesEmptyState extends CommentItem {
    public String userId;

    public TribesEmptyState(String userId) {
        this.userId = userId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_my_tribes_empty;
    }

    @Override
    public void bindView(Context context, View rootView) {
        TextView button = rootView.findViewById(R.id.tv_btn);
        // Because of this null check, layouts without tv_btn bind without error.
        if (button != null) {
            button.setVisibility(TextUtils.equals(AccountHelper.getInstance().userId, userId)? View.VISIBLE : View.GONE);
            button.setOnClickListener(v -> {

                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("DEFAULT_NAVIGATION_ITEM", 1);
                intent.putExtra("default_channel_item", "tribes");
                // CLEAR_TOP finishes any activities above an existing MainActivity in the task, so
                // the user returns to it rather than stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            });
        }
    }
}
