/*
 * Backs the horizontal color strip: it holds SelectiveColor items, binds each to a swatch whose
 * background takes the item's color code, and marks the picked item with a tick. The picked state
 * lives in two places, the item's own flag and mPickedColorIndex, and the click handler updates
 * both before calling the listener. Lookups by indexOf match only the same instance, since
 * SelectiveColor does not override equals, while findItemIndex compares by value.
 */
package jaltato.w3engineers.com.jaltato.ui.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.base.ItemClickListener;

@SuppressWarnings("ConstantConditions")

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {

    private Context mContext;
    /**
     * Position of the picked item, or -1 when none is picked.
     */
    private int mPickedColorIndex = -1;
    private List<SelectiveColor> mItemList = new ArrayList<>();
    private ItemClickListener<SelectiveColor> mItemClickListener;

    public ColorAdapter(Context context, ItemClickListener<SelectiveColor> itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    /**
     * Items built from a color code all have resource id 0, so the color code is compared too.
     */
    private boolean isEqual(SelectiveColor selectiveColor1, SelectiveColor selectiveColor2) {
        return selectiveColor1.getColorResourceId() == selectiveColor2.getColorResourceId()
                && TextUtils.equals(selectiveColor1.getColorCode(), selectiveColor2.getColorCode());
    }

    /**
     * The pick is reset with the items, since the old index would point past the now empty list.
     */
    public void clear() {
        mItemList.clear();
        mPickedColorIndex = -1;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the caller's list itself and does not notify, so nothing redraws until a notify
     * method is called.
     */
    public void setItemList(List<SelectiveColor> itemList) {
        this.mItemList = itemList;
        mPickedColorIndex = -1;
    }

    public List<SelectiveColor> getItems() {
        return mItemList;
    }

    /**
     * Keeps the pick index on the same item: with the pick at 4, removing index 1 shifts it to 3,
     * removing index 4 clears it to -1, and removing index 6 leaves it at 4.
     */
    public void removeItem(SelectiveColor selectiveColor) {
        int removeIndex = mItemList.indexOf(selectiveColor);
        if (removeIndex < 0 || removeIndex >= mItemList.size()) {
            return;
        }
        mItemList.remove(removeIndex);
        if (removeIndex == mPickedColorIndex) {
            mPickedColorIndex = -1;
        } else if (removeIndex < mPickedColorIndex) {
            mPickedColorIndex--;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null rather than throwing for a position outside 0 to size minus 1.
     */
    public SelectiveColor getItem(int position) {
        if (position < 0 || position >= mItemList.size()) {
            return null;
        }
        return mItemList.get(position);
    }

    public int getItemPosition(SelectiveColor selectiveColor) {
        return mItemList.indexOf(selectiveColor);
    }

    /**
     * Returns the new item's index, which is always the last position.
     */
    public int addItem(SelectiveColor selectiveColor) {
        mItemList.add(selectiveColor);
        notifyItemInserted(mItemList.size() - 1);

        return mItemList.size() - 1;
    }

    public void addItem(List<SelectiveColor> items) {
        for (SelectiveColor item: items) {
            addItem(item);
        }
    }

    /**
     * Unlike removeItem, this leaves mPickedColorIndex unchanged.
     */
    public void addItemToPosition(SelectiveColor selectiveColor, int position) {
        mItemList.add(position, selectiveColor);
        notifyItemInserted(position);
    }

    /**
     * Value lookup through isEqual, returning the first match or -1, unlike getItemPosition, which
     * matches only the same instance.
     */
    public int findItemIndex(SelectiveColor selectiveColor) {
        for (int i = 0; i < mItemList.size(); i++) {
            if (isEqual(selectiveColor, mItemList.get(i))) {
                return i;
            }
        }

        return -1;
    }

    public void updateItem(int position, SelectiveColor selectiveColor) {
        mItemList.set(position, selectiveColor);
        notifyItemChanged(position);
    }

    /**
     * The old item must be in the list as the same instance; otherwise indexOf gives -1 and set
     * throws IndexOutOfBoundsException.
     */
    public int updateItem(SelectiveColor oldSelectiveColor, SelectiveColor selectiveColor) {
        int position = mItemList.indexOf(oldSelectiveColor);
        mItemList.set(position, selectiveColor);
        notifyItemChanged(position);

        return position;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @NonNull
    @Override
    public ColorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorViewHolder holder, int position) {
        // getItem guards the range, so an out-of-range position binds nothing.
        SelectiveColor selectiveColor = getItem(position);
        if (selectiveColor != null) {
            holder.bind(selectiveColor);
        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextViewColor;
        private ImageView mImageViewTick;
        private ConstraintLayout mConstraintLayoutContainer;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);

            mTextViewColor = itemView.findViewById(R.id.text_view_color);
            mImageViewTick = itemView.findViewById(R.id.image_view_tick);
            mConstraintLayoutContainer = itemView.findViewById(R.id.constraint_layout_color_container);
        }

        public void bind(SelectiveColor selectiveColor) {
            if (mContext == null) {
                return;
            }

            // The swatch background from item_color must be a GradientDrawable for this cast;
            // recoloring it paints the swatch.
            GradientDrawable drawable = (GradientDrawable) mTextViewColor.getBackground();

            // Color.parseColor throws IllegalArgumentException for codes it cannot parse; a null
            // code leaves the drawable with whatever color it had.
            if (selectiveColor.getColorCode() != null) {
                drawable.setColor(Color.parseColor(selectiveColor.getColorCode()));
            }

            // The tick is set both ways on every bind because holders are recycled across items.
            if (selectiveColor.isPicked()) {
                mImageViewTick.setVisibility(View.VISIBLE);
            }
            else {
                mImageViewTick.setVisibility(View.GONE);
            }

            mConstraintLayoutContainer.setOnClickListener(view -> {
                // A tap during pending layout changes has no position and is ignored
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }

                // Unpick the previously picked color in place
                if (mPickedColorIndex != -1) {
                    SelectiveColor oldSelectiveColor = getItem(mPickedColorIndex);
                    oldSelectiveColor.setPicked(false);
                    notifyItemChanged(mPickedColorIndex);
                }

                // Read at click time, not bind time, so that inserts made after binding are
                // reflected.
                mPickedColorIndex = getAdapterPosition();

                selectiveColor.setPicked(true);
                notifyItemChanged(getAdapterPosition());

                // Example: with item 2 picked, tapping item 5 unpicks and redraws item 2, stores
                // 5, picks and redraws item 5, then reports position 5; tapping the picked item
                // unpicks and repicks it, so it stays picked.
                mItemClickListener.onItemClick(view, selectiveColor, getAdapterPosition());
            });
        }
    }
}
