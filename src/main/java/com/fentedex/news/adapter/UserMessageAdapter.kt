/*
 * Fills a list of user notifications, which can begin with a login prompt. getItemViewType chooses
 * the login layout only when the first message has type -1; every other row uses the message
 * layout. That layout's holder clears its views and then refills up to four text lines, an icon
 * and a thumbnail from message.detail.info. A row tap reads the bound Message back from the item
 * view's tag and either opens its directUrl at once or first asks for confirmation in a dialog;
 * both routes log the click through trackClick.
 */
package com.fentedex.news.adapter

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import app.account.AccountHelper
import app.identity.NewsUtils
import app.report.Report
import app.util.ImageUtil
import app.offline.select.AppUtils
import app.util2.TimeUtils
import com.fentedex.news.data.Message
import com.fentedex.news.data.MessageInfo
import com.fentedex.news.widget.CircleImageView
import com.netease.tech.uibus.UIBusService
import com.transsnet.news.more.ngblog.R

class UserMessageAdapter(
    activity: Activity,
    dataList: List<Message>
) : RecyclerView.Adapter<UserMessageAdapter.ViewHolder>() {

    /**
     * Read on every count and bind, and positions index straight into it, so a change to it is
     * only shown after the rows are rebound.
     */
    var messages: List<Message> = dataList
    var activity: Activity = activity

    companion object {
        /**
         * Any other view type, including the -1 that getItemViewType returns, gets the message
         * layout.
         */
        private const val TYPE_LOGIN_BTN = 0
    }

    // A first item of type -1 prompts the user to log in.
    override fun getItemViewType(position: Int): Int {
        // Only position 0 can become the login prompt; a type -1 message at any other position is
        // bound as a normal message.
        return if (position == 0 && messages[position].type == -1) TYPE_LOGIN_BTN else -1
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == TYPE_LOGIN_BTN) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_message_log_in, parent, false)
            return LoginPromptHolder(view)
        }
        val view = LayoutInflater.from(activity).inflate(R.layout.item_user_message, parent, false)
        return UserMessageItemHolder(view)
    }

    inner class LoginPromptHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(position: Int) {
            val loginButton = itemView.findViewById<View>(R.id.join_in_btn)
            // The lookup is null-checked, so a login layout without join_in_btn gets no listener;
            // a tap starts the login flow with the "refer_message" source.
            loginButton?.setOnClickListener { _ ->
                AccountHelper.getInstance().requireLoginWithSource(activity, null, "refer_message")
            }
        }
    }

    abstract inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Only the position is passed, and each holder reads what it needs from messages itself.
         */
        abstract fun bind(position: Int)
    }

    inner class UserMessageItemHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * These views are looked up once per holder and reused across binds, so bind must reset
         * each of them.
         */
        val avatar: CircleImageView = itemView.findViewById(R.id.user_avatar)
        val avatarContainer: FrameLayout = itemView.findViewById(R.id.user_avatar_container)
        val userName: TextView = itemView.findViewById(R.id.user_name)
        val updateTime: TextView = itemView.findViewById(R.id.user_update_time)
        val secondLine: TextView = itemView.findViewById(R.id.user_second_line)
        val secondLineAvatar: ImageView = itemView.findViewById(R.id.user_second_line_avatar)
        val rightArrow: ImageView = itemView.findViewById(R.id.right_arrow)
        val thirdLine: TextView = itemView.findViewById(R.id.user_third_line)
        val fourthLine: TextView = itemView.findViewById(R.id.user_fourth_line)
        val fourthLineContainer: View = itemView.findViewById(R.id.user_fourth_line_container)
        val fourthLineAvatar: CircleImageView = itemView.findViewById(R.id.user_fourth_line_img)

        init {
            // One listener is set per holder when it is created; it takes the message from the tag
            // that bind stores, so it always acts on the row's current message.
            itemView.setOnClickListener { view ->
                val message = view.tag as Message
                // The dialog is skipped only when both popupTitle and popupContent are empty. If
                // either is set, the URL opens only after the popupRight button, and popupLeft
                // just closes the dialog.
                if (TextUtils.isEmpty(message.detail.info.popupTitle) && TextUtils.isEmpty(message.detail.info.popupContent)) {
                    val service = NewsUtils.getService(UIBusService::class.java)
                    // If the service is null nothing opens, but the click is still tracked.
                    service?.openUri(message.detail.info.directUrl, null)
                    trackClick(message)
                } else {
                    AlertDialog.Builder(activity)
                        .setCancelable(true)
                        .setTitle(message.detail.info.popupTitle)
                        .setMessage(message.detail.info.popupContent)
                        .setPositiveButton(message.detail.info.popupRight) { _, _ ->
                            val service = NewsUtils.getService(UIBusService::class.java)
                            service?.openUri(message.detail.info.directUrl, null)
                            // In the dialog route, tracking happens only on confirm; cancelling or
                            // the left button records nothing.
                            trackClick(message)
                        }
                        .setNegativeButton(message.detail.info.popupLeft, null)
                        .show()
                }
            }
        }

        override fun bind(position: Int) {
            val message = messages[position]
            val info = message.detail.info

            // Arabic locales force right-to-left on all five text views. Other locales reset them
            // to inherit, so a recycled row does not keep RTL.
            if (AppUtils.isArabicLocale()) {
                userName.textDirection = View.TEXT_DIRECTION_RTL
                secondLine.textDirection = View.TEXT_DIRECTION_RTL
                thirdLine.textDirection = View.TEXT_DIRECTION_RTL
                fourthLine.textDirection = View.TEXT_DIRECTION_RTL
                updateTime.textDirection = View.TEXT_DIRECTION_RTL
            } else {
                userName.textDirection = View.TEXT_DIRECTION_INHERIT
                secondLine.textDirection = View.TEXT_DIRECTION_INHERIT
                thirdLine.textDirection = View.TEXT_DIRECTION_INHERIT
                fourthLine.textDirection = View.TEXT_DIRECTION_INHERIT
                updateTime.textDirection = View.TEXT_DIRECTION_INHERIT
            }

            // Holders are recycled, so every optional view is hidden and cleared first; the steps
            // below turn back on only what this message has.
            rightArrow.visibility = View.GONE
            userName.text = null
            secondLine.visibility = View.GONE
            secondLine.text = null
            secondLineAvatar.setImageResource(0)
            secondLineAvatar.visibility = View.GONE
            thirdLine.visibility = View.GONE
            thirdLine.text = null
            fourthLine.text = null
            fourthLineAvatar.visibility = View.GONE
            fourthLineContainer.visibility = View.GONE

            // The click listener set in init reads this tag.
            itemView.tag = message
            userName.text = info.name

            // An empty avatar URL shows the default avatar drawable, which is also the placeholder
            // and error image when loading.
            if (!TextUtils.isEmpty(info.avatar)) {
                ImageUtil.loadImage(activity, info.avatar, avatar, R.drawable.avatar, R.drawable.avatar)
            } else {
                avatar.setImageResource(R.drawable.avatar)
            }

            // The avatar opens avatarRedirectUrl with refer=messages_page. Without one the
            // listener is removed, so a recycled row does not keep an earlier message's target.
            if (!TextUtils.isEmpty(info.avatarRedirectUrl)) {
                val bundle = Bundle()
                bundle.putString("refer", "messages_page")
                avatarContainer.setOnClickListener(AvatarClickListener(info, bundle))
            } else {
                avatarContainer.setOnClickListener(null)
            }

            // The arrow appears only when the row has a directUrl to open.
            if (!TextUtils.isEmpty(info.directUrl)) {
                rightArrow.visibility = View.VISIBLE
            }

            updateTime.text = TimeUtils.formatTimeAgo(info.displayTime)

            // The second line needs a non-empty inter, and the icon beside it depends on type: for
            // example, type 4 shows icon_like. Types not listed show the text with no icon,
            // because the image was cleared and hidden above.
            if (!TextUtils.isEmpty(message.detail.info.inter)) {
                when (message.type) {
                    1 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_reply)
                    }
                    4 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_like)
                    }
                    7 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_follow)
                    }
                    8 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_listening)
                    }
                    9 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_repost)
                    }
                    10 -> {
                        secondLineAvatar.visibility = View.VISIBLE
                        secondLineAvatar.setImageResource(R.drawable.icon_mention)
                    }
                }
                secondLine.visibility = View.VISIBLE
                secondLine.text = message.detail.info.inter
            }

            // Type 5 with a non-empty ctt shows ctt as the third line and skips reply and the
            // fourth line. Type 5 with an empty ctt, and every other type, goes to the else
            // branch, which can show reply on line three and ctt with a thumbnail on line four.
            if (message.type == 5 && !TextUtils.isEmpty(message.detail.info.ctt)) {
                thirdLine.visibility = View.VISIBLE
                thirdLine.text = message.detail.info.ctt
            } else {
                if (!TextUtils.isEmpty(message.detail.info.reply)) {
                    thirdLine.visibility = View.VISIBLE
                    thirdLine.text = message.detail.info.reply
                }

                if (!TextUtils.isEmpty(message.detail.info.ctt)) {
                    fourthLineContainer.visibility = View.VISIBLE
                    // The trim drops leading and trailing characters at or below a space, which
                    // includes newlines, tabs and other control characters.
                    fourthLine.text = message.detail.info.ctt.trim { it <= ' ' }

                    var imageUrl: String? = null
                    // Only the first URL becomes the thumbnail; a null or empty list leaves
                    // imageUrl null, so the thumbnail stays hidden.
                    if (message.detail.info.url != null && message.detail.info.url.size > 0) {
                        imageUrl = message.detail.info.url[0]
                    }

                    if (!TextUtils.isEmpty(imageUrl)) {
                        fourthLineAvatar.visibility = View.VISIBLE
                        // ic_post_link serves as both the placeholder and the error image.
                        ImageUtil.loadViewImage(fourthLineAvatar, imageUrl, null, R.drawable.ic_post_link, R.drawable.ic_post_link)
                    }
                }
            }
        }

        /**
         * Holds the info and bundle from the bind that created it; each rebind installs a fresh
         * listener for the new message.
         */
        private inner class AvatarClickListener(
            private val info: MessageInfo,
            private val bundle: Bundle
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                // If the service is missing, the tap does nothing.
                val service = NewsUtils.getService(UIBusService::class.java)
                service?.openUri(info.avatarRedirectUrl, bundle)
            }
        }

        /**
         * Builds the click report from the message: its type as channelId, contentId as itemId and
         * directUrl as actionParam, with fixed action and refer values.
         */
        private fun trackClick(message: Message) {
            val reportBuilder = Report.Builder()
            reportBuilder.channelId = message.type.toString()
            reportBuilder.itemId = message.detail.contentId
            reportBuilder.actionParam = message.detail.info.directUrl
            reportBuilder.action = "10"
            reportBuilder.refer = "messages_page"
            NewsUtils.reportNewsEvent(reportBuilder.build())
        }
    }
}
