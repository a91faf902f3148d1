// Stand-in for androidx.core's notification builder (NotificationCompat.Builder), under the
// obfuscated name k.c_2 that alarmReceiver uses (not served as a jar here): not the real library.
// It wraps android.app.Notification.Builder. The roles of the one-letter setters are read from
// the caller's arguments: c(int) icon, c/b(CharSequence) title/text, d(CharSequence) ticker,
// a(PendingIntent) content intent, a(int) color (0xffffffff), b(int) priority (2 = max),
// d(int) visibility (1 = public), a(boolean) auto cancel, a() build.
package androidx.core.app.k;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class c_2 {
    private final Notification.Builder builder;

    public c_2(Context context, String channelId) {
        builder = new Notification.Builder(context, channelId);
    }

    /** setSmallIcon */
    public c_2 c(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    /** setContentTitle */
    public c_2 c(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    /** setContentText */
    public c_2 b(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    /** setTicker */
    public c_2 d(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    /** setContentIntent */
    public c_2 a(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** setColor */
    public c_2 a(int color) {
        builder.setColor(color);
        return this;
    }

    /** setPriority */
    @SuppressWarnings("deprecation")
    public c_2 b(int priority) {
        builder.setPriority(priority);
        return this;
    }

    /** setVisibility */
    public c_2 d(int visibility) {
        builder.setVisibility(visibility);
        return this;
    }

    /** setAutoCancel */
    public c_2 a(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /** build */
    public Notification a() {
        return builder.build();
    }
}
