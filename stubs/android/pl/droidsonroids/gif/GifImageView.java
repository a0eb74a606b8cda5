// Stand-in for the GIF view (served only with a native decoder that the JVM can't load): an ImageView.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    /**
     * Only this constructor; the library's view also takes an AttributeSet for inflation.
     */
    public GifImageView(Context context) {
        super(context);
    }
}
