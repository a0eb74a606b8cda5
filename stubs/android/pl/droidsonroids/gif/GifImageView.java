// Stand-in for the GIF view library (served only with an Android-native decoder that can't load
// on the JVM): a plain ImageView that shows its image without animation.
package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context) {
        super(context);
    }
}
