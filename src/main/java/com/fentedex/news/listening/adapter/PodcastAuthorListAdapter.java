/*
 * Lists one author's audio items, with rows numbered according to the presenter's sort order and
 * the currently playing item highlighted. The presenter supplies count, items, sort type and
 * total, and gets a reference to this adapter in the constructor. Each bind resets the row, fills
 * title, number, play count, duration, localized post date and size, and sends an impression
 * report.
 */
package com.fentedex.news.listening.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.data.AudioVO;
import com.fentedex.news.listening.adapter.hodler.PodcastAudioViewHolder;
import com.fentedex.news.listening.contract.PodcastAuthorContract;
import com.transsnet.news.more.ngblog.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.chat.helper.AppHelper;

import app.country.CountryManager;
import app.report.Report;
import app.identity.NewsUtils;
import listening.audio.AudioPlayer;
import app.audio.service.AudioPlayerConnector;
import app.util2.TextFormatter;

public class PodcastAuthorListAdapter extends RecyclerView.Adapter {

    public Activity activity;
    public Fragment fragment;
    public PodcastAuthorContract.Presenter presenter;

    public PodcastAuthorListAdapter(Activity activity, Fragment fragment, PodcastAuthorContract.Presenter presenter){
        this.activity = activity;
        this.fragment = fragment;
        this.presenter = presenter;
        // The presenter stores this adapter during construction, so it holds a reference to the
        // adapter from then on.
        presenter.bindAdapter(this);
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // The base implementation returns 0, so every row uses the one holder type built in
        // onCreateViewHolder.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PodcastAudioViewHolder audioViewHolder = (PodcastAudioViewHolder) holder;
        PodcastAuthorContract.Presenter presenter = this.presenter;
        // The row fields are reset first so nothing from a recycled holder's previous audio is
        // left over.
        String dateText = "";
        audioViewHolder.sqView.setText("");
        audioViewHolder.titleView.setText("");
        audioViewHolder.playNumView.setText("");
        audioViewHolder.durationView.setText("");
        audioViewHolder.sizeView.setText("'");
        audioViewHolder.listeningIcon.setVisibility(View.INVISIBLE);
        audioViewHolder.itemView.setVisibility(View.VISIBLE);
        // The holder keeps the presenter and the audio item, so its own handlers can act on the
        // row it now shows.
        audioViewHolder.presenter = presenter;
        AudioVO audio = audioViewHolder.audio = presenter.getItem(position);
        audioViewHolder.titleView.setText(audio.title);
        // Sort type 1 numbers rows upward from 1; any other value counts down from the total; e.g.
        // with totalNum 20, position 0 shows 20 and position 3 shows 17.
        if (presenter.getSortType() == 1) {
            audioViewHolder.sqView.setText(String.valueOf(position + 1));
        } else {
            audioViewHolder.sqView.setText(String.valueOf(presenter.getTotalNum() - position));
        }
        AudioPlayer player = AudioPlayerConnector.getInstance().audioPlayer;
        // A row counts as playing when its id equals the player's current audio id; the player may
        // be null, and then no row is highlighted.
        if (player != null && TextUtils.equals(player.getCurrentAudioId(), audioViewHolder.audio.id)) {
            audioViewHolder.listeningIcon.setVisibility(View.VISIBLE);
            audioViewHolder.sqView.setVisibility(View.INVISIBLE);
            audioViewHolder.titleView.setTextColor(audioViewHolder.itemView.getContext().getResources().getColor(R.color.watermelon));
        } else {
            audioViewHolder.listeningIcon.setVisibility(View.INVISIBLE);
            audioViewHolder.sqView.setVisibility(View.VISIBLE);
            audioViewHolder.titleView.setTextColor(audioViewHolder.itemView.getContext().getResources().getColor(R.color.dark));
        }
        audioViewHolder.playNumView.setText(TextFormatter.formatCompactCount(audioViewHolder.audio.viewNum));
        audioViewHolder.durationView.setText(audioViewHolder.audio.duration);
        TextView dateView = audioViewHolder.createTimeView;
        String postTime = audioViewHolder.audio.postTime;
        try {
            // postTime is read as epoch milliseconds, so a null or non-numeric value throws and is
            // caught below.
            long time = Long.parseLong(postTime);
            Date date = new Date(time);
            // For Arabic, the day and year use an English-locale pattern with the Arabic comma,
            // and the "#" placeholder is swapped for the Arabic month name.
            if ("ar".equals(CountryManager.getSavedLanguage())) {
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", new Locale("ar"));
                dateText = new SimpleDateFormat("dd # \u060c yyyy", new Locale("en")).format(date)
                        .replace("#", monthFormat.format(date));
            } else {
                // For other languages, the month name uses the saved language, while the day and
                // year always use US formatting, giving a shape like "MMM dd, yyyy".
                SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", new Locale(CountryManager.getSavedLanguage()));
                SimpleDateFormat dayYearFormat = new SimpleDateFormat(" dd, yyyy", Locale.US);
                dateText = monthFormat.format(date) + dayYearFormat.format(date);
            }
        } catch (Exception e) {
            // the date stays empty when postTime is not a timestamp
        }
        dateView.setText(dateText);
        audioViewHolder.sizeView.setText(AppHelper.formatMegabytes(audioViewHolder.audio.audioSize));
        // An impression is sent on every bind, so rebinding a row after scrolling reports it
        // again.
        Report.Builder builder = new Report.Builder();
        builder.itemId = audioViewHolder.audio.id;
        builder.sourceType = "6";
        builder.action = "01";
        builder.refer = "podcast_mainpage";
        NewsUtils.reportNewsEvent(builder.build());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast_audio, parent, false);
        return new PodcastAudioViewHolder(activity, fragment, view);
    }
}
