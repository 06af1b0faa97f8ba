/*
 * Drives MainActivity under Robolectric with shadow sensors and checks what it shows and does. The
 * shadow sensor manager is looked up once per test, and start builds the activity through the
 * whole lifecycle, optionally adding the two sensors first. feed pushes readings until the
 * activity's smoothing settles. Dialogs are checked by title through ShadowDialog's list of shown
 * dialogs. That list keeps growing across starts, so tests reset it before counting what one start
 * shows.
 */
package ml.intlfree.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ShadowSensorManager sensors;
    /**
     * Made once per test instance and registered only by start(true), so an activity started
     * without them finds neither sensor.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);

    @Before
    public void setUp() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(SensorManager.class));
    }

    /**
     * Sensors must be added before setup, because setup runs create through resume and the first
     * test shows that a start without sensors reports an Error dialog.
     */
    private ActivityController<MainActivity> start(boolean withSensors) {
        if (withSensors) {
            sensors.addSensor(accelerometer);
            sensors.addSensor(magnetometer);
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Lying flat; the magnetometer's x and y give the direction of magnetic north. */
    private void feed(float mx, float my) {
        // The activity smooths each sensor, moving 15% of the way per sample, so after 50 samples
        // the leftover gap is 0.85^50, about 0.0003 of the step.
        for (int i = 0; i < 50; i++) {
            // Gravity lies wholly along z, which is the device lying flat, screen up.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.81f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{mx, my, -40}).build());
        }
    }

    /**
     * Keeps the order in which dialogs were shown since the last reset; any dialog that is not an
     * AlertDialog would make the cast throw.
     */
    private static List<String> shownDialogTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        return titles;
    }

    @Test
    public void firstRunLocksRotationAndShowsDialogs() {
        // The first start locks the screen to portrait, and with no sensors the Error dialog comes
        // before Calibration and Help.
        MainActivity activity = start(false).get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(Arrays.asList("Error", "Calibration", "Help"), shownDialogTitles());

        // Without the reset the list would still hold the first start's three dialogs; Calibration
        // and Help show again because OK was never pressed.
        ShadowDialog.reset();
        start(true);
        assertEquals(Arrays.asList("Calibration", "Help"), shownDialogTitles());
    }

    @Test
    public void headingShowsDegreesAndCompassPoint() {
        MainActivity activity = start(true).get();
        TextView text = activity.findViewById(R.id.tv_richtung);
        // With mx 0 and my 30, north lies straight ahead, so the text reads 0 degrees and N; with
        // mx -30 and my 0 it reads 90 degrees and E.
        feed(0, 30);
        assertEquals("0°N", text.getText().toString());
        feed(-30, 0);
        assertEquals("90°E", text.getText().toString());

        // A display turned a quarter turn adds 90 degrees to the same readings, so 90°E becomes
        // 180°S.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        feed(-30, 0);
        assertEquals("180°S", text.getText().toString());
    }

    /**
     * Reads a private field of the view's current animation by reflection; a view with no
     * animation set yet gives null and fails here.
     */
    private static float degrees(MainActivity activity, int pointer, String field) {
        return ReflectionHelpers.getField(activity.findViewById(pointer).getAnimation(), field);
    }

    @Test
    public void pointerEndsAtHeadingAndNeedleAtItsNegative() {
        MainActivity activity = start(true).get();
        feed(-30, 0);
        float pointerEnd = degrees(activity, R.id.iv_richtungszeiger, "mToDegrees");
        // The tolerance of 0.5 allows for what the smoothing has not yet caught up.
        assertEquals(90, pointerEnd, 0.5);
        // The compass needle turns opposite to the heading pointer, so a heading of 90 gives -90.
        assertEquals(-90, degrees(activity, R.id.iv_kompass_zeiger, "mToDegrees"), 0.5);

        // One more reading starts a new animation, and its start must equal exactly where the last
        // one ended, so the pointer never jumps.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[]{-30, 0, -40}).build());
        assertEquals(pointerEnd, degrees(activity, R.id.iv_richtungszeiger, "mFromDegrees"), 0);
    }

    @Test
    public void accuracySetsLampsAndCalibrationHint() {
        MainActivity activity = start(true).get();
        // Each row pairs an accuracy level with the lamp drawable that both lamps should then
        // show.
        int[][] levels = {
                {SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM, R.drawable.status_gelb},
                {SensorManager.SENSOR_STATUS_ACCURACY_HIGH, R.drawable.status_gruen},
                {SensorManager.SENSOR_STATUS_ACCURACY_LOW, R.drawable.status_orange},
                {SensorManager.SENSOR_STATUS_UNRELIABLE, R.drawable.status_rot}};
        for (int[] level : levels) {
            activity.onAccuracyChanged(magnetometer, level[0]);
            // Runs any main-thread work queued by the accuracy change before the lamps and the
            // snackbar are read.
            shadowOf(Looper.getMainLooper()).idle();
            for (int lamp : new int[]{R.id.iv_status1, R.id.iv_status2}) {
                ImageView view = activity.findViewById(lamp);
                assertEquals(level[1], shadowOf(view.getDrawable()).getCreatedFromResId());
            }
            // The calibration snackbar shows for every level except high.
            assertEquals(level[1] != R.drawable.status_gruen, activity.sb.isShown());
        }

        // The loop ends on unreliable, so the snackbar is still showing, and its action alone must
        // open Calibration.
        ShadowDialog.reset();
        activity.sb.getView().findViewById(R.id.snackbar_action).performClick();
        assertEquals(Arrays.asList("Calibration"), shownDialogTitles());
    }

    @Test
    public void rotationLockTogglesAndSurvivesRecreation() {
        ActivityController<MainActivity> controller = start(true);
        // The first start locks portrait, so the first click unlocks; after recreation a click
        // locks again, which shows the unlocked state was kept.
        shadowOf(controller.get()).clickMenuItem(R.id.bildschirm_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, controller.get().getRequestedOrientation());
        assertEquals("Screen rotation unlocked", ShadowToast.getTextOfLatestToast());

        controller.recreate();
        shadowOf(controller.get()).clickMenuItem(R.id.bildschirm_rotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        assertEquals("Screen rotation locked", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Takes the most recent dialog, so the menu item must open one.
     */
    private static AlertDialog open(MainActivity activity, int menuItem) {
        shadowOf(activity).clickMenuItem(menuItem);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the dialog's OK and gives the titles of the dialogs that the next start shows. */
    private List<String> dialogsOnNextStartAfterOk(AlertDialog dialog) {
        // Idling lets the work queued by the OK click finish before the next start checks what was
        // remembered.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        start(true);
        return shownDialogTitles();
    }

    @Test
    public void calibrationFromMenuIsRememberedAfterOk() {
        AlertDialog calibration = open(start(true).get(), R.id.kalibrierung);
        assertEquals("Calibration", shadowOf(calibration).getTitle());
        // Once Calibration has been confirmed, the next start shows only Help.
        assertEquals(Arrays.asList("Help"), dialogsOnNextStartAfterOk(calibration));
    }

    @Test
    public void helpFromMenuListsAbbreviationsAndIsRememberedAfterOk() {
        AlertDialog help = open(start(true).get(), R.id.hilfe);
        String[] lines = ((TextView) help.findViewById(R.id.tv)).getText().toString().split("\n");
        // There is one line for each of the 32 points in clockwise order from N, so index 8 is 8 ×
        // 11.25 = 90 degrees, East, and the last line is NbW.
        assertEquals(32, lines.length);
        assertEquals("N: North", lines[0]);
        assertEquals("E: East", lines[8]);
        assertEquals("NbW: North by west", lines[31]);
        assertEquals(Arrays.asList("Calibration"), dialogsOnNextStartAfterOk(help));
    }

    @Test
    public void shareSendsAppUrlThroughChooser() {
        MainActivity activity = start(true).get();
        shadowOf(activity).clickMenuItem(R.id.teilen);
        // Sharing goes through a chooser that wraps a plain-text ACTION_SEND carrying the app URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_url), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensAppUrl() {
        MainActivity activity = start(true).get();
        shadowOf(activity).clickMenuItem(R.id.bewerten);
        // Rating opens the app URL directly with ACTION_VIEW, with no chooser.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(activity.getString(R.string.app_url), view.getDataString());
    }

    @Test
    public void sensorsAreListenedToOnlyWhileResumed() {
        ActivityController<MainActivity> controller = start(true);
        // Sensors are registered while resumed, both are released on pause, and resume registers
        // them again.
        assertTrue(sensors.hasListener(controller.get(), magnetometer));
        controller.pause();
        assertFalse(sensors.hasListener(controller.get(), accelerometer));
        assertFalse(sensors.hasListener(controller.get(), magnetometer));
        controller.resume();
        assertTrue(sensors.hasListener(controller.get(), accelerometer));
    }

    @Test
    public void compassAreaTakesDisplayWidthAndFiveNinthsOfItsHeight() {
        MainActivity activity = start(true).get();
        RelativeLayout compass = (RelativeLayout) activity.rl.getChildAt(0);
        DisplayMetrics display = Resources.getSystem().getDisplayMetrics();
        assertEquals(display.widthPixels, compass.getMeasuredWidth());
        // The height is divided before it is multiplied, as in the layout: a height of 470 gives
        // 52 × 5 = 260, not 261.
        assertEquals(display.heightPixels / 9 * 5, compass.getMeasuredHeight());
    }
}
