/*
 * Carries the generic type List<FollowLabelData> to Gson, which type erasure would otherwise lose.
 */
package com.news.publication.ui;

import com.fentedex.common.data.FollowLabelData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HashtagTypeToken extends TypeToken<List<FollowLabelData>> {
}
