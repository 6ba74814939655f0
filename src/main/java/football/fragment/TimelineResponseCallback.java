/*
 * Handles the reply to a match timeline request for a TimelineFragment and turns it into rows for
 * the fragment's adapter. It first checks that the call and screen are still live and ends the
 * refresh. It then either hands off to onFailure, or, for a match that has started, sorts the
 * events and pairs each minute's home and away events into rows. Those rows are wrapped in typed
 * TimelineBean entries, with status-dependent marker beans at the ends, and copied into the
 * adapter. It reads and writes the fragment's public fields directly, so it relies on Retrofit
 * delivering callbacks on the Android main thread.
 */
package football.fragment;

import android.view.View;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.football.data.Timeline;
import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineItemData;
import com.fentedex.news.football.data.TimelineModel;
import com.fentedex.news.football.fragment.TimelineFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import u.a.b.a0.emptystate.EmptyStateWithBack;

public class TimelineResponseCallback implements Callback<BaseResponse<TimelineModel>> {
    /**
     * The fragment whose views, adapter and bean list this callback updates.
     */
    public final TimelineFragment fragment;
    public TimelineResponseCallback(TimelineFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<BaseResponse<TimelineModel>> call, Response<BaseResponse<TimelineModel>> response) {
        // A cancelled call, or a fragment without a live activity, gets no UI changes at all, so
        // replies arriving after the screen closes do nothing.
        if (call.isCanceled() || fragment.isDetached() || fragment.mActivity == null || fragment.mActivity.isFinishing()) {
            return;
        }
        // The loading state and pull-to-refresh are ended before the body is checked, so they are
        // also ended on the paths that then go to onFailure.
        fragment.mStateController.showSuccess();
        fragment.refreshLayout.finishRefresh(true);

        // Only an HTTP success with a body whose bizCode is 10000 counts as data; anything else
        // goes to onFailure with a null throwable.
        if (response.isSuccessful() && response.body() != null && response.body().bizCode == 10000) {
            BaseResponse<TimelineModel> data = response.body();
            // A successful envelope with no payload is treated the same as a failed reply.
            if (data.data == null) {
                this.onFailure(call, null);
                return;
            }
            TimelineModel timeline = data.data;

            // The match status is kept in mExtraText. It later decides which marker beans wrap the
            // event rows.
            fragment.mExtraText = timeline.getMatchStatus();

            //未开赛，无比分，跳过
            if(fragment.mExtraText.equals("Fixture") || fragment.mExtraText.equals("Uncertain")){
                // The request is closed out without adding any rows, and the bottom image stays
                // hidden.
                TimelineFragment.onRequestFinished(fragment);
                fragment.mBottomImgLayout.setVisibility(View.GONE);
                return;
            }
            List<Timeline> timelineList  = timeline.getEvents();

            // With an empty event list this whole block is skipped and control falls to the finish
            // call near the end, which also hides the bottom image.
            if(timelineList.size() > 0){
                // Sorting uses Timeline's own ordering, so minutes are turned into rows in that
                // order.
                Collections.sort(timelineList);
                for(Timeline t : timelineList){
                    if(t != null){
                        // Each side's list goes through the fragment's filter first and its merge
                        // second; the rows below are sized from the lists that come out, not from
                        // the raw ones.
                        t.setHomeEvents(TimelineFragment.mergeSubstitutionEvents(fragment, TimelineFragment.filterDisplayableEvents(fragment, t.getHomeEvents())));
                        t.setAwayEvents(TimelineFragment.mergeSubstitutionEvents(fragment, TimelineFragment.filterDisplayableEvents(fragment, t.getAwayEvents())));

                        // one row per event pair, home and away side by side
                        ArrayList<Timeline.Events> homeEvents = t.getHomeEvents();
                        ArrayList<Timeline.Events> awayEvents = t.getAwayEvents();
                        // Rows pair the i-th home event with the i-th away event, all stamped with
                        // the same minute; 2 home events and 1 away event give 2 rows, the second
                        // holding only a home event.
                        int rowCount = Math.max(homeEvents.size(), awayEvents.size());
                        ArrayList<TimelineItemData> rows = new ArrayList<>();
                        for (int i = 0; i < rowCount; i++) {
                            TimelineItemData row = new TimelineItemData();
                            row.setMinute(t.getMinute());
                            rows.add(row);
                        }
                        for (int i = 0; i < homeEvents.size(); i++) {
                            TimelineItemData row = rows.get(i);
                            Timeline.Events event = homeEvents.get(i);
                            row.setHomeEventDesc(event.getEventDesc());
                            // a substitution holds both players in one string, separated by "000"
                            if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerIn")) {
                                // For PlayerIn the text before the first "000" becomes the player
                                // out and the text after it the player in; in "Smith000Jones" the
                                // marker is at index 5, giving out "Smith" and in "Jones" from
                                // index 8.
                                row.setHomePlayerOut(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                                row.setHomePlayerIn(event.getPerson().substring(event.getPerson().indexOf("000") + 3,
                                        event.getPerson().length()));
                            } else if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerOut")) {
                                // PlayerOut reverses the two halves: the part before the marker is
                                // the player in, the part after it the player out.
                                row.setHomePlayerIn(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                                row.setHomePlayerOut(event.getPerson().substring(event.getPerson().indexOf("000") + 3,
                                        event.getPerson().length()));
                            } else {
                                // Any other event, including one with a null description, keeps
                                // the whole person text as a single name.
                                row.setHomePlayerNormal(event.getPerson());
                            }
                        }
                        // The away side fills the same row objects by index, with the same
                        // splitting rules as the home side.
                        for (int i = 0; i < awayEvents.size(); i++) {
                            TimelineItemData row = rows.get(i);
                            Timeline.Events event = awayEvents.get(i);
                            row.setAwayEventDesc(event.getEventDesc());
                            if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerIn")) {
                                row.setAwayPlayerOut(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                                row.setAwayPlayerIn(event.getPerson().substring(event.getPerson().indexOf("000") + 3,
                                        event.getPerson().length()));
                            } else if (event.getEventDesc() != null && event.getEventDesc().equals("PlayerOut")) {
                                row.setAwayPlayerIn(event.getPerson().substring(0, event.getPerson().indexOf("000")));
                                row.setAwayPlayerOut(event.getPerson().substring(event.getPerson().indexOf("000") + 3,
                                        event.getPerson().length()));
                            } else {
                                row.setAwayPlayerNormal(event.getPerson());
                            }
                        }
                        // the first row of a minute shows the minute, the rest continue it
                        boolean first = true;
                        for (TimelineItemData row : rows) {
                            TimelineBean bean = new TimelineBean();
                            bean.data = row;
                            if (first) {
                                // Only the first row of the minute gets type 3 and later rows get
                                // type 5, so 2 rows yield beans of types 3 and 5.
                                bean.type = 3;
                                first = false;
                            } else {
                                bean.type = 5;
                            }
                            // Beans are appended to the fragment's shared list; nothing in this
                            // callback clears that list first.
                            fragment.mTimelineBeans.add(bean);
                        }
                    }
                }

                // For a match in progress a type 8 bean goes to the front and a type 0 bean to the
                // end of the list.
                if(fragment.mExtraText.equals("Playing")){
                    TimelineBean firstTimelineBean = new TimelineBean();
                    firstTimelineBean.data = 0;
                    firstTimelineBean.type  = 0;
                    fragment.mTimelineBeans.add(fragment.mTimelineBeans.size(),firstTimelineBean);

                    TimelineBean nextTimelineBean = new TimelineBean();
                    nextTimelineBean.data = 8;
                    nextTimelineBean.type  = 8;
                    fragment.mTimelineBeans.add(0,nextTimelineBean);

                }

                // For a finished match the front marker is type 2 and the end marker type 0; any
                // other status adds no markers.
                if(fragment.mExtraText.equals("Played")) {

                    TimelineBean firstTimelineBean = new TimelineBean();
                    firstTimelineBean.data = 2;
                    firstTimelineBean.type = 2;
                    fragment.mTimelineBeans.add(0, firstTimelineBean);

                    TimelineBean lastTimelineBean = new TimelineBean();
                    lastTimelineBean.data = 0;
                    lastTimelineBean.type = 0;
                    fragment.mTimelineBeans.add(fragment.mTimelineBeans.size(), lastTimelineBean);

                }

                // An empty list here means no rows and no markers were added, so the request is
                // finished without touching the adapter.
                if(fragment.mTimelineBeans.isEmpty()) {
                    TimelineFragment.onRequestFinished(fragment);
                    return;
                }
                if (fragment.mTimelineBeans != null) {
                    // The adapter's items are replaced wholesale by the bean list, and a full
                    // refresh follows.
                    fragment.mTimelineAdapter.items.clear();
                    fragment.mTimelineAdapter.items.addAll(fragment.mTimelineBeans);
                }
                fragment.mTimelineAdapter.notifyDataSetChanged();

                // Posting waits until the RecyclerView has laid out the new items, so its height
                // and scroll range reflect them.
                fragment.mRecyclerView.post(() -> {
                    // If all content fits in the visible height, the bottom image is shown under
                    // it; otherwise the image is hidden, a type 7 bean is appended and the adapter
                    // is reloaded once more.
                    if(fragment.mRecyclerView.getHeight() >= fragment.mRecyclerView.computeVerticalScrollRange()){
                        fragment.mBottomImgLayout.setVisibility(View.VISIBLE);
                    }else{
                        fragment.mBottomImgLayout.setVisibility(View.GONE);

                        TimelineBean lastTimelineBean = new TimelineBean();
                        lastTimelineBean.data = 7;
                        lastTimelineBean.type = 7;
                        fragment.mTimelineBeans.add(fragment.mTimelineBeans.size(),lastTimelineBean);
                        if (fragment.mTimelineBeans != null) {
                            fragment.mTimelineAdapter.items.clear();
                            fragment.mTimelineAdapter.items.addAll(fragment.mTimelineBeans);
                        }
                        fragment.mTimelineAdapter.notifyDataSetChanged();
                    }
                });
                return;
            }


            // Reached only when the event list is empty.
            TimelineFragment.onRequestFinished(fragment);
            fragment.mBottomImgLayout.setVisibility(View.GONE);
        }else{
            this.onFailure(call,null);
        }
    }

    @Override
    public void onFailure(Call<BaseResponse<TimelineModel>> call, Throwable t) {
        // Same lifecycle guard as onResponse, so a failure after the screen closes is ignored; the
        // throwable, which is null when called from onResponse, is not read.
        if (fragment.mActivity == null || fragment.isDetached() || fragment.mActivity.isFinishing() || call.isCanceled()) {
            return;
        }
        // The state layout switches to the EmptyStateWithBack page, chosen by class.
        fragment.mStateController.stateLayout.showState(EmptyStateWithBack.class);
        fragment.mBottomImgLayout.setVisibility(View.GONE);
    }
}
