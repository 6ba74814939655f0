/*
 * Shows the download panel in its settings form, with the back header visible instead of the tip
 * header, filled from the channel list passed under key_channel_list. When the panel reports a
 * download start with at least one selected channel, the activity returns the selection and
 * article count to its caller as an OK result and finishes. With no channel selected it shows a
 * toast and stays open.
 */
package com.fentedex.news.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fentedex.news.base.NewsBaseActivity;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;

import app.dialog.CustomToast;

public class OfflineSettingsActivity extends NewsBaseActivity implements View.OnClickListener, DownloadPanel.OnDownloadStartListener {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_settings);

        DownloadPanel downloadPanel = findViewById(R.id.download_panel);
        downloadPanel.findViewById(R.id.back_title_container).setVisibility(View.VISIBLE);
        downloadPanel.findViewById(R.id.tip_title_container).setVisibility(View.GONE);
        downloadPanel.findViewById(R.id.back_icon).setOnClickListener(this);

        // The extra is read as given and is null if the caller omitted it; it goes unchanged to
        // updateChannels with false as the second argument.
        ArrayList<OfflineChannelItem> list = getIntent().getParcelableArrayListExtra("key_channel_list");
        downloadPanel.updateChannels(list, false);

        downloadPanel.setClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_icon) {
            // Leaving this way sets no result, so the caller receives RESULT_CANCELED.
            super.onBackPressed();
        }
    }

    @Override
    public void onDownloadStart(ArrayList<OfflineChannelItem> selechedChannels, int articleNum) {
        if (selechedChannels.size() == 0) {
            CustomToast.makeText(this, R.string.no_channel_toast, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_list", selechedChannels);
        intent.putExtra("key_selected_article_unit", articleNum);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
