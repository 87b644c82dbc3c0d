package app.ads.util;

import android.content.Context;

import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class ResourceIds {

    public static int getLayoutId(String str) {
        return getResourceId(StringDecoder.decode(new byte[] {}, 32), str);
    }

    public static int getDrawableId(String str) {
        return getResourceId(StringDecoder.decode(new byte[] {}, 237), str);
    }

    public static int getStringId(String str) {
        return getResourceId(StringDecoder.decode(new byte[] {}, 235), str);
    }

    public static int getResourceId(String type, String name) {
        Context context = AppContext.getContext();
        // Requires AppContext to already hold a context, and always searches the app's own
        // package, so resources of other packages are not found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(String str) {
        return getResourceId(StringDecoder.decode(new byte[] {}, 212), str);
    }

    public static int getColorId(String str) {
        return getResourceId(ByteStringDecoder.decode(new byte[] {}, 102), str);
    }

    public static int getDimenId(String str) {
        return getResourceId(ByteStringDecoder.decode(new byte[] {}, 177), str);
    }
}
