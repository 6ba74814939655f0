/*
 * A row view showing one name, set from a string resource or from text.
 */
package app.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.transsnet.news.more.ngblog.R;

public class HistoryItemView extends FrameLayout {

    public TextView nameView;

    public HistoryItemView(@NonNull Context context) {
        super(context, null, 0);

        // Inflated with this as root and attached, so the layout's views become children of this
        // FrameLayout before tv_name is looked up.
        LayoutInflater.from(getContext()).inflate(R.layout.item_location_history, this);

        nameView = findViewById(R.id.tv_name);
    }

    public void setText(@StringRes int name) {
        nameView.setText(name);
    }

    public void setText(CharSequence name) {
        nameView.setText(name);
    }
}
