/*
 * Maps each position to the first string of its pair and uses that string as the section title and
 * as the text of a TextView inflated from post_user_group.
 */
package app.ui.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dialog.section.listener.SectionProvider
import app.post.module.Layouts

class UserGroupAdapter(private val items: List<Pair<String, String>>, private val context: Context) : SectionProvider {
    override fun sectionTitle(position: Int): String? {
        return items[position].first
    }

    override fun sectionView(position: Int): View? {
        return (LayoutInflater.from(context).inflate(Layouts.post_user_group, null, false) as TextView).apply {
            text = items[position].first
        }
    }
}
