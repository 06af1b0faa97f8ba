package ml.intlfree.compass;

import android.content.Context;

/**
 * Maps a heading in degrees to one of 32 compass points.
 */
public class Himmelsrichtungen {

    /** Bestimmt die Himmelsrichtung zu einer Gradzahl
     *
     * @param ctx MainActivity context
     * @param fEntfernung Gradzahl
     */
    public static String Himmelsrichtungen(Context ctx, float fEntfernung) {
        // Each point covers 11.25°, centred on a multiple of 11.25, so the boundaries lie at odd
        // multiples of 5.625. Example: 20° is at least 16.875 and below 28.125, so it yields
        // richtung_nne. The angle should be at least 0 and below 360. Values of 360 or more, and
        // NaN, match no branch and return the empty string. Negative values fall into the first
        // branch.
        String strRichtung="";

        // Only upper bounds are tested, so the branches must stay in ascending order.
        if (fEntfernung < 5.625) {
            strRichtung = ctx.getString(R.string.richtung_n);
        } else if (fEntfernung < 16.875) {
            strRichtung = ctx.getString(R.string.richtung_nbe);
        } else if (fEntfernung < 28.125) {
            strRichtung = ctx.getString(R.string.richtung_nne);
        } else if (fEntfernung < 39.375) {
            strRichtung = ctx.getString(R.string.richtung_nebn);
        } else if (fEntfernung < 50.625) {
            strRichtung = ctx.getString(R.string.richtung_ne);
        } else if (fEntfernung < 61.875) {
            strRichtung = ctx.getString(R.string.richtung_nebe);
        } else if (fEntfernung < 73.125) {
            strRichtung = ctx.getString(R.string.richtung_ene);
        } else if (fEntfernung < 84.375) {
            strRichtung = ctx.getString(R.string.richtung_ebn);
        } else if (fEntfernung < 95.625) {
            strRichtung = ctx.getString(R.string.richtung_e);
        } else if (fEntfernung < 106.875) {
            strRichtung = ctx.getString(R.string.richtung_ebs);
        } else if (fEntfernung < 118.125) {
            strRichtung = ctx.getString(R.string.richtung_ese);
        } else if (fEntfernung < 129.375) {
            strRichtung = ctx.getString(R.string.richtung_sebe);
        } else if (fEntfernung < 140.625) {
            strRichtung = ctx.getString(R.string.richtung_se);
        } else if (fEntfernung < 151.875) {
            strRichtung = ctx.getString(R.string.richtung_sebs);
        } else if (fEntfernung < 163.125) {
            strRichtung = ctx.getString(R.string.richtung_sse);
        } else if (fEntfernung < 174.375) {
            strRichtung = ctx.getString(R.string.richtung_sbe);
        } else if (fEntfernung < 185.625) {
            strRichtung = ctx.getString(R.string.richtung_s);
        } else if (fEntfernung < 196.875) {
            strRichtung = ctx.getString(R.string.richtung_sbw);
        } else if (fEntfernung < 208.125) {
            strRichtung = ctx.getString(R.string.richtung_ssw);
        } else if (fEntfernung < 219.375) {
            strRichtung = ctx.getString(R.string.richtung_swbs);
        } else if (fEntfernung < 230.625) {
            strRichtung = ctx.getString(R.string.richtung_sw);
        } else if (fEntfernung < 241.875) {
            strRichtung = ctx.getString(R.string.richtung_swbw);
        } else if (fEntfernung < 253.125) {
            strRichtung = ctx.getString(R.string.richtung_wsw);
        } else if (fEntfernung < 264.375) {
            strRichtung = ctx.getString(R.string.richtung_wbs);
        } else if (fEntfernung < 275.625) {
            strRichtung = ctx.getString(R.string.richtung_w);
        } else if (fEntfernung < 286.875) {
            strRichtung = ctx.getString(R.string.richtung_wbn);
        } else if (fEntfernung < 298.125) {
            strRichtung = ctx.getString(R.string.richtung_wnw);
        } else if (fEntfernung < 309.375) {
            strRichtung = ctx.getString(R.string.richtung_nwbw);
        } else if (fEntfernung < 320.625) {
            strRichtung = ctx.getString(R.string.richtung_nw);
        } else if (fEntfernung < 331.875) {
            strRichtung = ctx.getString(R.string.richtung_nwbn);
        } else if (fEntfernung < 343.125) {
            strRichtung = ctx.getString(R.string.richtung_nnw);
        } else if (fEntfernung < 354.375) {
            strRichtung = ctx.getString(R.string.richtung_nbw);
        } else if (fEntfernung < 360) {
            strRichtung = ctx.getString(R.string.richtung_n);
        }

        return strRichtung;
    }
}
