/*
 * Pages through full-size wallpapers, with one inflated layout per list entry. instantiateItem
 * inflates the page and starts a Glide load of the image URI obtained from the hosting
 * FullWallpaperActivity. It hides the spinner when the load ends either way and starts
 * PreloadImage for the next two entries. The page's view doubles as the ViewPager key, which
 * isViewFromObject and destroyItem rely on.
 */
package jaltato.w3engineers.com.jaltato.ui.fullwallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import jaltato.w3engineers.com.jaltato.HelperClass.PreloadImage;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;

public class ImageSwipeAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<WallPaperDataPojoClass> wallPapers;

    /**
     * The list is kept by reference, so the caller must call notifyDataSetChanged after changing
     * it before the pager shows the change.
     */
    public ImageSwipeAdapter(Context context, ArrayList<WallPaperDataPojoClass> wallPapers) {
        this.context = context;
        this.wallPapers = wallPapers;
    }

    @Override
    public int getCount() {
        return wallPapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the page layout's root view to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.image_container_of_full_wallpaper_activity, container, false);
        ImageView wallpaper = view.findViewById(R.id.image_view_wallpaper);
        final ProgressBar progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);


        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();
        requestOptions.dontAnimate();
        // Decoding is bounded to 1000 by 1000 pixels, and the disk cache strategy ALL keeps both
        // the fetched data and the decoded result.
        requestOptions.override(1000, 1000);
        requestOptions.dontTransform();
        requestOptions.skipMemoryCache(false);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // The guard keeps the index in range: with 5 wallpapers at position 3, entry 4 qualifies
        // here but entry 5 fails the check below, and the last page preloads nothing.
        if(position+1 < wallPapers.size())
        {
            new PreloadImage(wallPapers.get(position+1).getFullImageName(),context);
        }

        // The adapter must be built with a FullWallpaperActivity as its context, because that
        // activity supplies the load URI for each image name.
        FullWallpaperActivity fullWallpaperActivity = (FullWallpaperActivity) context;

        Log.d("ImageSwipeAdapter", "image link : " + wallPapers.get(position).getFullImageName());
        Log.d("ImageSwipeAdapter", "uri link : " + fullWallpaperActivity.getUriForImage(wallPapers.get(position).getFullImageName()));

        Glide.with(context)
                .asDrawable()
                .load(fullWallpaperActivity.getUriForImage(wallPapers.get(position).getFullImageName()))
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to update the target itself, so the
                        // listener only hides the spinner in either outcome.
                        Log.d("ImageSwipeAdapter", "onLoadFailed" + e);
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(wallpaper);

        if(position+2 < wallPapers.size())
        {
            new PreloadImage(wallPapers.get(position+2).getFullImageName(),context);
        }

        // The returned view is the key that isViewFromObject compares against.
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so updated list
        // content replaces the old views.
        return PagerAdapter.POSITION_NONE;
    }
}
