/*
 * Supplies section headers for tribe rows, taking the first element of each pair as the title and
 * showing it in a TextView inflated from post_tribe_group.
 */
package app.ui.group

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.dialog.section.listener.SectionProvider
import app.post.module.Layouts

class TribeGroupAdapter(private val items: ArrayList<Pair<String?, String?>>, private val context: Context) :
    SectionProvider {

    override fun sectionTitle(position: Int): String? {
        // When the list is empty this returns an empty string instead of indexing into it.
        return if (items.isEmpty()) {
            ""
        } else {
            items[position].first
        }
    }

    override fun sectionView(position: Int): View {
        return (LayoutInflater.from(context).inflate(Layouts.post_tribe_group, null, false) as TextView).apply {
            text = items[position].first
        }
    }

}
