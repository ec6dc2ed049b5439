/*
 * Provides a RelativeLayout that is always measured square, with its height forced to equal its
 * width.
 */
package dmv.ms.gamestore.dbhelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public SquareLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * The four-argument constructor exists only from API 21, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareLayout(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes){
        super(context, attr, defStyleAttr, defStyleRes);
    }

    /**
     * For example, a parent that gives exactly 300px of width gets a 300x300 view, whatever height
     * was requested.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec); // This is the key that will make the height equivalent to its width
    }

}
