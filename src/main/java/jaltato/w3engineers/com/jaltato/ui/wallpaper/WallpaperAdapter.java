/*
 * Feeds wallpaper thumbnails to a RecyclerView, loaded either from a remote thumbnail URL or from
 * saved files on disk, as the saved-wallpaper flag picks. Each binding sends a background Glide
 * request. When it is ready, the work moves to the main thread, drops the result if the holder was
 * rebound, applies the image's aspect ratio, shows the drawable and attaches the click listeners.
 * List changes go through mItemList with a matching notify call, except setItemList, which sends
 * none, so its caller must refresh the list. One ConstraintSet is shared by all holders.
 */
package jaltato.w3engineers.com.jaltato.ui.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.PojoClass.WallPaperDataPojoClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.base.ItemClickListener;
import jaltato.w3engineers.com.jaltato.ui.base.ItemLongClickListener;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    /**
     * setItemList stores the caller's reference, not a copy, so the caller and this adapter change
     * the same list.
     */
    List<WallPaperDataPojoClass> mItemList;
    Context mContext;
    ItemClickListener<WallPaperDataPojoClass> mItemClickListener;
    /**
     * Reused for every row; each use first clones that row's container, so no constraints carry
     * over from another row.
     */
    ConstraintSet mConstraintSet;
    ItemLongClickListener<WallPaperDataPojoClass> mItemLongClickListener;
    /**
     * False loads remote thumbnails by thumbnail name; true loads saved files by full image name.
     * The flag is read at bind time, so changing it affects only rows bound afterwards.
     */
    private boolean isItFromSavedWallpaper = false;
    /**
     * The thumbnail name is appended directly, so any path separator must already end this prefix.
     */
    private String thumbWallPaperUrl = StaticVaribleStoringClass.THUMB_WALLPAER_URL;


    public WallpaperAdapter(Context context, ItemClickListener<WallPaperDataPojoClass> itemClickListener) {
        mItemList = new ArrayList<>();
        mContext = context;
        mItemClickListener = itemClickListener;
        mConstraintSet = new ConstraintSet();
    }

    /**
     * Optional; it is checked when a row's load finishes, so setting it later reaches only rows
     * loaded afterwards.
     */
    public void setmItemLongClickListener(ItemLongClickListener<WallPaperDataPojoClass> itemLongClickListener) {
        this.mItemLongClickListener = itemLongClickListener;
    }

    /**
     * Empties the list in place, which also empties a list handed to setItemList.
     */
    public void clear() {
        mItemList.clear();
        notifyDataSetChanged();
    }

    public void setItemList(List<WallPaperDataPojoClass> list) {
        mItemList = list;
    }

    public List<WallPaperDataPojoClass> getItems() {
        return mItemList;
    }

    /**
     * Removes only the first row with that thumbnail name; an unknown name gives -1, which the
     * range check turns into no change.
     */
    public void removeItem(final String thumbImageName) {
        int index = getItemPosition(thumbImageName);
        if (index >= 0 && index < mItemList.size()) {
            mItemList.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Position must be in 0..size-1, otherwise List.remove throws IndexOutOfBoundsException.
     */
    public void removeItem(final int position) {
        mItemList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Returns the thumbnail name, or null for a position out of range.
     */
    public String getItem(final int position) {
        String temp = null;

        if (position >= 0 && position < mItemList.size()) {
            temp = mItemList.get(position).getThumbImageName();
        }

        return temp;
    }

    public WallPaperDataPojoClass getWallPaperData(final int position) {
        WallPaperDataPojoClass temp = null;

        if (position >= 0 && position < mItemList.size()) {
            temp = mItemList.get(position);
        }

        return temp;
    }

    /**
     * Calls equals on the argument, so it must not be null; for names [a, b, b], "b" gives 1.
     */
    public int getItemPosition(final String thumbImageName) {
        for (int i = 0; i < mItemList.size(); i++) {
            if (thumbImageName.equals(mItemList.get(i).getThumbImageName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * A new item is appended and its index returned: with 3 rows it goes to index 3 and
     * notifyItemInserted(3) runs.
     */
    public int addItem(final WallPaperDataPojoClass item) {
        if (findItem(item.getThumbImageName()) != null) {
            return updateItem(item, item);
        }

        mItemList.add(item);
        notifyItemInserted(mItemList.size() - 1);

        return mItemList.size() - 1;
    }

    /**
     * Adds one at a time, so each item gets its own insert notification.
     */
    public void addItem(List<WallPaperDataPojoClass> items) {
        for (WallPaperDataPojoClass item : items) {
            addItem(item);
        }
    }

    public void addItemToPosition(final WallPaperDataPojoClass item, final int position) {
        mItemList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Inserting 2 items at 1 into 4 rows makes rows 1-2 new and moves old rows 1..3 to 3..5.
     */
    public void addAllItemToPosition(final ArrayList<WallPaperDataPojoClass> items, final int position) {
        mItemList.addAll(position, items);
        notifyItemRangeInserted(position, items.size());
    }

    public WallPaperDataPojoClass findItem(final String thumbImageName) {
        for (final WallPaperDataPojoClass item : mItemList) {
            if (isEqual(thumbImageName, item.getThumbImageName())) {
                return item;
            }
        }

        return null;
    }

    /**
     * oldItem must be in the list (by equals); otherwise indexOf returns -1 and set throws.
     */
    public int updateItem(final WallPaperDataPojoClass oldItem, final WallPaperDataPojoClass newItem) {
        int index = mItemList.indexOf(oldItem);
        mItemList.set(index, newItem);
        notifyItemChanged(index);
        return index;
    }

    /**
     * Position must be in 0..size-1, otherwise set throws.
     */
    public int updateItemInPosition(final WallPaperDataPojoClass newItem, final int position) {
        mItemList.set(position, newItem);
        notifyItemChanged(position);
        return position;
    }

    private boolean isEqual(String text1, String text2) {
        return false;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @NonNull
    @Override
    public WallpaperViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallpaper, parent, false);
        return new WallpaperViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WallpaperViewHolder holder, int position) {
        holder.bindImage(getWallPaperData(position), position);
    }

    public boolean getIsItFromSavedWallpaper() {
        return isItFromSavedWallpaper;
    }

    public void setItFromSavedWallpaper(boolean itFromSavedWallpaper) {
        isItFromSavedWallpaper = itFromSavedWallpaper;
    }

    /**
     * Non-static, so holders read the adapter's flag, listeners, context and shared ConstraintSet.
     */
    public class WallpaperViewHolder extends RecyclerView.ViewHolder {

        ImageView mImageViewWallpaper;
        ConstraintLayout mConstraintLayoutWallpaperContainer;
        /**
         * The data last bound here; a load that finishes for earlier data is dropped.
         */
        WallPaperDataPojoClass mBoundData;

        public WallpaperViewHolder(@NonNull View itemView) {
            super(itemView);

            mImageViewWallpaper = itemView.findViewById(R.id.image_view_wallpaper);
            mConstraintLayoutWallpaperContainer = itemView.findViewById(R.id.constraint_layout_wallpaper_container);
        }

        /**
         * mBoundData is set first, so a load still running for the previous data sees the change
         * and is dropped.
         */
        public void bindImage(WallPaperDataPojoClass data, int position) {
            mBoundData = data;
            Uri imageUrl = null;
            if (!getIsItFromSavedWallpaper()) {
                // Remote case: the URL is the prefix followed by the thumbnail name.
                imageUrl = Uri.parse(thumbWallPaperUrl + data.getThumbImageName());
            } else {
                // Saved case: the directory, "/", then the full image name.
                File file = new File(StaticVaribleStoringClass.SAVE_IMAGE_DIRECTORY + "/" + data.getFullImageName());
                if (file.exists()) {
                    imageUrl = Uri.fromFile(file);
                } else {
                    // A missing saved file returns before any load; a recycled view drops its
                    // previous image and listeners.
                    Glide.with(mContext).clear(mImageViewWallpaper);
                    itemView.setOnClickListener(null);
                    itemView.setOnLongClickListener(null);
                    return;
                }

            }


            RequestOptions requestOptions = new RequestOptions();
            // The same options apply to the background fetch and to the display request in the
            // callback.
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

            // submit() loads into a background target, not the view; the image appears only
            // through the second request made in onResourceReady.
            Glide.with(mContext)
                    .asDrawable()
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide; this row gets no
                            // ratio, image or listeners from this load.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Glide calls this on its worker thread; the view work runs on the main thread.
                            itemView.post(() -> {
                            // The holder was bound to other data since this load started.
                            if (mBoundData != data) return;
                            // Resolution is stored as "width:height"; use it as the image view's aspect ratio
                            String resolution = data.getImageResolution();
                            // "1080:1920" gives colon index 4, width 1080 and height 1920. A value
                            // without a colon, or starting with one, skips the image, ratio and
                            // listeners. Both parts must be decimal integers or parseInt throws.
                            int indexOfColon = resolution.indexOf(':');

                            if (indexOfColon > 0) {
                                int width = Integer.parseInt(resolution.substring(0, indexOfColon));
                                int height = Integer.parseInt(resolution.substring(indexOfColon + 1));

                                // Locale.ENGLISH keeps ASCII digits, which the ratio string needs
                                // whatever the device locale.
                                String dimensionRatio = String.format(Locale.ENGLISH, "%d:%d", width, height);
                                // Clone, set, apply in that order: cloning copies the container's
                                // current constraints, so only the ratio changes when applied.
                                mConstraintSet.clone(mConstraintLayoutWallpaperContainer);
                                mConstraintSet.setDimensionRatio(mImageViewWallpaper.getId(), dimensionRatio);
                                mConstraintSet.applyTo(mConstraintLayoutWallpaperContainer);

                                // The application's manager, which Glide.with gave on the worker
                                // thread, so a reply that arrives after the screen is gone is
                                // still taken.
                                Glide.with(mContext.getApplicationContext())
                                        .asDrawable()
                                        .apply(requestOptions)
                                        .load(resource)
                                        .into(mImageViewWallpaper);

                                // The position is read at click time, so it reflects inserts or
                                // removals made after binding.
                                itemView.setOnClickListener(view -> mItemClickListener.onItemClick(view, data, getAdapterPosition()));

                                if (mItemLongClickListener != null) {
                                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View view) {
                                            // No position while a data change waits for layout.
                                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return false;
                                            mItemLongClickListener.onItemLongClick(view ,data, getAdapterPosition());
                                            return true;
                                        }
                                    });
                                }
                            }
                            });

                            // False lets Glide still deliver the drawable to the submitted target.
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .submit();

        }
    }
}
