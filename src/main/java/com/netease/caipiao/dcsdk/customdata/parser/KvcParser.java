/*
 * Turns a path expression such as a.b[2].c into a list of Node objects, one per dot-separated
 * segment. A bracket suffix becomes an Index that holds either a number or, recursively, a nested
 * node list. parse uses getBracketInfo and replace to mark the dots inside each bracket pair with
 * '-', so splitting on '.' cuts only top-level segments. The recursive call on the bracket text
 * then turns those '-' back into dots.
 */
package com.netease.caipiao.dcsdk.customdata.parser;

import android.text.TextUtils;

import com.netease.caipiao.dcsdk.customdata.type.json.Index;
import com.netease.caipiao.dcsdk.customdata.type.json.Node;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Pattern;

/**
 * kvc表达式解析类
 *
 */
public class KvcParser {
    public static final char CHAR_LEFT_SQUARE_BRACKET = '[';
    public static final char CHAR_RIGHT_SQUARE_BRACKET = ']';
    public static final char CHAR_DOT = '.';
    /**
     * Marks a dot that sits inside brackets; because parse first maps every incoming '-' to '.', a
     * literal '-' cannot survive in a name.
     */
    public static final char CHAR_DOT_REPLACEMENT = '-';
    public static final String STRING_DOT_REPLACEMENT = "-";


    /**
     * 解析kvc表达式
     * @param source
     * @return
     */
    public static List<Node> parse(String source) {
        // Null or empty input returns null.
        if (!TextUtils.isEmpty(source)) {
            String s = source.replace(CHAR_DOT_REPLACEMENT, CHAR_DOT);
            List<BracketInfo> brackets = getBracketInfo(s);
            if (brackets != null && brackets.size() > 0) {
                for (BracketInfo info : brackets) {
                    // Each span runs from the '[' up to, but not including, the ']'; for example
                    // a.b[c.d].e becomes a.b[c-d].e.
                    s = replace(s, info.getStart(), info.getEnd(), CHAR_DOT, CHAR_DOT_REPLACEMENT);
                }
            }

            // Pattern.quote is needed because split takes a regex in which a bare '.' matches any
            // character; split also drops trailing empty parts, so a.b. yields two segments.
            String[] paths = s.split(Pattern.quote(CHAR_DOT + ""));
            if (paths != null && paths.length > 0) {
                List<Node> ret = new ArrayList<Node>();
                for (String path : paths) {
                    Node node = new Node();
                    // An empty segment, as between the dots of a..b, still adds a Node with no
                    // name and no index.
                    if (!TextUtils.isEmpty(path)) {
                        int index = path.indexOf(CHAR_LEFT_SQUARE_BRACKET);
                        if (index != -1) {
                            String name = path.substring(0, index);
                            // Expects the segment to end with ']' and drops its last character, so
                            // b[12] gives name b and index text 12.
                            String indexString = path.substring(index + 1, path.length() - 1);
                            node.setName(name);
                            Index indexNode = new Index();
                            // A '-' means the bracket held a dotted path, such as b[c-d], which is
                            // parsed into the nodes c and d rather than read as a number.
                            if (path.contains(STRING_DOT_REPLACEMENT)) {
                                indexNode.setNodes(parse(indexString));
                            } else {
                                try {
                                    indexNode.setIndex(Integer.parseInt(indexString));
                                } catch (NumberFormatException e) {
                                    // Non-numeric content such as b[key] becomes a one-node nested
                                    // path.
                                    indexNode.setNodes(parse(indexString));
                                }
                            }
                            node.setIndex(indexNode);
                        } else {
                            node.setName(path);
                        }
                    }
                    ret.add(node);
                }
                return ret;
            }
        }
        return null;
    }


    /**
     * 替換字符串中的子串
     *
     * @param source
     * @param begin
     * @param end
     * @param before
     * @param after
     * @return
     */
    public static String replace(String source, int begin, int end, char before, char after) {
        // Characters in [begin, end) are swapped. end must be below the length, so the last
        // character is never touched, and any out-of-range argument returns the source unchanged.
        if (!TextUtils.isEmpty(source) && begin >= 0 && end > begin && end < source.length()) {
            StringBuilder sb = new StringBuilder();
            sb.append(source.substring(0, begin));
            for (int i = begin; i < end; i++) {
                if (source.charAt(i) == before) {
                    sb.append(after);
                } else {
                    sb.append(source.charAt(i));
                }
            }
            sb.append(source.substring(end));
            return sb.toString();
        }
        return source;
    }

    /**
     * 获取中括号在字符串中的位置和逻辑顺序
     *
     * @param source
     * @return
     */
    public static List<BracketInfo> getBracketInfo(String source) {
        if (!TextUtils.isEmpty(source)) {
            Stack<BracketInfo> brackets = new Stack<BracketInfo>();
            List<BracketInfo> ret = new ArrayList<BracketInfo>();
            for (int i = 0; i < source.length(); i++) {
                char c = source.charAt(i);
                if (c == CHAR_LEFT_SQUARE_BRACKET) {
                    BracketInfo bracketInfo = new BracketInfo();
                    bracketInfo.setStart(i);
                    brackets.push(bracketInfo);
                } else if (c == CHAR_RIGHT_SQUARE_BRACKET) {
                    // Pairs each ']' with the latest open '['. A ']' with no open '[' makes pop
                    // throw EmptyStackException, and a '[' that is never closed is left out of the
                    // result.
                    BracketInfo bracketInfo = brackets.pop();
                    bracketInfo.setEnd(i);
                    // Pairs are added in closing order, so for a[b[0]] the inner pair comes first.
                    ret.add(bracketInfo);
                }
            }
            return ret;
        }
        return null;
    }


    /**
     * 中括号位置信息
     *
     */
    public static class BracketInfo {
        /**
         * These stay -1 until set, and then hold the indexes of the '[' and the ']'.
         */
        public int start = -1;
        public int end = -1;

        public BracketInfo() {

        }

        public int getEnd() {
            return end;
        }

        public int getStart() {
            return start;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setStart(int start) {
            this.start = start;
        }
    }

}
