/*
 * Handles the back and clear buttons of SearchActivity. Mode 0 finishes with the exit transition,
 * and mode 1 empties the edit box, which runs the activity's text watcher with empty text.
 */
package com.fentedex.news.search.ui

import android.view.View
import android.widget.EditText

import androidx.core.app.ActivityCompat

import app.resource.id.ResourceIds

// mode 0: back button, mode 1: clear the search text
class SearchClickListener(private val mode: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                ActivityCompat.finishAfterTransition(target as SearchActivity)
            }
            1 -> {
                (target as SearchActivity).findViewById<EditText>(ResourceIds.et_search).text.clear()
            }
            else -> throw NullPointerException()
        }
    }
}
