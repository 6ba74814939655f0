/*
 * Lets the user reorder and edit the news channel list, with rows dragged through an
 * ItemTouchHelper. onCreate takes cloned copies of the current channel items. On close or back,
 * saveChannelsAndExit compares the current items with that snapshot: a difference gives RESULT_OK
 * and posts a background ChannelLoadTask, otherwise the result is 200.
 */
package com.fentedex.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import com.fentedex.news.adapter.ChannelListAdapter;
import com.fentedex.news.adapter.ItemTouchCallback;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.List;

import app.feed.HolderActionListener;
import app.ui.listener.ChannelLoadTask;
import app.util2.ThreadHelper;

public class TabAdjustActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener, HolderActionListener {
    public ItemTouchHelper itemTouchHelper;
    public ImageView closeButton;
    public TextView editButton;
    public RecyclerView recyclerView;
    public ChannelListAdapter adapter;
    public boolean editMode;

    /**
     * Each item is cloned, so the snapshot holds its own objects and the comparison in
     * saveChannelsAndExit is against the state when the screen opened.
     */
    public List<ChannelData> channels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_adjust);
        for (ChannelData data : ChannelItem.getChannelItems()) {
            channels.add((ChannelData) data.clone());
        }
        adapter = new ChannelListAdapter(this, this);

        closeButton = findViewById(R.id.tab_close);
        editButton = findViewById(R.id.edit_channel);
        closeButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        recyclerView = findViewById(R.id.tab_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_close:
                saveChannelsAndExit();
                break;
            case R.id.edit_channel:
                // Edit mode is mirrored into the adapter, and every row is rebound; the button
                // label flips between done and edit.
                editMode = !editMode;
                adapter.editMode = editMode;
                adapter.notifyDataSetChanged();
                if (editMode) {
                    editButton.setText(R.string.done);
                } else {
                    editButton.setText(R.string.edit);
                }
                break;
        }
    }

    public void saveChannelsAndExit() {
        // Any difference between the current channel items and the snapshot counts as a change.
        boolean changed = !ChannelItem.getChannelItems().equals(channels);
        if (changed) {
            setResult(Activity.RESULT_OK);
            ThreadHelper.postBackground(new ChannelLoadTask(this));
        } else {
            // A result of 200, distinct from RESULT_OK, tells the caller nothing changed.
            setResult(200);
        }
        finish();
    }

    @Override
    public void onHolderAction(RecyclerView.ViewHolder viewHolder) {
        // Dragging starts from the holder's own action callback, handing that row to the
        // ItemTouchHelper.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same save and result path instead of the default finish.
        saveChannelsAndExit();
    }
}
