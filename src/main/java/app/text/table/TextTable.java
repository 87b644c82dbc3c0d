package app.text.table;

/** A hidden default text; like every hidden string it is empty at runtime. */
public final class TextTable {
    public static String decodedText = "";

    private TextTable() {
    }
}
