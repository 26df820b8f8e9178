// Stand-in for RoundedButton (not served here): a plain Button; when the layout/theme gives it no
// background it gets a rounded one in the theme's primary colour. Everything else is inherited.
package life.sabujak.roundedbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class RoundedButton extends Button {

    public RoundedButton(Context context) {
        this(context, null);
    }

    public RoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorPrimary});
            int color = a.getColor(0, 0xFF3F51B5);
            a.recycle();
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(color);
            bg.setCornerRadius(24 * getResources().getDisplayMetrics().density);
            setBackground(bg);
            setTextColor(0xFFFFFFFF);
        }
    }
}
