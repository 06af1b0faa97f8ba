/*
 * Builds and shows the app's three alert dialogs: a calibration picture, a help list of the 32
 * direction abbreviations, and an error notice for devices without compass sensors. The first two
 * record that the user confirmed them, in the preferences file named by
 * MainActivity.strEinstellungen. MainActivity reads those flags at startup to decide whether to
 * show the dialogs again. The error dialog stores nothing.
 */
package ml.intlfree.compass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class Dialoge {
    /** Zeigt einen Dialog mit einer Abbildung zur Kalibrierung an
     *
     * @param ctx MainActivity context
     */
    public void kalibrierungAnzeigen(final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        DialogInterface.OnClickListener myClickListener;

        myClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The context is captured as final so the listener can open the same preferences
                // file later, when the button is tapped. apply() saves in the background without
                // blocking the UI thread.
                SharedPreferences.Editor editor =
                        ctx.getSharedPreferences(MainActivity.strEinstellungen, Context.MODE_PRIVATE).edit();
                editor.putInt("iKalibrierung", 1);
                editor.apply();
            }
        };

        builder.setPositiveButton(ctx.getString(R.string.ok), myClickListener);

        // The dialog is created before inflating so that the inflater comes from the dialog's own
        // context. The view is then set on the created dialog rather than on the builder.
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.kalibrierung, null);

        dialog.setView(view);
        dialog.setTitle(ctx.getString(R.string.kalibrierung));
        dialog.show();
    }

    /** Zeigt einen Dialog mit Hilfe zur App an
     *
     * @param ctx MainActivity context
     */
    public void hilfeAnzeigen(final Context ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        DialogInterface.OnClickListener myClickListener;

        myClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor =
                        ctx.getSharedPreferences(MainActivity.strEinstellungen, Context.MODE_PRIVATE).edit();
                editor.putInt("iHilfe", 1);
                editor.apply();
            }
        };

        builder.setPositiveButton(ctx.getString(R.string.ok), myClickListener);
        AlertDialog dialog = builder.create();
        LayoutInflater inflater = dialog.getLayoutInflater();
        View view = inflater.inflate(R.layout.hilfe, null);
        TextView tvHilfe = view.findViewById(R.id.tv);
        // Thirty-two lines, one per point of the compass rose, running from north clockwise
        // through east, south and west back to north by west, in the same order as the sectors in
        // Himmelsrichtungen.
        tvHilfe.setText(
                ctx.getString(R.string.richtung_abkuerzung_n) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nbe) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nne) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nebn) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_ne) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nebe) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_ene) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_ebn) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_e) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_ebs) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_ese) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_sebe) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_se) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_sebs) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_sse) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_sbe) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_s) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_sbw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_ssw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_swbs) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_sw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_swbw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_wsw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_wbs) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_w) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_wbn) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_wnw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nwbw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nwbn) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nnw) + "\n" +
                        ctx.getString(R.string.richtung_abkuerzung_nbw)
        );

        dialog.setView(view);
        dialog.setTitle(ctx.getString(R.string.hilfe));
        dialog.show();
    }

    /**
     * Dialog, der angezeigt wird, wenn das Gerät keine Kompassfunktion hat
     * @param context Context
     */
    public void keineKompassfunktionAnzeigen(Context context) {
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        DialogInterface.OnClickListener myClickListener;

        myClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        builder.setPositiveButton(context.getString(R.string.ok), myClickListener);

        alertDialog = builder.create();
        alertDialog.setTitle(context.getString(R.string.fehler));
        alertDialog.setMessage(context.getString(R.string.kein_kompass));
        alertDialog.show();
    }
}
