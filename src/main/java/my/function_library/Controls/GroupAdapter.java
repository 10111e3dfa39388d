/*
 * Map-backed counterpart of EntityAdapter, marked deprecated. Each row is a Map, and
 * bindDataToView copies values for the keys in mFrom into the TextViews whose ids are in mTo,
 * pairing them by index. The header view with id mGroupId gets the row's group value as text and
 * is shown only where that value differs from the previous row's. After this built-in binding an
 * optional OnBindDataToViewListener may adjust the view. getHeight and recalculationHeight size a
 * ListView to fit all rows.
 */
package my.function_library.Controls;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 带分组的自定义BaseAdapter
 */

@Deprecated
public class GroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<? extends Map<String, ?>> mData;
    private OnCreateViewListener mOnCreateViewListener;
    private OnBindDataToViewListener mOnBindDataToViewListener;
    private int mResource;
    private String mGroupName;
    private String[] mFrom;
    private int[] mTo;
    //分组所用到的resid
    private int mGroupId;

    /**
     * from and to are paired by index. The group key and the header id are fixed here, and no
     * setter changes them.
     */
    public GroupAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to, String groupname, int groupid) {
        mContext = context;
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
        mGroupName = groupname;
        mGroupId = groupid;
    }

    public List<? extends Map<String, ?>> getData() {
        return mData;
    }

    public void setData(List<? extends Map<String, ?>> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData != null && position < mData.size() ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        if (convertView == null) {
            if (mOnCreateViewListener != null)
                v = mOnCreateViewListener.createView(position, parent, mResource);
            if (v == null)
                v = LayoutInflater.from(mContext).inflate(mResource, parent, false);
        } else {
            v = convertView;
        }
        // Built-in binding runs before the listener, so the listener can override the text it set.
        bindDataToView(position, v);
        if (mOnBindDataToViewListener != null)
            mOnBindDataToViewListener.OnBindDataToView(position, (Map<String, ?>) getItem(position), v);
        return v;
    }

    /**
     * 检测上条内容是否相同
     */
    public boolean isShowGroupName(int position) {
        // Row 0 always starts a group. A later row shows its header when its group value differs
        // from the row above, with null equal only to null. Values X, X, Y give true, false, true.
        if (position == 0)
            return true;
        Object value = mData.get(position).get(mGroupName);
        Object pre_value = mData.get(position - 1).get(mGroupName);
        return (value != null && !value.equals(pre_value)) || (pre_value != null && !pre_value.equals(value));
    }

    /**
     * 获取分组对应的位置
     */
    public int getPosition(String groupvalue) {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).get(mGroupName) != null && mData.get(i).get(mGroupName).equals(groupvalue))
                return i;
        }
        return -1;
    }

    /**
     * 获取分组名
     */
    public Object getGroupValue(int position, String groupname) {
        return mData.get(position).get(mGroupName);
    }

    /**
     * 获取listview高度(滑动情况)
     */
    public int getHeight(ListView parent) {
        if (mData == null || parent == null)
            return 0;
        int totalHeight = 0;
        for (int i = 0; i < mData.size(); i++) {
            // Each row is built through getView without a convertView and measured with
            // unspecified constraints.
            View listItem = getView(i, null, parent);
            listItem.measure(0, 0);
            int childHeight = listItem.getMeasuredHeight();
            totalHeight += childHeight;
        }
        // Dividers lie between rows, so n rows count n - 1 dividers.
        totalHeight += parent.getDividerHeight() * Math.max(getCount() - 1, 0);
        // Example: three rows of 40px with a 2px divider give 120 + 2 × 2 = 124px.
        return totalHeight;
    }

    /**
     * 重新计算listview的高度(滑动情况)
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
     * 绑定完成事件
     */
    public interface OnBindDataToViewListener {
        void OnBindDataToView(int position, Map<String, ?> item, View view);
    }

    public void setOnBindDataToViewListener(OnBindDataToViewListener onBindDataToViewListener) {
        this.mOnBindDataToViewListener = onBindDataToViewListener;
    }

    public interface OnCreateViewListener {
        View createView(int position, ViewGroup parent, int resource);
    }

    public void setOnCreateViewListener(OnCreateViewListener onCreateViewListener) {
        this.mOnCreateViewListener = onCreateViewListener;
    }

    public void bindDataToView(int position, View view) {
        Map<String, ?> item = mData.get(position);
        // The loop runs over mTo but stops at the end of mFrom, so extra entries in either array
        // are ignored. A null value clears the text, and views that are not TextViews are skipped.
        for (int i = 0; i < mTo.length; i++) {
            View v = view.findViewById(mTo[i]);
            if (i >= mFrom.length)
                break;
            Object value = item.get(mFrom[i]);
            if (v instanceof TextView) {
                if (value == null)
                    ((TextView) v).setText("");
                else
                    ((TextView) v).setText(value.toString());
            }
        }
        boolean isshow = isShowGroupName(position);
        View groupview = view.findViewById(mGroupId);
        if (groupview != null) {
            if (isshow) {
                if (groupview instanceof TextView)
                    ((TextView) groupview).setText(TextUtils.isEmpty((String) item.get(mGroupName)) ? "" : (String) item.get(mGroupName));
                groupview.setVisibility(View.VISIBLE);
            } else {
                groupview.setVisibility(View.GONE);
            }
        }
    }
}
