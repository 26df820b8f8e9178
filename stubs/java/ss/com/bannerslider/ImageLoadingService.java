// Stand-in for BannerSlider's ImageLoadingService (not served here): how the slider loads images
// (implemented by the app's base.PicassoImageLoadingService).
package ss.com.bannerslider;

import android.widget.ImageView;

public interface ImageLoadingService {
    void loadImage(String url, ImageView imageView);

    void loadImage(int resource, ImageView imageView);

    void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView);
}
