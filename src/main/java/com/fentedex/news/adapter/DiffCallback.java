/*
 * Compares an old and a new feed list for DiffUtil so that a RecyclerView can apply item changes
 * instead of reloading everything, and null lists count as empty. Item identity is decided first
 * by type. For matching type -9 articles that carry a football match, it is decided by match id.
 * Otherwise it is decided by getId, or by equals when both items are CardData. Content equality
 * checks ListArticle items field by field, and checks other items with fixed rules per type or
 * with equals.
 */
package com.fentedex.news.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.fentedex.news.data.BaseData;
import com.fentedex.news.data.ListArticle;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.feed.item.CardData;

public class DiffCallback extends DiffUtil.Callback {
    /**
     * The default lists are replaced by the constructor arguments, which may be null; the size
     * methods treat null as an empty list.
     */
    public List<BaseData> newList = new ArrayList<>();
    public List<BaseData> oldList = new ArrayList<>();

    public DiffCallback(List<BaseData> oldList, List<BaseData> newList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        BaseData oldItem = oldList.get(oldItemPosition);
        BaseData newItem = newList.get(newItemPosition);
        if (oldItem.getType() != newItem.getType()) {
            return false;
        }
        // Type -2 items never match, so DiffUtil treats each one as removed and inserted again on
        // every diff.
        if (oldItem.getType() == -2) {
            return false;
        }
        // A type -9 article whose old version has a football match is identified only by match id,
        // and is a different item if the new version lacks a match. If the old version has no
        // match, the id check below applies.
        if (oldItem.getType() == -9 &&
                newItem.getType() == -9 &&
                oldItem instanceof ListArticle && newItem instanceof ListArticle){
            ListArticle oldArticle = (ListArticle) oldItem;
            ListArticle newArticle = (ListArticle) newItem;
            if (oldArticle.footballMatch != null){
                return newArticle.footballMatch != null
                        && TextUtils.equals(oldArticle.footballMatch.getMatchId(), newArticle.footballMatch.getMatchId());
            }
        }
        // Unless both items are CardData, identity comes from getId, which must not return null
        // for the old item.
        if (!(oldItem instanceof CardData) || !(newItem instanceof CardData)) {
            return oldItem.getId().equals(newItem.getId());
        }
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BaseData oldItem = oldList.get(oldItemPosition);
        BaseData newItem = newList.get(newItemPosition);
        // Articles are checked before the type rules, so the switch below never applies to a pair
        // of ListArticle items.
        if (oldItem instanceof ListArticle && newItem instanceof ListArticle) {
            return isSameArticle((ListArticle) oldItem, (ListArticle) newItem);
        }
        // Types -3, -2 and -1 always count as unchanged and so are never rebound for content,
        // while type 5 always counts as changed and is rebound on every diff.
        switch (oldItem.getType()) {
            case -3:
            case -2:
            case -1:
                return true;
            case 5:
                return false;
        }
        return oldItem.equals(newItem);
    }

    /**
     * The class check means an instance of a ListArticle subclass counts as unchanged only when it
     * is the same object as the new item. Any differing field in the list, such as commentNum
     * going from 3 to 4, marks the row changed.
     */
    private boolean isSameArticle(ListArticle oldItem, ListArticle newItem) {
        return oldItem == newItem || newItem != null
                && oldItem.getClass() == ListArticle.class
                && Objects.equals(oldItem.id, newItem.id)
                && Objects.equals(oldItem.title, newItem.title)
                && oldItem.showStyle == newItem.showStyle
                && oldItem.subStyle == newItem.subStyle
                && oldItem.sourceType == newItem.sourceType
                && oldItem.postTime == newItem.postTime
                && oldItem.commentNum == newItem.commentNum
                && oldItem.isClicked == newItem.isClicked
                && oldItem.shareNum == newItem.shareNum
                && oldItem.repostNum == newItem.repostNum
                && Objects.equals(oldItem.like, newItem.like)
                && Objects.equals(oldItem.publisher, newItem.publisher)
                && Objects.equals(oldItem.releaseTime, newItem.releaseTime)
                && Objects.equals(oldItem.microblogVOS, newItem.microblogVOS)
                && Objects.equals(oldItem.originContent, newItem.originContent)
                && oldItem.showTribeTip == newItem.showTribeTip
                && Objects.equals(oldItem.tribeVOS, newItem.tribeVOS)
                && Objects.equals(oldItem.videos, newItem.videos)
                && Objects.equals(oldItem.follows, newItem.follows)
                && oldItem.isTop == newItem.isTop
                && oldItem.isFeatured == newItem.isFeatured
                && Objects.equals(oldItem.tribeInfo, newItem.tribeInfo)
                && Objects.equals(oldItem.footballMatch, newItem.footballMatch);
    }

}
