package com.fentedex.news.data;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores the list fields of history rows as JSON text; null stays null both ways.
 */
public class ListConverters {
    private static final Gson gson = new Gson();

    @TypeConverter
    public static String microblogVOSToString(List<MicroBlog> microblogVOS) {
        return microblogVOS == null ? null : gson.toJson(microblogVOS);
    }

    @TypeConverter
    public static List<MicroBlog> stringToMicroblogVOS(String value) {
        if (value == null) {
            return null;
        }
        Type type = new TypeToken<List<MicroBlog>>() {}.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String imgUrlsToString(List<String> imgUrls) {
        return imgUrls == null ? null : gson.toJson(imgUrls);
    }

    @TypeConverter
    public static List<String> stringToImgUrls(String value) {
        if (value == null) {
            return null;
        }
        Type type = new TypeToken<List<String>>() {}.getType();
        return gson.fromJson(value, type);
    }

    @TypeConverter
    public static String hashTagToString(List<HashTag> hashTag) {
        return hashTag == null ? null : gson.toJson(hashTag);
    }

    @TypeConverter
    public static List<HashTag> stringToHashTag(String value) {
        if (value == null) {
            return null;
        }
        Type type = new TypeToken<List<HashTag>>() {}.getType();
        return gson.fromJson(value, type);
    }
}
