/*
 * Handles a click on a competition tab. Only a tab that is not already selected notifies
 * onSelectListener with its position and tab, then becomes selected and redraws the adapter.
 */
package football.listeners;

import android.view.View;

import com.fentedex.news.football.adapter.CompetitionTabAdapter;

/**
 * file description：
 * 点击TAB
 */
public final  class TabClickListener implements View.OnClickListener {
    /**
     * OnClickListener 监听
     * @param view View
     */
    @Override
    public final void onClick(View view) {
        // A repeat click on the selected tab does nothing.
        if (this.holder.adapter.selectedPosition != this.position) {
            // The callback fires before selectedPosition changes, so during it the adapter still
            // holds the old selection.
            this.holder.adapter.onSelectListener.onSelect(this.position, this.holder.adapter.tabs.get(this.position));
            //刷新tab指示器
            this.holder.adapter.selectedPosition = this.position;
            this.holder.adapter.notifyDataSetChanged();
        }
    }

    public final CompetitionTabAdapter.MyViewHolder holder;

    public final int position;

    public TabClickListener(CompetitionTabAdapter.MyViewHolder holder,
                     int position) {
        this.holder = holder;
        this.position = position;
    }

}
