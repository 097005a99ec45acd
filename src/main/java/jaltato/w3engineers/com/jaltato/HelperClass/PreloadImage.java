/*
 * Starts a background Glide fetch of one full-size wallpaper so a later display can be served from
 * Glide's caches; the constructor does all the work and keeps no reference to the request.
 */
package jaltato.w3engineers.com.jaltato.HelperClass;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class PreloadImage {

    public PreloadImage(String imagePath, Context context) {
        final RequestOptions options = new RequestOptions();
        options.centerCrop();
        options.dontAnimate();
        options.dontTransform();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.skipMemoryCache(false);
        // Preloads at 900 by 900 pixels. The address is the full-image base path, which ends in a
        // slash, followed directly by imagePath.
        Glide.with(context)
                .asDrawable()
                .load(Uri.parse(StaticVaribleStoringClass.FULL_WALLPAER_URL + imagePath))
                .apply(options)
                .preload(900, 900);
    }
}
