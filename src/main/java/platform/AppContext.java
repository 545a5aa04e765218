package platform;

import android.content.Context;
import android.content.SharedPreferences;

public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        context = c.getApplicationContext();
    }

    public static SharedPreferences getPrefs() {
        return context.getSharedPreferences("options", Context.MODE_PRIVATE);
    }
}
