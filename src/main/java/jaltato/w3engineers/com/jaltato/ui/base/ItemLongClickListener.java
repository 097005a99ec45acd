package jaltato.w3engineers.com.jaltato.ui.base;

import android.view.View;

public interface ItemLongClickListener<T> {

    void onItemLongClick(View view, T item, int position);
}
