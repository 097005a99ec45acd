package jaltato.w3engineers.com.jaltato.ui.base;

import android.view.View;

public interface ItemClickListener<T> {

    void onItemClick(View view, T item, int position);
}
