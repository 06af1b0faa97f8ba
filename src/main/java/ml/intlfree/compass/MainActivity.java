/*
 * Runs the compass screen: it reads the accelerometer and magnetometer, smooths each with a
 * low-pass filter, turns the pair into a heading relative to the screen's current rotation, and
 * shows that heading as text and two animated needles. Sensor accuracy reports drive the status
 * lights and a calibration snackbar. The options menu toggles the rotation lock, opens dialogs,
 * shares or opens the app link, and logs each action to the analytics tracker. An interstitial ad
 * is kept loaded and shown, when ready, before the calibration and help dialogs.
 */
package ml.intlfree.compass;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DecimalFormat;

public class MainActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Name of the preferences file that Dialoge also reads and writes; it holds the iKalibrierung
     * and iHilfe flags.
     */
    public static String strEinstellungen = "einstellungen";
    /**
     * Share of the gap between a new reading and the stored value that each filter step closes.
     * With a stored 0 and a reading of 10 the result is 1.5, and a second reading of 10 gives
     * 2.775.
     */
    static final float ALPHA = 0.15f; // Glättungsalgorythmus

    private SensorManager sm; // Sensormanager
    private Sensor senAccelerometer, senMagnetometer;

    /**
     * Filtered sensor values, updated in place by lowPassFilter. They start at zero, so early
     * readings are pulled toward zero until the filter catches up over many events.
     */
    private float[] fArrLetzterWertAccelerometer = new float[3];
    private float[] fArrLetzterWertMagnetometer = new float[3];
    /**
     * Angle the north needle was last animated to, which is the negative of the previous heading;
     * the next pair of animations starts from it.
     */
    private float fAktuelleGradzahl = 0f;

    private ImageView ivNordzeiger, ivRichtungszeiger;
    private TextView tvRichtung;
    private ImageView ivStatusLinks, ivStatusRechts;
    /**
     * The pattern "#" prints no decimal places, so a heading of 123.4 shows as 123.
     */
    DecimalFormat df = new DecimalFormat("#");
    /**
     * True while rotation is unlocked. It is kept in the saved instance state so the menu toggle
     * remembers its state when the activity is recreated.
     */
    boolean blBildschirmrotationAktiviert;
    RelativeLayout rl;
    Snackbar sb;
    SharedPreferences sharedPref;
    InterstitialAd mInterstitialAd;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Google Daten
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                neueInterstitialWerbungLaden();
            }
        });
        // The listener reloads after every close, and this first load gets an ad ready before the
        // first menu action that can show one.
        neueInterstitialWerbungLaden();

        // The cast requires the app's application class to be AnalyticsApplication. The tracker
        // must exist before snackbarKalibrierungInit, because the snackbar's action button sends
        // events through it.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();

        mTracker.setScreenName("Compass MainActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_main);

        sharedPref = getSharedPreferences(strEinstellungen, MODE_PRIVATE);

        // A null bundle means a fresh start, where the screen is locked to its current orientation
        // and the flag is set to match; on recreation only the saved flag is restored.
        if (savedInstanceState != null){
            blBildschirmrotationAktiviert = savedInstanceState.getBoolean("blBildschirmrotationAktiviert");
        } else {
            Bildschirmrotation.sperrenBildschirmrotation(this);
            blBildschirmrotationAktiviert = false;
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLogo(R.drawable.logo);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        rl = findViewById(R.id.rl);
        snackbarKalibrierungInit();

        ivNordzeiger = findViewById(R.id.iv_kompass_zeiger);
        ivRichtungszeiger = findViewById(R.id.iv_richtungszeiger);
        tvRichtung = findViewById(R.id.tv_richtung);
        ivStatusLinks = findViewById(R.id.iv_status1);
        ivStatusRechts = findViewById(R.id.iv_status2);

        sm = (SensorManager) getSystemService(SENSOR_SERVICE);
        senAccelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        senMagnetometer = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        boolean blAccelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
        boolean blMagnetometer = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null;

        if (!(blAccelerometer && blMagnetometer)) {
            // Gerät hat keine Kompassfunktionalität
            Dialoge d = new Dialoge();
            d.keineKompassfunktionAnzeigen(this);
        }

        // First-start dialogs: each appears until its OK button has stored a 1 under its key. When
        // both are due, help is shown after calibration.
        if(sharedPref.getInt("iKalibrierung", 0) == 0){
            Dialoge d = new Dialoge();
            d.kalibrierungAnzeigen(this);
        }

        if(sharedPref.getInt("iHilfe", 0) == 0){
            Dialoge d = new Dialoge();
            d.hilfeAnzeigen(this);
        }
    }

    /**
     * Runs for each reading from either registered sensor. The matching filtered array is updated,
     * then a rotation matrix is built from the latest pair, and the heading is derived and
     * displayed.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            fArrLetzterWertAccelerometer = lowPassFilter(event.values.clone(), fArrLetzterWertAccelerometer);
        }
        if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            fArrLetzterWertMagnetometer = lowPassFilter(event.values.clone(), fArrLetzterWertMagnetometer);
        }
        if (fArrLetzterWertAccelerometer != null && fArrLetzterWertMagnetometer != null) {
            float[] R = new float[9];
            float[] I = new float[9];
            // getRotationMatrix returns false when it cannot compute a matrix, for example in free
            // fall; the display then keeps its previous state for this event.
            if (SensorManager.getRotationMatrix(R, I, fArrLetzterWertAccelerometer,
                    fArrLetzterWertMagnetometer)) {

                float[] deviceRelativeOrientation = new float[9];
                WindowManager windowService = (WindowManager) getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);
                int rotation = windowService.getDefaultDisplay().getRotation();
                int x, y;
                // Remaps the device axes to the screen's axes so the heading follows the top of
                // the displayed content. At rotation 90, for instance, the new X axis is the
                // device's Y axis and the new Y axis is its negative X axis. getRotation returns
                // one of the four Surface constants, so the default branch is not reached.
                switch (rotation) {
                    case Surface.ROTATION_0:
                        x = SensorManager.AXIS_X;
                        y = SensorManager.AXIS_Y;
                        break;
                    case Surface.ROTATION_90:
                        x = SensorManager.AXIS_Y;
                        y = SensorManager.AXIS_MINUS_X;
                        break;
                    case Surface.ROTATION_180:
                        x = SensorManager.AXIS_MINUS_X;
                        y = SensorManager.AXIS_MINUS_Y;
                        break;
                    case Surface.ROTATION_270:
                        x = SensorManager.AXIS_MINUS_Y;
                        y = SensorManager.AXIS_X;
                        break;
                    default:
                        x = 0;
                        y = 0;
                }
                SensorManager.remapCoordinateSystem(R, x, y, deviceRelativeOrientation);

                // Azimutalwinkel
                float[] orientierung = new float[3];
                SensorManager.getOrientation(deviceRelativeOrientation, orientierung);
                // getOrientation gives the azimuth in radians in [-π, π]. Adding 360 and taking
                // the remainder maps it into [0, 360), so -90° becomes 270° and 45° stays 45°.
                float fAzimutGrad = (float) (Math.toDegrees(orientierung[0]) + 360) % 360;

                // The text is the rounded number, a degree sign and the compass point name; for
                // example, 270 is followed by the west string.
                tvRichtung.setText(df.format(fAzimutGrad).concat("°").concat(Himmelsrichtungen.Himmelsrichtungen(this, fAzimutGrad)));

                // Drehung des Nordzeigers
                float fCurrentDegree = -fAzimutGrad;
                // Each event starts a new 250 ms animation from the last stored angle to the new
                // one, pivoting about the image's centre. setFillAfter keeps the end angle once
                // the animation finishes.
                RotateAnimation raNordzeiger = new RotateAnimation(
                        fAktuelleGradzahl,
                        fCurrentDegree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
                raNordzeiger.setDuration(250);
                raNordzeiger.setFillAfter(true);
                ivNordzeiger.startAnimation(raNordzeiger);

                // Drehung des Richtungszeigers
                RotateAnimation raRichtungszeiger = new RotateAnimation(
                        -fAktuelleGradzahl,
                        fAzimutGrad,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF,
                        0.5f);
                raRichtungszeiger.setDuration(250);
                raRichtungszeiger.setFillAfter(true);
                ivRichtungszeiger.startAnimation(raRichtungszeiger);

                fAktuelleGradzahl = fCurrentDegree;
            }
        }
    }

    /** Glättungsalgorythmus
     *
     * @param input Input
     * @param output Output
     * @return Ergebnis
     */
    protected float[] lowPassFilter( float[] input, float[] output ) {
        if ( output == null ) return input;

        for ( int i=0; i<input.length; i++ ) {
            output[i] = output[i] + ALPHA * (input[i] - output[i]);
        }
        return output;
    }

    /** Zeigt an, ob der Sensor kalibriert ist. Falls nicht, wird ein Hinweis angezeigt.
     *
     * @param sensor Sensor
     * @param accuracy Initialisierungsstatus
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH){
            ivStatusLinks.setImageResource(R.drawable.status_gruen);
            ivStatusRechts.setImageResource(R.drawable.status_gruen);

            if (sb.isShown()){
                sb.dismiss();
            }
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM){
            ivStatusLinks.setImageResource(R.drawable.status_gelb);
            ivStatusRechts.setImageResource(R.drawable.status_gelb);

            if (!sb.isShown()) {
                sb.show();
            }
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW){
            ivStatusLinks.setImageResource(R.drawable.status_orange);
            ivStatusRechts.setImageResource(R.drawable.status_orange);

            if (!sb.isShown()){
                sb.show();
            }
        } else if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE){
            ivStatusLinks.setImageResource(R.drawable.status_rot);
            ivStatusRechts.setImageResource(R.drawable.status_rot);

            if (!sb.isShown()) {
                sb.show();
            }
        }
    }

    /**
     * Builds the calibration snackbar on rl, so rl must already be found. Its white OK action logs
     * an event and opens the calibration dialog, and the text view allows up to 15 lines so the
     * notice is not cut short.
     */
    private void snackbarKalibrierungInit() {
        sb = Snackbar.make(rl, R.string.kalibrierung_erforderlich, Snackbar.LENGTH_INDEFINITE);
        sb.setAction(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Compass Snackbar Kalibrierung OK")
                        .build());

                kalibrierungAnzeigen();
            }
        })
        .setActionTextColor(ContextCompat.getColor(this, R.color.colorWeiss));
        View sbView = sb.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setMaxLines(15);
    }

    private void neueInterstitialWerbungLaden() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onResume () {
        super.onResume();
        // Registered here and removed in onPause, so readings arrive only while the activity is in
        // the foreground. SENSOR_DELAY_GAME asks for a fairly fast event rate.
        sm.registerListener(this, senAccelerometer , SensorManager.SENSOR_DELAY_GAME);
        sm.registerListener(this, senMagnetometer , SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("blBildschirmrotationAktiviert", blBildschirmrotationAktiviert);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause () {
        super.onPause();
        sm.unregisterListener(this, senAccelerometer);
        sm.unregisterListener(this, senMagnetometer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.bildschirm_rotation:
                // Toggle: an unlocked screen is locked at its current orientation and a locked one
                // is released, each with a matching analytics event and toast.
                if (blBildschirmrotationAktiviert){
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Compass Rotation deaktiviert")
                            .build());

                    blBildschirmrotationAktiviert = false;
                    Bildschirmrotation.sperrenBildschirmrotation(this);
                    Toast.makeText(this, getString(R.string.bildschirm_rotation_deaktiviert), Toast.LENGTH_SHORT).show();
                } else{
                    mTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Action")
                            .setAction("Compass Rotation aktiviert")
                            .build());

                    blBildschirmrotationAktiviert = true;
                    Bildschirmrotation.entsperrenBildschirmrotation(this);
                    Toast.makeText(this, getString(R.string.bildschirm_rotation_aktiviert), Toast.LENGTH_SHORT).show();
                }
                return super.onOptionsItemSelected(item);
            case R.id.kalibrierung:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Compass Kalibrierung")
                        .build());

                kalibrierungAnzeigen();
                return true;
            case R.id.hilfe:
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Compass Hilfe")
                        .build());

                Dialoge d = new Dialoge();
                d.hilfeAnzeigen(this);
                return true;
            case R.id.teilen:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Compass Teilen")
                        .build());

                teilen();
                return true;
            case R.id.bewerten:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Action")
                        .setAction("Compass Bewertung")
                        .build());

                bewerten();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Kalibrierung wird angezeigt
     */
    private void kalibrierungAnzeigen(){
        // Shows the interstitial only if one has finished loading, then the calibration dialog.
        // Both the menu and the snackbar action use this method.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

        Dialoge d = new Dialoge();
        d.kalibrierungAnzeigen(this);
    }

    /** Teilt URL per Intent
     *
     */
    private void teilen(){
        // Offers the app link as plain text through the system chooser, titled with the teilen
        // string.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_url));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.teilen)));
    }

    /** Öffnet die App-URL, um die App zu bewerten
     *
     */
    private void bewerten(){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url))));
    }

    /** Diese Methode kann im Test/Devmode aktiviert werden, wenn auf dem betreffenden Gerät keine
     * Kompassfunktion installiert ist. Diese Funktion emuliert dann lediglich die Darstellung.
     *
     * @param emGrad Emulierte Gradzahl
     */
    private void emulatorTestmodus(int emGrad) {
        // Sets both needle angles directly, without animation, in the same opposite directions as
        // onSensorChanged, and marks both status lights green.
        ivRichtungszeiger.setRotation(emGrad);
        ivNordzeiger.setRotation(-emGrad);

        tvRichtung.setText(df.format(emGrad).concat("°").concat(Himmelsrichtungen.Himmelsrichtungen(this, emGrad)));

        ivStatusLinks.setImageResource(R.drawable.status_gruen);
        ivStatusRechts.setImageResource(R.drawable.status_gruen);
    }

}
