/*
 * A click listener that does nothing. It drops the TeamHolder passed to its constructor and
 * ignores every click.
 */
package football.listeners;

import android.view.View;

import com.fentedex.news.football.adapter.CupStandingsAdapter;

public class CupStandingsClickListener implements View.OnClickListener {
    /**
     * 初始化
     * @param teamHolder TeamHolder
     */
    public CupStandingsClickListener(CupStandingsAdapter.TeamHolder teamHolder) {
    }

    @Override
    public void onClick(View v) {
        // 点击无操作
    }
}
