/*
 * Handles taps on a podcast episode row. A tap on the row opens the episode detail with the
 * presenter's sort order. A tap on the download button asks for login, then opens the audio
 * address in another app. Both paths read the audio and presenter fields, which bindData leaves
 * untouched, so they are assigned directly. While audio is null, every tap is ignored, and each
 * handled tap sends a report before acting.
 */
package com.fentedex.news.listening.adapter.hodler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.data.BaseData;
import com.fentedex.news.listening.activity.PodcastDetailActivity;
import com.fentedex.news.listening.contract.PodcastAuthorContract;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.report.Report;

public class PodcastAudioViewHolder extends ListenBaseViewHolder implements View.OnClickListener {
    public TextView sqView;
    public TextView titleView;
    public TextView playNumView;
    public TextView durationView;
    public TextView sizeView;

    public AppCompatImageView listeningIcon;
    public AppCompatImageView playIcon;


    public View downloadButton;
    public TextView createTimeView;

    /**
     * The episode whose taps are handled; onClick and the login callback both return early while
     * it is null.
     */
    public AudioVO audio;
    /**
     * Supplies getSortType(), which is passed to the detail page on a row tap.
     */
    public PodcastAuthorContract.Presenter presenter;

    public PodcastAudioViewHolder(@NonNull Activity activity, @NonNull Fragment fragment, @NonNull View itemView) {
        super(activity, fragment, itemView);
    }

    @Override
    public void initViews(View itemView) {
        sqView = itemView.findViewById(R.id.tv_sq);
        titleView = itemView.findViewById(R.id.tv_title);
        playNumView = itemView.findViewById(R.id.tv_play_num);
        durationView = itemView.findViewById(R.id.tv_duration);
        sizeView = itemView.findViewById(R.id.tv_size);
        listeningIcon = itemView.findViewById(R.id.iv_listening);
        playIcon = itemView.findViewById(R.id.iv_play);
        downloadButton = itemView.findViewById(R.id.btn_download);
        createTimeView = itemView.findViewById(R.id.tv_create_time);
        itemView.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (audio == null) {
            return;
        }
        // Any clicked view other than the download button takes the detail path; only itemView and
        // the button have this listener.
        if (v.getId() != R.id.btn_download) {
            PodcastDetailActivity.launchSorted(activity, audio.id, presenter.getSortType());
            Report.Builder builder = new Report.Builder();
            builder.entityId = audio.id;
            builder.position = "6";
            builder.action = "10";
            builder.refer = "podcast_mainpage";
            NewsUtils.reportNewsEvent(builder.build());

        } else {
            Report.Builder builder = new Report.Builder();
            builder.entityId = audio.id;
            builder.position = "6";
            builder.action = "button_click";
            builder.refer = "podcast_mainpage_download";
            // actionParam is "login" when an account already exists and null otherwise. It is read
            // before the login prompt, so it records the state at tap time.
            builder.actionParam = AccountHelper.getInstance().findAccount() == null ? null : "login";
            NewsUtils.reportNewsEvent(builder.build());

            // the download page is opened only for a logged-in user
            AccountHelper.getInstance().requireLogin(fragment.getActivity(), (result, cancelled) -> {
                // A null result ends the callback. audio is checked again because it is read only
                // when login completes, not at tap time.
                if (result == null) {
                    return;
                }
                if (audio == null) {
                    return;
                }
                try {
                    String urlString = audio.audioUrl;
                    if (!TextUtils.isEmpty(urlString)) {
                        // Every ".opus" in the address becomes ".mp3", for example ".../ep.opus"
                        // becomes ".../ep.mp3"; String.replace changes all occurrences, not just a
                        // suffix.
                        urlString = urlString.replace(".opus", ".mp3");
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(urlString), "text/html");
                        // startActivity throws when no app handles the intent. The catch prints
                        // the trace and the tap then ends with nothing shown.
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

    }

    @Override
    public void bindData(BaseData data) {

    }
}
