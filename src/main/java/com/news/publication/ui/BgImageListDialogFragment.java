/*
 * Shows a bottom sheet with a five-column grid of the backgrounds passed in through the fragment
 * arguments, and reports the one the user taps. onAttach takes the host as the selection listener
 * when it implements BackgroundSelectListener, and onCreate reads the list. onViewCreated wires
 * the grid, the sticky group headers and the adapter, whose clicks arrive in onItemClick and are
 * passed on to that listener. The close icon and the offset view both dismiss the sheet, and an
 * optional dismissListener hears every dismissal.
 */
package com.news.publication.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.widget.decoration.BaseDecoration;
import com.fentedex.common.widget.decoration.PowerfulStickyDecoration;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.news.publication.adapter.BackGroundDialogAdapter;
import com.news.publication.adapter.BaseSimpleAdapter;
import com.news.publication.data.Background;

import java.util.ArrayList;

import app.identity.NewsUtils;
import app.post.module.Layouts;
import app.res.drawable.ViewIds;
import app.post.module.ui.BackgroundGroupListener;

public class BgImageListDialogFragment extends BottomSheetDialogFragment implements BaseSimpleAdapter.OnItemClickListener {

    /**
     * Optional hook set by the caller; onDismiss forwards each dismissal to it after the base
     * class has handled it.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * Read from the arguments in onCreate and handed to the adapter in onViewCreated; it stays
     * null when no arguments were set.
     */
    public ArrayList<Background> backgrounds;
    /**
     * Assigned in onAttach only when the host context implements the interface; while it is null,
     * onItemClick ignores taps.
     */
    public BackgroundSelectListener listener;
    public ImageView            closeButton;
    public View                 offsetView;
    public RecyclerView         recyclerView;

    @Override
    public void onItemClick(Object item) {
        // The adapter delivers items as Object, so this cast relies on its list holding only
        // Background entries.
        Background bg = (Background) item;
        if (listener != null) {
            listener.onBackgroundSelected(bg);
        }

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves any listener assigned earlier as it
        // was.
        if (context instanceof BackgroundSelectListener) {
            listener = (BackgroundSelectListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one the caller used when it built the arguments bundle.
            backgrounds = getArguments().getParcelableArrayList("BACKGROUND_LSIT");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Layouts.post_fragment_bg_image_list_dialog, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super so the fragment's own dismissal handling is done before outside code
        // reacts.
        if (null != dismissListener)
            dismissListener.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window;
        // getDialog can return null when the fragment is not showing as a dialog, so the window is
        // resolved one step at a time.
        if (dialog != null) {
            window = dialog.getWindow();
        } else {
            window = null;
        }
        // adjust nothing, keyboard always hidden
        if (window != null)
            window.setSoftInputMode(51);

    }

    @Override
    public void onViewCreated(@NonNull final View rootView, @Nullable Bundle savedInstanceState) {
        closeButton = rootView.findViewById(ViewIds.iv_close);
        offsetView = rootView.findViewById(ViewIds.viewOffset);
        // Both the offset view and the close icon dismiss with state loss allowed, so a tap that
        // lands after the state was saved does not throw.
        offsetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.list);
        // Five items per row; the decoration below receives this layout manager so that its group
        // headers can span the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(layoutManager);
        BackgroundGroupListener groupListener = new BackgroundGroupListener(this);
        Context context = getContext();
        BaseDecoration decoration = null;
        if (context != null) {
            // Group names come from a BackgroundGroupListener built around this fragment; each
            // header is 32 dp high, converted to pixels for the screen density.
            PowerfulStickyDecoration itemDecoration = new PowerfulStickyDecoration(groupListener, null);
            itemDecoration.groupHeight = NewsUtils.dpToPx(getContext(), 32);
            itemDecoration.config.enabled = true;
            decoration = itemDecoration;
        }
        decoration.applyGridSpan(recyclerView,layoutManager);
        recyclerView.addItemDecoration(decoration);
        // The adapter receives the backgrounds list as it is, so a list left null by missing
        // arguments reaches it unchanged.
        BaseSimpleAdapter backGroundDialogAdapter = new BackGroundDialogAdapter(getActivity(), this, backgrounds);
        // Set to this so item clicks reach onItemClick.
        backGroundDialogAdapter.listener = this;
        recyclerView.setAdapter(backGroundDialogAdapter);
        // transparent sheet background, shown fully expanded
        rootView.post(new Runnable() {
            @Override
            public void run() {
                // This runs posted, after the first layout pass, when the root has a parent sheet
                // container and its measured height is known.
                View view = (View) rootView.getParent();
                view.setBackground(new ColorDrawable(0));
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
                CoordinatorLayout.Behavior     behavior;
                if (params.getBehavior() != null) {
                    behavior = params.getBehavior();
                } else {
                    behavior = null;
                }
                if (behavior != null) {
                    // The cast assumes that the behavior on the sheet container is a
                    // BottomSheetBehavior, as the bottom sheet dialog sets up.
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
                    // A peek height equal to the whole content, together with skipping the
                    // collapsed state, makes the sheet open at full height and leave entirely when
                    // dragged down, instead of stopping halfway.
                    bottomSheetBehavior.setPeekHeight(rootView.getMeasuredHeight());
                    bottomSheetBehavior.setSkipCollapsed(true);

                }
            }
        });
    }

    /**
     * Implemented by the host activity, PostTextActivity here, to receive the chosen background.
     */
    public interface BackgroundSelectListener {
        void onBackgroundSelected(Background background);
    }
}
