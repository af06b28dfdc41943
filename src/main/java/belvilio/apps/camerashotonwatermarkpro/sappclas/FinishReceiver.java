/*
 * Reloads the content of the screen that created this receiver when a broadcast reaches it. The
 * owner passed to the constructor decides the screen, not the context given to onReceive, and an
 * owner that is neither BelvilioAppsStartActivity nor ExitActivity is left alone.
 */
package belvilio.apps.camerashotonwatermarkpro.sappclas;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FinishReceiver extends BroadcastReceiver {
    Context context;

    public FinishReceiver(Context owner) {
        context = owner;
    }

    @Override
    public void onReceive(Context receiverContext, Intent intent) {
        if (context instanceof BelvilioAppsStartActivity) {
            ((BelvilioAppsStartActivity) context).loadContent();
        }
        if (context instanceof ExitActivity) {
            ((ExitActivity) context).loadContent();
        }
    }
}
