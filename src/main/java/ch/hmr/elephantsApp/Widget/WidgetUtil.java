package ch.hmr.elephantsApp.Widget;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores lists of ids in a preference string, comma separated.
 */
public class WidgetUtil {

    public static String longListToString(List<Long> list) {
        StringBuilder sb = new StringBuilder();
        for (Long id : list) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * Returns an ArrayList, which callers may cast to. "" gives an empty list.
     */
    public static List<Long> stringToLongList(Context context, String string) {
        List<Long> list = new ArrayList<>();
        for (String part : string.split(",")) {
            if (!part.trim().isEmpty()) list.add(Long.parseLong(part.trim()));
        }
        return list;
    }
}
