/*
 * An alert dialog that shows the release notes of a new app version and offers three actions. The
 * description strings passed to the constructor are shown one per row in a vertical RecyclerView.
 * "Do not ask again" stores the offered version name under "cancelVersion". "Try now" clears that
 * key and opens the version's url through AppUpdater, and "skip" only closes. Every action
 * dismisses the dialog. Touching outside and the back key cannot cancel it, and dismiss does
 * nothing once the owning activity is finishing or destroyed.
 */
package com.fentedex.news.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.context.AppContext;
import app.util.KeyValueStore;
import app.util.PrefsStore;
import app.identity.NewsUtils;
import app.update.AppUpdater;
import app.update.UpgradeCancelListener;

public class UpgradeVersionDialog extends AlertDialog {
    /**
     * Kept so that dismiss can check whether the activity is finishing or destroyed.
     */
    public Activity activity;

    /**
     * Has no methods, but both click handlers cast callback to UpgradeCancelListener, so any
     * callback set here must be that type.
     */
    public interface UpgradeCallback {
    }

    /**
     * Filled by the constructor and copied into the adapter in onCreate; later changes to this
     * list do not reach rows already shown.
     */
    public List<String> descriptions = new ArrayList<>();

    public static class DescriptionViewHolder extends RecyclerView.ViewHolder {
        public TextView tipsView;

        public DescriptionViewHolder(@NonNull View view) {
            super(view);
            this.tipsView = (TextView) view.findViewById(R.id.tv_update_tips);
        }
    }

    /**
     * The adapter keeps its own copy of the strings and uses a single view type, one TextView row
     * per description.
     */
    public static class UpgradeDescriptionAdapter extends RecyclerView.Adapter {
        public Context context;
        public List<String> descriptions = new ArrayList();

        public UpgradeDescriptionAdapter(Context context, List<String> list) {
            this.context = context;
            this.descriptions.addAll(list);
        }

        @Override
        public int getItemCount() {
            return this.descriptions.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            DescriptionViewHolder descriptionViewHolder = (DescriptionViewHolder) viewHolder;
            if (position >= 0) {
                descriptionViewHolder.tipsView.setText(this.descriptions.get(position));
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            return new DescriptionViewHolder(LayoutInflater.from(this.context).inflate(R.layout.layout_item_upgrade_verion, viewGroup, false));
        }
    }

    /**
     * While null, the buttons only close the dialog and never touch the stored "cancelVersion"
     * value or open a url.
     */
    public UpgradeCallback callback;

    /**
     * Closing is skipped when the activity is finishing or destroyed; in that case the dialog is
     * left as it is.
     */
    @Override
    public void dismiss() {
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_update_version);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rl_new_description);
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

                @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
                public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(rect, view, recyclerView, state);
                    // With 3 descriptions, the rows at positions 0 and 1 get an 8 dp bottom offset
                    // and the row at position 2 gets none.
                    int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Spacing below every item except the last one
                    if (adapter != null && childAdapterPosition != adapter.getItemCount() - 1) {
                        rect.bottom = NewsUtils.dpToPx(UpgradeVersionDialog.this.getContext(), 8);
                    }
                }
            });
            // Orientation 1 is vertical, and rows are not reversed.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
            recyclerView.setAdapter(new UpgradeDescriptionAdapter(getContext(), this.descriptions));
        }
        View doNotAskView = findViewById(R.id.tv_do_not_ask_again);
        if (doNotAskView != null) {
            doNotAskView.setOnClickListener(view -> {
                UpgradeCallback upgradeCallback = this.callback;
                if (upgradeCallback != null) {
                    UpgradeCancelListener upgradeCancelListener = (UpgradeCancelListener) upgradeCallback;
                    KeyValueStore keyValueStore = AppContext.keyValueStore;
                    // The declined version name is kept in the key-value store under
                    // "cancelVersion".
                    String versionName = upgradeCancelListener.versionText;
                    ((PrefsStore) keyValueStore).putString("cancelVersion", versionName);
                }
                dismiss();
            });
        }
        View skipView = findViewById(R.id.tv_skip);
        if (skipView != null) {
            skipView.setOnClickListener(view -> dismiss());
        }
        View tryNowView = findViewById(R.id.rl_try_now);
        if (tryNowView != null) {
            tryNowView.setOnClickListener(view -> {
                UpgradeCallback upgradeCallback = this.callback;
                if (upgradeCallback != null) {
                    // Choosing to update first clears any declined version, then opens the
                    // download url from the listener's version data.
                    UpgradeCancelListener upgradeCancelListener = (UpgradeCancelListener) upgradeCallback;
                    ((PrefsStore) AppContext.keyValueStore).putString("cancelVersion", null);
                    AppUpdater.openUrl(upgradeCancelListener.updater, AppContext.appContext, upgradeCancelListener.versionData.url);
                }
                dismiss();
            });
        }
        // Together with setCancelable(false), this leaves the three buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        // The window background is replaced with transparent on each show, so only the content
        // layout's own drawing is visible.
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * The list is copied into descriptions and must not be null, since addAll on null throws.
     */
    public UpgradeVersionDialog(@NonNull Activity activity, List<String> list) {
        super(activity);
        this.activity = activity;
        this.descriptions.addAll(list);
    }
}
