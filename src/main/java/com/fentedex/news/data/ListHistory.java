/*
 * Defines a Room row for one browsing-history entry, keyed by historyId, that embeds an article, a
 * video and an audio item under the art_, vid_ and audio_ column prefixes, together with a read
 * time and a type code.
 */
package com.fentedex.news.data;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * 浏览历史数据
 */

@Entity
public class ListHistory {

    /**
     * Kept out of the table, so selection state exists only in memory.
     */
    @Ignore
    public boolean checked;

    /**
     * The article's own embedded publisher nests inside this prefix, so its columns carry both
     * prefixes.
     */
    @Embedded(prefix = "art_")
    public ListArticle article;

    @Embedded(prefix = "vid_")
    public ListVideo video;

    @Embedded(prefix = "audio_")
    public AudioVO audioVO;

    public long readTime;
    public int type;
    /**
     * Must be set before insert because Room treats it as a non-null key.
     */
    @NonNull
    @PrimaryKey
    public String historyId;

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getHistoryId() {
        return historyId;
    }

    public void setHistoryId(@NonNull String newsHistoryId) {
        this.historyId = newsHistoryId;
    }

    public ListArticle getArticle() {
        return article;
    }

    public void setArticle(ListArticle article) {
        this.article = article;
    }

    public ListVideo getVideo() {
        return video;
    }

    public void setVideo(ListVideo video) {
        this.video = video;
    }

    public AudioVO getAudioVO() {
        return audioVO;
    }

    public void setAudioVO(AudioVO audioVO) {
        this.audioVO = audioVO;
    }

    public long getReadTime() {
        return readTime;
    }
}
