/*
 * Relative layout that fills itself with the relative_custom layout from every constructor. It
 * always sizes itself to the full display width and five ninths of the display height, whatever
 * its parent requests.
 */
package ml.intlfree.compass;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class RelativeCustom extends RelativeLayout
{
    public RelativeCustom(Context context) {
        super(context);
        init(context);
    }

    public RelativeCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RelativeCustom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.relative_custom, this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes come from the system display metrics, not from the parent's measure specs. Integer
        // division runs first, so a 1920-pixel height gives 1920 / 9 = 213, and 213 × 5 = 1065.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = (Resources.getSystem().getDisplayMetrics().heightPixels/9*5);

        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        );
    }
}
