/*
 * Activity for posting a link: an EditText holds the URL, prefilled from the "LINK" intent extra,
 * and two image buttons either paste a link from the clipboard or clear the field. Non-blank field
 * text switches the post type from "1" to "4" and counts as input alongside the base class's
 * check.
 */
package com.news.publication.ui

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import app.post.module.LayoutIds
import app.res.drawable.ViewIds
import java.util.regex.Pattern

class PostLinkActivity : BasePostActivity() {
    /**
     * Requires 2–256 allowed characters, a dot, then 2–4 lowercase letters at a word boundary,
     * with an optional path after that.
     */
    val linkPattern: Pattern = Pattern.compile("[-a-zA-Z0-9@:%_+.~#?&//=]{2,256}\\.[a-z]{2,4}\\b([-a-zA-Z0-9@:%_+.~#?&//=]*)?")

    fun hasLinkText(): Boolean {
        val et = findViewById<EditText>(ViewIds.et_link)
        // Null or whitespace-only text counts as no link.
        return (et.text?.toString()?.trim() ?: "").isNotEmpty()
    }

    override fun hasInputText(): Boolean = hasLinkText() || super.hasInputText()

    override fun getPostType(): String = when {
        // For example, "  " trims to empty and gives "1".
        hasLinkText() -> "4"
        else -> "1"
    }

    override fun getLinkUrl(): String {
        val et = findViewById<EditText>(ViewIds.et_link)
        // The text is returned untrimmed, unlike the check in hasLinkText.
        return et.text.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.post_activity_post_link)
        // This runs after setContentView, so the field exists; with no extra, the field stays
        // empty.
        intent.getStringExtra("LINK")?.let {
            findViewById<EditText>(ViewIds.et_link).setText(it)
        }
    }

    override fun setupContent() {
        findViewById<EditText>(ViewIds.et_link).addTextChangedListener(this)
        findViewById<ImageView>(ViewIds.paste).setOnClickListener(ClickAction(0, this))
        findViewById<ImageView>(ViewIds.clear).setOnClickListener(ClickAction(1, this))
    }

    // Action 0 pastes a link from the clipboard, action 1 clears the link field.
    class ClickAction(private val action: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (action) {
                0 -> {
                    val activity = target as PostLinkActivity
                    val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val primaryClip = clipboard.primaryClip
                    if (primaryClip != null && primaryClip.itemCount > 0) {
                        // Clip text that is null ends the click with no change; otherwise the text
                        // is trimmed before matching.
                        val text = primaryClip.getItemAt(0).text?.trim() ?: return
                        // matches() needs the whole text to fit, so clipboard text like "hello"
                        // has no dot suffix and is silently ignored.
                        if (activity.linkPattern.matcher(text).matches())
                            activity.findViewById<EditText>(ViewIds.et_link).setText(text.toString())
                    }
                }
                1 -> {
                    (target as PostLinkActivity).findViewById<EditText>(ViewIds.et_link).setText("")
                }
            }
        }
    }
}
