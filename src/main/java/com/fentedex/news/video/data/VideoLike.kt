/*
 * Event that carries one ListVideo as a BaseEvent.
 */
package com.fentedex.news.video.data

import com.fentedex.news.data.ListVideo

import event.BaseEvent

data class VideoLike(var video: ListVideo) : BaseEvent()
