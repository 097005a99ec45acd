package jaltato.w3engineers.com.jaltato.ui.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jaltato.w3engineers.com.jaltato.HelperClass.StaticVaribleStoringClass;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.base.ItemClickListener;

/**
 * Holds the categories, each with its image from the server and its name.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context mContext;
    private List<Category> mItemList = new ArrayList<>();
    private ItemClickListener<Category> mItemClickListener;

    public CategoryAdapter(Context context, ItemClickListener<Category> itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    public void addItem(Category category) {
        mItemList.add(category);
        notifyItemInserted(mItemList.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Category category = mItemList.get(position);
        holder.mTextViewCategory.setText(category.getName());
        Glide.with(mContext).load(StaticVaribleStoringClass.FULL_WALLPAER_URL + category.getImage()).into(holder.mImageViewCategory);
        holder.itemView.setOnClickListener(view -> mItemClickListener.onItemClick(view, category, holder.getAdapterPosition()));
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImageViewCategory;
        private TextView mTextViewCategory;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            mImageViewCategory = itemView.findViewById(R.id.image_view_category);
            mTextViewCategory = itemView.findViewById(R.id.text_view_category);
        }
    }
}
