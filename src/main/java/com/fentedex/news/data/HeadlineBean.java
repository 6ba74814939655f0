/*
 * Feed item holding a list of headline articles with a display style and a count. getType echoes
 * showStyle when it is -13 or -11 and returns -100000 for any other value.
 */
package com.fentedex.news.data;

import java.util.List;

public class HeadlineBean extends BaseData {

    public List<ListArticle> headlines;

    public int showStyle;
    /**
     * headlinesCount starts at 0 and is never derived from the list's size here.
     */
    public int headlinesCount = 0;

    @Override
    public int getType() {
        // Example: showStyle 0 falls through both checks and yields -100000.
        if (showStyle == -13) {
            return -13;
        }else if (showStyle == -11) {
            return -11;
        }else {
            return -100000;
        }
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || HeadlineBean.class != obj.getClass()) return false;

        // headlines may be unset; equals and hashCode both treat a null list as a valid value.
        HeadlineBean that = (HeadlineBean) obj;
        return showStyle == that.showStyle &&
                headlinesCount == that.headlinesCount &&
                (headlines == null ? that.headlines == null : headlines.equals(that.headlines));
    }

    @Override
    public int hashCode() {
        // A null list adds 0, matching equals treating two null lists as equal.
        int result = headlines == null ? 0 : headlines.hashCode();
        result = 31 * result + showStyle;
        result = 31 * result + headlinesCount;
        return result;
    }
}
