// Stand-in for androidx.percentlayout:percentlayout (PercentRelativeLayout), which no registry this
// build reaches serves. A RelativeLayout; the percentage attributes of the real one are not read.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
