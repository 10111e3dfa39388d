/*
 * Adapts a list of BaseEntity objects to a ListView. getView obtains a row from an optional
 * OnCreateViewListener or by inflating mResource, optionally toggles a group-header view, then
 * hands the item and view to OnBindDataToViewListener for binding. Grouping, once enabled by
 * setGroupSettings, shows the header only on the first row of each run of equal values in the
 * group column, read through BaseEntity.getString. The list is held by reference, so addData,
 * removeItem and updateItem change the caller's list, and none of them calls notifyDataSetChanged.
 * The height helpers build rows through getView and measure them to set a ListView's height.
 */
package my.function_library.Controls;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.List;

import my.function_library.HelperClass.Model.BaseEntity;

/**
 * 基于BaseEntity实体的BaseAdapter封装
 * 需要BaseEntity提供getString(String keyname)功能
 */

public class EntityAdapter<T extends BaseEntity> extends BaseAdapter {

    private Context mContext;
    private List<T> mData;
    private OnCreateViewListener mOnCreateViewListener;
    private OnBindDataToViewListener mOnBindDataToViewListener;
    private int mResource;
    /**
     * Grouping stays off until setGroupSettings, and no call here turns it off again.
     */
    private boolean mIsGroup = false;
    //分组所用到的列名
    private String mGroupColumnName;
    //分组所用的resid
    private int mGroupResID;

    public EntityAdapter(Context context, List<T> data, int resource, OnBindDataToViewListener onBindDataToViewListener) {
        mContext = context;
        mData = data;
        mResource = resource;
        mOnBindDataToViewListener = onBindDataToViewListener;
    }

    /**
     * Returns false when no list is set, otherwise the result of List.add.
     */
    public boolean addData(T object) {
        if (mData != null)
            return mData.add(object);
        else return false;
    }

    public void setData(List<T> data){
        this.mData=data;
    }

    public List<T> getData() {
        return mData;
    }

    public void setGroupSettings(String groupColumnName, int groupResID) {
        mIsGroup = true;
        mGroupColumnName = groupColumnName;
        mGroupResID = groupResID;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null past the end of the list or when no list is set.
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 指定列查找
     */
    public int findItem(T target, String columnname) {
        // Reads the public field named columnname by reflection on the target and on each item in
        // order, and returns the first index where both values are null or equal by equals. Any
        // reflection failure, such as a missing or non-public field, is printed and yields -1.
        // Example: items with id 3, 7, 7 and a target with id 7 give 1.
        if (mData != null && target != null) {
            try {
                Field target_field = target.getClass().getField(columnname);
                for (int i = 0; i < mData.size(); i++) {
                    T item = mData.get(i);
                    Field item_field = item.getClass().getField(columnname);
                    if ((item_field.get(item) == null && target_field.get(target) == null)
                            || (item_field.get(item) != null && item_field.get(item).equals(target_field.get(target))))
                        return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * 指定元素删除
     */
    public boolean removeItem(T target) {
        if (mData != null && target != null) {
            return mData.remove(target);
        }
        return false;
    }

    /**
     * 指定位置更改数据
     */
    public boolean updateItem(int position, T target) {
        if (mData == null)
            return false;
        // position must lie within the list. The item at that position copies from target through
        // updateEntity, and that call's result is returned.
        return mData.get(position).updateEntity(target);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=null;
        // A recycled convertView is reused as is. Otherwise the listener's view is used when it
        // returns non-null, else mResource is inflated without being attached.
        if(convertView==null){
            if(mOnCreateViewListener != null)
                v=mOnCreateViewListener.createView(position,parent,mResource);
            if(v==null)
                v=LayoutInflater.from(mContext).inflate(mResource,parent,false);
        }else{
            v=convertView;
        }
        //分组显示
        if (mIsGroup && !TextUtils.isEmpty(mGroupColumnName)) {
            // Visibility is set on every call, which matters for recycled views that last showed
            // another row.
            View groupview = v.findViewById(mGroupResID);
            if (groupview != null) {
                boolean isshow = isShowGroupName(position);
                if (isshow) {
                    groupview.setVisibility(View.VISIBLE);
                } else {
                    groupview.setVisibility(View.GONE);
                }
            }
        }
        // The listener receives getItem(position), which is null past the end of the list.
        if (mOnBindDataToViewListener != null)
            mOnBindDataToViewListener.OnBindDataToView(position, getItem(position), v);
        return v;
    }

    /**
     * 检测相邻位置的值是否相同
     */
    public boolean isShowGroupName(int position) {
        // Row 0 always starts a group, and with no column or no list every row shows its header.
        // Otherwise the header shows when this row's value differs from the previous one, where
        // two nulls count as equal. Values A, A, B give true, false, true.
        if (position == 0 || TextUtils.isEmpty(mGroupColumnName) || mData == null)
            return true;
        String value = mData.get(position).getString(mGroupColumnName);
        String pre_value = mData.get(position - 1).getString(mGroupColumnName);
        return (value != null && !value.equals(pre_value)) || (pre_value != null && !pre_value.equals(value));
    }

    /**
     * 获取分组对应的位置
     */
    public int getPosition(String groupvalue) {
        if (TextUtils.isEmpty(mGroupColumnName) || mData == null)
            return -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getString(mGroupColumnName) != null && mData.get(i).getString(mGroupColumnName).equals(groupvalue))
                return i;
        }
        return -1;
    }

    /**
     * 获取完整列表的总高度
     */
    public int getHeight(ListView parent) {
        if (mData == null || parent == null)
            return 0;
        int totalHeight = 0;
        for (int i = 0; i < mData.size(); i++) {
            int childHeight = getItemHeight(i, parent);
            totalHeight += childHeight;
        }
        return totalHeight;
    }

    /**
     * 获取指定Item的总高度
     */
    public int getItemHeight(int position, ListView parent) {
        // -1 is the not-found result of findItem and getPosition, so it yields 0. The row is built
        // fresh and measured unconstrained, and one divider height is added per row, so getHeight
        // for n rows counts n dividers.
        if (position == -1 || parent == null)
            return 0;
        View listItem = getView(position, null, parent);
        listItem.measure(0, 0);
        int childHeight = listItem.getMeasuredHeight();
        childHeight += parent.getDividerHeight();
        return childHeight;
    }

    /**
     * 滑动数据重新加载后矫正高度
     */
    public void recalculationHeight(ListView parent) {
        if (parent != null) {
            int height = getHeight(parent);
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.height = height;
            parent.setLayoutParams(params);
        }
    }

    /**
     * 设置listview高度(分页情况)
     *
     * @param itemCount 每页数量
     */
    public void recalculationHeight(ListView parent, int itemCount) {
        if (parent != null && itemCount > 0) {
            // Paged sizing measures only row 0 and multiplies it by itemCount, so rows are taken
            // to be equal in height. Example: 48px rows at 10 per page give 480px.
            int height = getItemHeight(0, parent);
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.height = height * itemCount;
            parent.setLayoutParams(params);
        }
    }

    /**
     * 绑定完成事件
     */
    public interface OnBindDataToViewListener {
        void OnBindDataToView(int position,Object item, View view);
    }
    /**
     * 绑定完成事件
     */
    public void setOnBindDataToViewListener(OnBindDataToViewListener onBindDataToViewListener){
        this.mOnBindDataToViewListener=onBindDataToViewListener;
    }

    public interface OnCreateViewListener{
        View createView(int position, ViewGroup parent, int resource);
    }
    public void setOnCreateViewListener(OnCreateViewListener onCreateViewListener){
        this.mOnCreateViewListener=onCreateViewListener;
    }
}
