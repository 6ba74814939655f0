package app.team.group

import android.view.View
import android.widget.TextView
import app.dialog.section.listener.SectionProvider
import com.fentedex.news.data.Competition
import com.fentedex.news.football.activity.SelectTeamActivity
import com.transsnet.news.more.ngblog.R

/**
 * Supplies the competition name of each team as a section title and section view.
 */
class TeamGroupAdapter(val activity: SelectTeamActivity, val dataList: ArrayList<Competition.Team>) :
        SectionProvider {
    /**
     * Positions at or past dataList.size yield null; each element must be a Competition.Team or
     * the cast throws.
     */
    override fun sectionTitle(position: Int): String? {
        if (dataList.size > position) {
            return (dataList[position] as Competition.Team).competitionName
        }
        return null
    }

    /**
     * Same bounds and type rule as sectionTitle.
     */
    override fun sectionView(position: Int): View? {
        if (dataList.size > position) {
            return (activity.layoutInflater.inflate(R.layout.item_team_group, null, false) as TextView).apply {
                text = (dataList[position] as Competition.Team).competitionName
            }
        }
        return null
    }

}
