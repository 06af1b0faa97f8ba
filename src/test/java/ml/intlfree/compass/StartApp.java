/*
 * Runs the app as a launcher would and records what it shows. The test registers both sensors and
 * then starts whatever activity the manifest names as the launcher. It then delivers the readings
 * given on the command line, or a flat, north-facing default, until smoothing settles. Finally it
 * advances the main looper so animations and posted work finish, prints the heading and the open
 * dialogs, and saves a drawing of the window.
 */
package ml.intlfree.compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowView;

/**
 * The start: Robolectric is the Android host here. This starts the app as Android does, gives the
 * device an accelerometer and a magnetometer, delivers the readings given as
 * -Dreadings=ax,ay,az,mx,my,mz, prints what the screen shows and saves the window as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Draws the pointers as their animations leave them, as Android does.
        ShadowView.setUseRealViewAnimations(true);
        Application app = RuntimeEnvironment.getApplication();
        // Both sensors are registered before the activity is built, so it finds them when it
        // starts.
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);

        // The activity comes from the launcher entry in the manifest, not from a fixed class; a
        // package with no launcher activity gives a null intent and fails on the next line.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        float[] readings = new float[6];
        // By default the device lies flat with north straight ahead, which shows 0°N. Fewer than
        // six values throw ArrayIndexOutOfBoundsException, and a value that is not a number throws
        // NumberFormatException.
        String[] given = System.getProperty("readings", "0,0,9.81,0,30,-40").split(",");
        for (int i = 0; i < 6; i++) {
            readings[i] = Float.parseFloat(given[i].trim());
        }
        // The app smooths each sensor, so the readings are delivered until the filter settles.
        for (int i = 0; i < 60; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    accelerometer, Arrays.copyOfRange(readings, 0, 3)).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                    magnetometer, Arrays.copyOfRange(readings, 3, 6)).build());
        }
        // Advances one second of main-thread time so the pointer animations reach their end before
        // anything is printed or drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("heading: " + ((TextView) activity.findViewById(R.id.tv_richtung)).getText());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The shown-dialog list also holds dismissed dialogs, so only those still on screen
            // are printed.
            if (dialog.isShowing()) {
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getTitle());
            }
        }

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream throws FileNotFoundException; PNG
        // is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window saved as target/screen.png");
    }
}
