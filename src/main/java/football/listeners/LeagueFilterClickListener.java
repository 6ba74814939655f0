/*
 * Binds a league filter row to its position. A click records that position as the adapter's
 * selection, reports it to the adapter's filterListener, then redraws every row.
 */
package football.listeners;

import android.view.View;

import com.fentedex.news.football.adapter.LeagueFilterViewAdapter;

public class LeagueFilterClickListener implements View.OnClickListener {
    
    public final int position;
    public final LeagueFilterViewAdapter adapter;
    
    /**
     * LeagueFilterViewAdapter
     * @param adapter LeagueFilterViewAdapter
     * @param position 位置
     */
    public LeagueFilterClickListener(LeagueFilterViewAdapter adapter, int position) {
        this.position = position;
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        // The selection is written before the callback, so the listener sees the new
        // selectedPosition. Clicking the row that is already selected still fires the callback.
        adapter.selectedPosition = position;
        //选中联赛
        adapter.filterListener.onItemSelected(adapter.selectedPosition);
        adapter.notifyDataSetChanged();
    }
}
