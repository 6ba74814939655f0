package app.res.drawable.mention;

import java.util.regex.Pattern;

/**
 * A kind of mention the editor highlights ("#" hashtags, "@" users, picked tags): its header,
 * its text and the pattern that finds it in the editor text. The pattern is compiled on the
 * device and never serialized with the item.
 */
public abstract class MentionType {
    public transient Pattern pattern;

    public abstract String getId();

    public abstract String getText();

    public abstract String getFollowType();

    public abstract String getBizType();

    public abstract String getTagHeader();

    public abstract int getTextColor();
}
