/*
 * Lets the user pick channels from a three-column grid after the intro. Each unlocked channel from
 * ChannelItem becomes a ChannelConfig whose sortOrder holds a drawable id looked up by channel id.
 * GuideLineAdapter draws these and reports taps back through onItemSelected, which keeps the
 * continue button in step with the selection. The continue button reorders the stored channel list
 * so picked channels come right after the locked ones, posts a GuideChannelLoader, sends the
 * picked ids to the server and opens MainActivity. Skip and back open MainActivity without saving.
 */
package com.fentedex.news.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.base.NoSnapItemAnimator;
import com.fentedex.news.data.ChannelData;
import com.fentedex.news.data.ChannelItem;
import com.fentedex.news.network.ApiService;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import com.transsnet.news.more.ngblog.R;
import u.a.b.guide.ChannelConfig;
import u.a.b.guide.GuideChannelLoader;
import u.a.b.guide.GuideResponseCallback;
import app.util2.TextFormatter;
import app.util2.ThreadHelper;
import app.offline.select.AppUtils;

public class GuideLineActivity extends NewsBaseActivity implements View.OnClickListener, GuideLineAdapter.OnItemSelectedListener {

    public RecyclerView recyclerView;
    public TextView selectButton;

    public GridLayoutManager layoutManager; // 三列 的 GridLayout

    public GuideLineAdapter adapter;

    /**
     * Shares its ChannelConfig objects with the adapter, so an enabled flag flipped in either
     * place is the same value, and positions match because both lists keep the same order.
     */
    public List<ChannelConfig> items = new ArrayList<>();
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guideline);

        findViewById(R.id.skip).setOnClickListener(this);
        NewsUtils.logEvent("enter_app", new Object[]{"id", "page_guide"});
        selectButton = findViewById(R.id.select_btn);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setItemAnimator(new NoSnapItemAnimator());

        // Three columns; cells get match-parent default layout params instead of the grid's usual
        // defaults.
        layoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false) {
            @Override
            public LayoutParams generateDefaultLayoutParams() {
                return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            }
        };

        // Puts 12dp below every cell and 12dp on each cell's trailing side.
        recyclerView.addItemDecoration(new RecyclerItemDecoration(AppUtils.dpToPxInt(this, 12), AppUtils.dpToPxInt(this, 12), 3));
        recyclerView.setLayoutManager(layoutManager);

        List<ChannelData> channelData = ChannelItem.getChannelItems();
        if (channelData.size() > 0) {
            for (ChannelData data : channelData) {
                // 过滤掉 锁定的
                if (data.lock) {
                    continue;
                }
                ChannelConfig config = new ChannelConfig();
                config.name = data.channelName;
                config.url = data.channelId;
                int sortOrder = 0;
                // 通过 反射来 获取对应的 图标
                try {
                    // Reads the drawable id whose name is the channel id.
                    // Any failure, such as no such field or a value that is not an integer, leaves
                    // 0.
                    sortOrder = Integer.parseInt(R.drawable.class.getField(config.url).get(null).toString());
                } catch (Exception e) {}

                // The adapter uses this value as the cell's background image resource.
                config.sortOrder = sortOrder;
                items.add(config);
            }
        }

        adapter = new GuideLineAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.listener = this;
        selectButton.setOnClickListener(this);
        // 默认禁用 select 按钮
        selectButton.setEnabled(false);
        // Starts disabled, with grey colours and text asking for 1 pick, matching what
        // onItemSelected shows when nothing is selected.
        selectButton.setText(TextFormatter.getFormattedString(this, R.string.select_prefix_to_continue, 1));
        selectButton.setTextColor(Color.parseColor("#9ca0ab"));
        selectButton.setBackgroundColor(Color.parseColor("#f2f3f5"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip:
                returnToMain();
                break;
            case R.id.select_btn:
                // Example: stored list [L, A, B, C] with L locked and A and C picked. channelData
                // becomes [A, C], removeAll leaves [L, B], and inserting at index 1 (one locked
                // channel) gives [L, A, C, B].
                List<ChannelData> channelData = new ArrayList<>();
                Map<String, ChannelData> itemMaps = new HashMap<>();
                int lockedChannelsCount = 0;
                for (ChannelData data : ChannelItem.getChannelItems()) {
                    itemMaps.put(data.channelId, data);
                    if (data.lock) {
                        ++lockedChannelsCount;
                    }
                }

                List<ChannelData> channels = new ArrayList<>();
                channels.addAll(ChannelItem.getChannelItems());

                JSONObject json = new JSONObject();
                JSONArray array = new JSONArray();

                for (int i = 0; i < items.size(); i++) {
                    ChannelConfig config = items.get(i);
                    // Every enabled id goes into the request array, even if no stored channel
                    // matches it, while only matching unlocked channels are reordered.
                    if (config.enabled) {
                        array.put(config.url);
                        ChannelData cData = itemMaps.get(config.url);
                        if (cData != null && !cData.lock) {
                            channelData.add(cData);
                        }
                    }
                }

                channels.removeAll(channelData);
                channels.addAll(lockedChannelsCount, channelData);
                // The reordered list is saved before the background loader is posted, so the
                // loader runs after the save.
                ChannelItem.setChannelItems(channels);

                ThreadHelper.postBackground(new GuideChannelLoader(this));

                try {
                    json.put("tags", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The request is queued without waiting; this screen finishes right away, and any
                // reply goes to the callback built with this activity.
                ApiClient.createApi(ApiService.class).firstFavorite(json.toString()).enqueue(new GuideResponseCallback(this));
                returnToMain();
                break;
        }
    }

    @Override
    public void onItemSelected(int position, boolean selected) {
        // Ignores positions outside items, such as the trailing blank cells.
        if (position < 0 || position >= items.size()) {
            return;
        }

        items.get(position).enabled = selected;

        // The count is rebuilt from all flags on each call rather than adjusted, so repeated or
        // out-of-order reports still give the right total.
        int selectedSize = 0;
        for (ChannelConfig config : items) {
            if (config.enabled) {
                ++selectedSize;
            }
        }
        // Only zero picks reach this branch, so the text shows 1 - 0 = 1 pick still needed.
        if (selectedSize < 1) {
            selectButton.setEnabled(false);
            selectButton.setText(TextFormatter.getFormattedString(this, R.string.select_prefix_to_continue, 1 - selectedSize));
            selectButton.setTextColor(Color.parseColor("#9ca0ab"));
            selectButton.setBackgroundColor(Color.parseColor("#f2f3f5"));
        } else {
            selectButton.setEnabled(true);
            selectButton.setText(R.string.select_continue);
            selectButton.setBackgroundColor(Color.parseColor("#ff3a4f"));
            selectButton.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    public void onBackPressed() {
        // Back skips straight to the main screen rather than returning to the intro pages.
        returnToMain();
    }

    /**
     * Forwards the launch intent's data to MainActivity; finish removes this screen so back from
     * main does not return here.
     */
    public final void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }
}
