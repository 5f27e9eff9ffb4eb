/*
 * Process-wide list of recently picked emojis, filled once from the "emojicon" preferences. The
 * constructor splits the stored "recent_emojis" string on "~" and adds an Emojicon for each token,
 * skipping tokens that throw NumberFormatException. addRecent removes the first equal entry, if
 * there is one, and inserts the pick at index 0, so the latest pick sits first.
 */
package ui.emoji;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.StringTokenizer;

import emojicons.Emojicon;

public final class RecentEmojicons extends ArrayList<Emojicon> {
    public static RecentEmojicons instance = null;
    public static final Object lock=new Object();
    public Context appContext;

    public RecentEmojicons(Context context) {
        super();
        // The application context is kept so the shared instance holds no activity.
        appContext = context.getApplicationContext();
        SharedPreferences prefs = getPrefs();
        String str = prefs.getString("recent_emojis", "");
        StringTokenizer st = new StringTokenizer(str, "~");
        while (st.hasMoreTokens()) {
            try {
                super.add(new Emojicon(st.nextToken()));
            } catch (NumberFormatException e) {

            }
        }
    }

    public final void add(int location, Emojicon object) {
        super.add(location, object);
    }

    public final boolean add(Emojicon object) {
        return super.add(object);
    }


    /**
     * The context is used only on the first call; later calls return the existing list whatever
     * context they pass.
     */
    public static RecentEmojicons getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if(instance == null) {
                    instance = new RecentEmojicons(context);
                }
            }
        }
        return instance;
    }

    public final SharedPreferences getPrefs(){
        return appContext.getSharedPreferences("emojicon", Context.MODE_PRIVATE);
    }

    public final void addRecent(Emojicon emoji) {
        if (this.contains(emoji))
            super.remove(emoji);
        super.add(0, emoji);
    }

    @Override
    public final boolean remove(Object object) {
        return super.remove(object);
    }
}
