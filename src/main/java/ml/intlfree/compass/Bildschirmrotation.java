/*
 * Locks the activity to whatever orientation the screen shows right now, or releases that lock.
 * Locking first works out whether the device's natural orientation is landscape or portrait. It
 * then maps the current display rotation to the matching fixed orientation request. Unlocking
 * hands the choice back to the system.
 */
package ml.intlfree.compass;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.Surface;
import android.view.WindowManager;

public class Bildschirmrotation {
    /** Sperrt die Bildschirmrotation
     *
     * @param activity Aufrufende Activity
     */
    public static void sperrenBildschirmrotation(Activity activity){
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = activity.getResources().getConfiguration();
        int rotation = wm.getDefaultDisplay().getRotation();

        // Bildschirm in der aktuellen Lage fixieren.
        if (((config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        && ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_180)))
                || ((config.orientation == Configuration.ORIENTATION_PORTRAIT)
                        && ((rotation == Surface.ROTATION_90) || (rotation == Surface.ROTATION_270)))) {
                // Reaching this switch means the device's natural orientation is landscape,
                // because the display reports landscape at rotation 0 or 180, or portrait at 90 or
                // 270. Rotation 0 therefore fixes landscape, 90 reverse portrait, 180 reverse
                // landscape and 270 portrait.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                    case Surface.ROTATION_90:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    break;
                    case Surface.ROTATION_180:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    break;
                    case Surface.ROTATION_270:
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        } else {
            // On a natural-portrait device, rotation 0 fixes portrait, 90 landscape, 180 reverse
            // portrait and 270 reverse landscape, so a phone held upright at rotation 0 stays
            // upright.
            switch (rotation) {
                case Surface.ROTATION_0:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
                case Surface.ROTATION_90:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
                case Surface.ROTATION_180:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
                case Surface.ROTATION_270:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            }
        }
    }

    /** Aktiviert wieder die Bildschirmrotation
     *
     * @param activity Aufrufende Activity
     */
    public static void entsperrenBildschirmrotation(Activity activity){
        // UNSPECIFIED removes the fixed request, so the system chooses the orientation again and
        // the lock set by sperrenBildschirmrotation is undone.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
