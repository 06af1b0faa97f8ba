/*
 * Converts a compass heading in degrees into the localized name of one of 32 compass points. The
 * circle is split into sectors 11.25° wide, whose borders lie half a sector (5.625°) either side
 * of each point. A chain of ascending comparisons picks the first sector whose upper bound exceeds
 * the heading.
 */
package ml.intlfree.compass;

import android.content.Context;

public class Himmelsrichtungen {

    /** Bestimmt die Himmelsrichtung zu einer Gradzahl
     *
     * @param ctx MainActivity context
     * @param fGradzahl Gradzahl
     */
    public static String Himmelsrichtungen(Context ctx, float fGradzahl) {
        String strRichtung="";

        // The float heading is widened to double for each comparison, and each bound equals k ×
        // 11.25 + 5.625 for k = 0 to 31, running from 5.625 up to 354.375.
        if (fGradzahl < 5.625) {
            strRichtung = ctx.getString(R.string.richtung_n);
        } else if (fGradzahl < 16.875) {
            strRichtung = ctx.getString(R.string.richtung_nbe);
        } else if (fGradzahl < 28.125) {
            strRichtung = ctx.getString(R.string.richtung_nne);
        } else if (fGradzahl < 39.375) {
            strRichtung = ctx.getString(R.string.richtung_nebn);
        } else if (fGradzahl < 50.625) {
            strRichtung = ctx.getString(R.string.richtung_ne);
        } else if (fGradzahl < 61.875) {
            strRichtung = ctx.getString(R.string.richtung_nebe);
        } else if (fGradzahl < 73.125) {
            strRichtung = ctx.getString(R.string.richtung_ene);
        } else if (fGradzahl < 84.375) {
            strRichtung = ctx.getString(R.string.richtung_ebn);
        } else if (fGradzahl < 95.625) {
            strRichtung = ctx.getString(R.string.richtung_e);
        } else if (fGradzahl < 106.875) {
            strRichtung = ctx.getString(R.string.richtung_ebs);
        } else if (fGradzahl < 118.125) {
            strRichtung = ctx.getString(R.string.richtung_ese);
        } else if (fGradzahl < 129.375) {
            strRichtung = ctx.getString(R.string.richtung_sebe);
        } else if (fGradzahl < 140.625) {
            strRichtung = ctx.getString(R.string.richtung_se);
        } else if (fGradzahl < 151.875) {
            strRichtung = ctx.getString(R.string.richtung_sebs);
        } else if (fGradzahl < 163.125) {
            strRichtung = ctx.getString(R.string.richtung_sse);
        } else if (fGradzahl < 174.375) {
            strRichtung = ctx.getString(R.string.richtung_sbe);
        } else if (fGradzahl < 185.625) {
            // South is centred on 180 and covers 174.375 up to but not including 185.625.
            strRichtung = ctx.getString(R.string.richtung_s);
        } else if (fGradzahl < 196.875) {
            strRichtung = ctx.getString(R.string.richtung_sbw);
        } else if (fGradzahl < 208.125) {
            strRichtung = ctx.getString(R.string.richtung_ssw);
        } else if (fGradzahl < 219.375) {
            strRichtung = ctx.getString(R.string.richtung_swbs);
        } else if (fGradzahl < 230.625) {
            strRichtung = ctx.getString(R.string.richtung_sw);
        } else if (fGradzahl < 241.875) {
            strRichtung = ctx.getString(R.string.richtung_swbw);
        } else if (fGradzahl < 253.125) {
            strRichtung = ctx.getString(R.string.richtung_wsw);
        } else if (fGradzahl < 264.375) {
            strRichtung = ctx.getString(R.string.richtung_wbs);
        } else if (fGradzahl < 275.625) {
            strRichtung = ctx.getString(R.string.richtung_w);
        } else if (fGradzahl < 286.875) {
            strRichtung = ctx.getString(R.string.richtung_wbn);
        } else if (fGradzahl < 298.125) {
            strRichtung = ctx.getString(R.string.richtung_wnw);
        } else if (fGradzahl < 309.375) {
            strRichtung = ctx.getString(R.string.richtung_nwbw);
        } else if (fGradzahl < 320.625) {
            strRichtung = ctx.getString(R.string.richtung_nw);
        } else if (fGradzahl < 331.875) {
            strRichtung = ctx.getString(R.string.richtung_nwbn);
        } else if (fGradzahl < 343.125) {
            strRichtung = ctx.getString(R.string.richtung_nnw);
        } else if (fGradzahl < 354.375) {
            strRichtung = ctx.getString(R.string.richtung_nbw);
        } else if (fGradzahl < 360) {
            strRichtung = ctx.getString(R.string.richtung_n);
        }

        return strRichtung;
    }
}
