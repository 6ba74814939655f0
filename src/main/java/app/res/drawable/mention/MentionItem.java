package app.res.drawable.mention;

/**
 * One mention or hashtag found in the editor text: its header ("@" or "#"), the matched text,
 * the text inside it and where it stands.
 */
public class MentionItem {
    public String id;
    public String tagHeader;
    public String matchText;
    public String innerText;
    public int start;
    public int length;
    public int end;
    public String followType;
    public String bizType;
}
