/*
 * Pins down three rules outside the activity's flow: where one compass-point name gives way to the
 * next, the smoothing step and its first sample, and which orientation the rotation lock keeps for
 * a device's natural orientation turned a quarter turn.
 */
package ml.intlfree.compass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void compassPointBounds() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Each point covers 11.25 degrees centred on its direction, so N covers everything below
        // 5.625 and from 354.375 up; 360 itself falls in no sector and gives an empty string,
        // while -1 still gives N.
        assertEquals("N", Himmelsrichtungen.Himmelsrichtungen(ctx, 5.62f));
        assertEquals("NbE", Himmelsrichtungen.Himmelsrichtungen(ctx, 5.625f));
        assertEquals("NbW", Himmelsrichtungen.Himmelsrichtungen(ctx, 354.37f));
        assertEquals("N", Himmelsrichtungen.Himmelsrichtungen(ctx, 354.375f));
        assertEquals("", Himmelsrichtungen.Himmelsrichtungen(ctx, 360f));
        assertEquals("N", Himmelsrichtungen.Himmelsrichtungen(ctx, -1f));
    }

    @Test
    public void lowPassFilterMovesFifteenPercentOrPassesFirstSample() {
        // The activity is only constructed, never created, so lowPassFilter must work on a bare
        // instance.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // The first argument is the new input and the second the previous output: 10 + 0.15 × (20
        // − 10) = 11.5.
        assertArrayEquals(new float[]{11.5f, 0f}, activity.lowPassFilter(new float[]{20, 0}, new float[]{10, 0}), 1e-5f);
        float[] first = {3, 4, 5};
        // With no previous output, the input array itself comes back, not a copy.
        assertSame(first, activity.lowPassFilter(first, null));
    }

    private static int lockedOrientation(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // The activity is set up after the qualifiers and the rotation are set, so the lock sees
        // both.
        Activity activity = Robolectric.setupActivity(Activity.class);
        Bildschirmrotation.sperrenBildschirmrotation(activity);
        return activity.getRequestedOrientation();
    }

    @Test
    public void lockKeepsTheOrientationTurnedTo() {
        // A quarter turn shows landscape on a device that is naturally portrait...
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, lockedOrientation("land"));
        // ...and portrait on one that is naturally landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, lockedOrientation("port"));
    }
}
