/*
 * Base RecyclerView adapter that holds a list of BaseEntity rows and answers positions and counts
 * against it, with a null list treated as empty.
 */
package my.function_library.Controls;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import my.function_library.HelperClass.Model.BaseEntity;

/**
 * 基于BaseEntity实体的RecyclerView.Adapter封装; subclasses create and bind the rows.
 */
public abstract class EntityRecyclerAdapter<VH extends RecyclerView.ViewHolder, T extends BaseEntity> extends RecyclerView.Adapter<VH> {
    private List<T> mData;

    public EntityRecyclerAdapter(List<T> data) {
        mData = data;
    }

    /**
     * Only swaps the reference and does not notify observers, so the caller must refresh the view.
     */
    public void setData(List<T> data) {
        mData = data;
    }

    //越界时返回null
    public T getItem(int position) {
        return mData != null && position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of 0, which matches getItem returning null for every position.
        return mData == null ? 0 : mData.size();
    }
}
