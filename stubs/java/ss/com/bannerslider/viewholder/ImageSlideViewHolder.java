// Stand-in for BannerSlider's ImageSlideViewHolder (not served here): one slide's ImageView, filled
// through the ImageLoadingService given to Slider.init.
package ss.com.bannerslider.viewholder;

import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

public class ImageSlideViewHolder {
    private final ImageView imageView;
    private final ImageLoadingService imageLoadingService;

    public ImageSlideViewHolder(ImageView imageView, ImageLoadingService imageLoadingService) {
        this.imageView = imageView;
        this.imageLoadingService = imageLoadingService;
    }

    public void bindImageSlide(String url, int placeHolder, int errorDrawable) {
        if (imageLoadingService != null) imageLoadingService.loadImage(url, placeHolder, errorDrawable, imageView);
    }
}
