// Stand-in for JPush: the push client; alias and tags are kept in memory and every set succeeds (answered on the main
// thread). No push arrives, but the intent constants are the ones a receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static boolean initialised;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void init(Context context) { initialised = true; }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean isInitialised() { return initialised; }

    /** A null alias or null tags leave that part as it was; an empty alias clears it. */
    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, final TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias.isEmpty() ? null : newAlias;
        }
        if (newTags != null) {
            tags = Collections.unmodifiableSet(new LinkedHashSet<>(newTags));
        }
        final String a = alias;
        final Set<String> t = tags;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, a, t);
                }
            });
        }
    }

    public static String getAlias() { return alias; }

    public static Set<String> getTags() { return tags; }
}
