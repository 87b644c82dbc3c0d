package app.share;

/** What a web page hands over for a download: its link, the label to show and how to run it. */
public class ShareInfo {
    public int level;
    public int index;
    public int sort;
    public int version;
    public String description;
    public String link;
}
