// Stand-in for BaseRecyclerViewAdapterHelper 2's BaseViewHolder (the library is not served by any
// registry): a RecyclerView holder for one row that finds the row's views by id (caching them) and sets
// their text. Holds only what the app's adapters use: getView, setText, getConvertView.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The row's view with this id (cast to what the caller assigns it to), or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /** Sets the text of the row's TextView with this id. */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** The row's root view. */
    public View getConvertView() {
        return itemView;
    }
}
