// Stand-in for the MiMo ad SDK's click-area type.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_SUMMARY("summary"), TYPE_BUTTON("button"), TYPE_PICTURE("picture"), TYPE_OTHER("other"),
    TYPE_ADMARK("admark"), TYPE_FORWARD("forward"), TYPE_VIDEO("video"), TYPE_COUNTDOWN("countdown"),
    TYPE_BRAND("brand"), TYPE_ICON("icon");

    private final String tag;

    ClickAreaType(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getDescribe() {
        return tag;
    }

    public static ClickAreaType typeOf(String tag) {
        for (ClickAreaType type : values()) {
            if (type.tag.equals(tag)) {
                return type;
            }
        }
        return TYPE_OTHER;
    }
}
