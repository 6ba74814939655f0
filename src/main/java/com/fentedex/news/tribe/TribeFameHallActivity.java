/*
 * Shows a tribe's fame ranking from a TribeFameInfo passed in the launch intent, with the viewer's
 * own rank above the list when present. TribeRankingAdapter renders fameInfo.list. A
 * FollowLabelEvent subscription keeps each row's follow flag in step with follows made elsewhere,
 * and onDestroy disposes it.
 */
package com.fentedex.news.tribe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.common.data.FollowLabelData;
import app.identity.NewsUtils;
import app.util.ImageUtil;
import app.util.RxBus;
import com.fentedex.news.base.NewsBaseActivity;
import app.message.FollowLabelEvent;
import com.fentedex.news.tribe.adapter.TribeRankingAdapter;
import com.fentedex.news.tribe.data.TribeFameInfo;
import com.fentedex.news.tribe.data.TribeRankInfo;
import app.offline.select.AppUtils;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.util.List;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.FlowableTransformer;

public class TribeFameHallActivity extends NewsBaseActivity {

    public ViewGroup myRankingContainer;
    public CircleImageView myLogo;
    public TextView myName;
    public TextView myRanking;
    public AppCompatImageView backIcon;
    public RecyclerView recyclerView;

    public TribeFameInfo fameInfo;
    public TribeRankingAdapter rankingAdapter;

    public CompositeDisposable disposables = new CompositeDisposable();

    public static void launch(Context context, String tribeId, TribeFameInfo fameInfo) {
        // Without ranking data nothing is launched. The info travels as an extra that onCreate
        // reads back with getParcelableExtra.
        if (fameInfo == null) {
            return;
        }

        Intent intent = new Intent(context, TribeFameHallActivity.class);
        intent.putExtra("KEY_TRIBE_ID", tribeId);
        intent.putExtra("KEY_TRIBE_FAME_INFO", fameInfo);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.setTransparentStatusBar(this);

        setContentView(R.layout.activity_tribe_fame_hall);

        getIntent().getStringExtra("KEY_TRIBE_ID");
        fameInfo = getIntent().getParcelableExtra("KEY_TRIBE_FAME_INFO");

        // Has to follow setContentView, since it looks up view_status_bar in the inflated layout.
        AppUtils.setViewTopInset(this, findViewById(R.id.view_status_bar));

        backIcon = findViewById(R.id.iv_back);
        backIcon.setOnClickListener(v -> onBackPressed());

        myRankingContainer = findViewById(R.id.my_ranking_container);
        myLogo = findViewById(R.id.iv_my_logo);
        myName = findViewById(R.id.tv_my_name);
        myRanking = findViewById(R.id.tv_my_ranking);
        recyclerView = findViewById(R.id.recycler_view);

        if (fameInfo != null) {
            TribeRankInfo selfRank = fameInfo.selfRank;
            if (selfRank != null) {
                // The own-rank row is shown only when selfRank exists and is hidden otherwise.
                myRankingContainer.setVisibility(View.VISIBLE);

                // With no logo URL, the image view keeps whatever the layout gives it.
                if (!TextUtils.isEmpty(selfRank.logo)) {
                    ImageUtil.loadViewImage(myLogo, selfRank.logo,
                            null, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
                }

                myName.setText(AppUtils.firstNonEmptyOrMasked(selfRank.nickname, selfRank.id));

                int rank = selfRank.rank;

                // A positive rank is shown exactly, so 7 gives "No. 7". Zero or below shows
                // rankNum with a plus, so rankNum 100 gives "No. 100+". Locale.US keeps the format
                // fixed whatever the device locale.
                if (rank > 0) {
                    myRanking.setText(String.format(Locale.US, "No. %s", String.valueOf(rank)));
                } else {
                    myRanking.setText(String.format(Locale.US, "No. %s+", String.valueOf(fameInfo.rankNum)));
                }
            } else {
                myRankingContainer.setVisibility(View.GONE);
            }

            // The adapter exists only when fameInfo was read, which is why the event handler
            // checks both.
            rankingAdapter = new TribeRankingAdapter(fameInfo.list);
            recyclerView.setAdapter(rankingAdapter);
        }

        disposables.add(RxBus.Holder.instance.observe(FollowLabelEvent.class)
                .compose(NewsUtils::subscribeOnIo)
                .subscribe(event -> {
                    FollowLabelData followLabel = event.labelData;
                    // Events are ignored before the adapter exists or when they carry no label
                    // data.
                    if (rankingAdapter != null && fameInfo != null && followLabel != null) {
                        List<TribeRankInfo> rankInfos = fameInfo.list;

                        if (rankInfos != null) {
                            // Matches rows by id, updates only the first match and refreshes just
                            // that position.
                            for (int i = 0; i < rankInfos.size(); i++) {
                                TribeRankInfo rankInfo = rankInfos.get(i);

                                if (TextUtils.equals(followLabel.id, rankInfo.id)) {
                                    rankInfo.isFollowed = followLabel.isFollowed();
                                    rankingAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RxBus.disposeResource(disposables);
    }
}
