/*
 * Builds section headers for a list of users that are each paired with a group label. Only entries
 * whose label equals the post_group_following string get a header, and the header is the
 * nickname's first letter in upper case.
 */
package app.ui.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dialog.section.listener.SectionProvider
import app.post.module.Layouts
import app.res.drawable.Strings
import com.news.publication.data.UserSearch
import com.news.publication.ui.SelectUserActivity

class FollowingUserGroupAdapter(
    private val activity: SelectUserActivity,
    private val users: List<Pair<String, UserSearch>>,
    private val context: Context
) : SectionProvider {
    override fun sectionTitle(position: Int): String? {
        if (users[position].first == activity.getString(Strings.post_group_following)) {
            // A nickname of "anna" gives the title "A"; entries under any other label return null
            // and get no header.
            return users[position].second.nickname[0].uppercaseChar().toString()
        }
        return null
    }

    override fun sectionView(position: Int): View? {
        if (users[position].first == activity.getString(Strings.post_group_following)) {
            // The view is inflated with no parent and is not attached, and its text is the same
            // letter that sectionTitle returns for that position.
            return (LayoutInflater.from(context).inflate(Layouts.post_user_group2, null, false) as TextView).apply {
                text = users[position].second.nickname[0].uppercaseChar().toString()
            }
        }
        return null
    }
}
