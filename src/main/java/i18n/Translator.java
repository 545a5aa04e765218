package i18n;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

import rs.lib.mp.event.Event;
import rs.lib.mp.event.Signal;

/** No translation tables ship, so texts stay as written. */
public class Translator {
    public static boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    public static final Signal<Event> onChange = new Signal<>();

    public static String translate(String text) {
        return text;
    }

    /** Replaces {0}, {1}, ... in the pattern with the args. */
    public static String format(String pattern, String... args) {
        for (int i = 0; i < args.length; i++) pattern = pattern.replace("{" + i + "}", args[i]);
        return pattern;
    }
}
