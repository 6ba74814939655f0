// Stand-in for the LikeButton library's listener (com.like, jd-alexander LikeButton), not served by the
// registry.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
