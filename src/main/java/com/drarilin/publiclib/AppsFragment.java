/*
 * Shows a list of apps the user can switch to, one row per AppModel handed in through setData.
 * onCreateView inflates the layout and finds the top bar and list, then init sets the title and
 * either shows an error when the list is missing or empty, or attaches the adapter and fills it.
 * Each row's name, description and background come from the model's type code, and tapping a row
 * passes that model to AppUtils.switchApp. Because init reads mRows, setData has to be called
 * before the view is created. Going back from this page finishes the host activity.
 */
package com.drarilin.publiclib;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilin.publiclib.model.AppModel;
import com.drarilin.publiclib.utils.AppUtils;
import com.drarilin.publiclib.utils.BaseActivity;
import com.drarilin.publiclib.utils.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.LinkedList;

import my.function_library.Controls.EntityRecyclerAdapter;

/**
 * 应用选择页面
 */

public class AppsFragment extends BaseFragment {

    public static final String APP_ID = "app_id";

    QMUITopBar topbar;
    RecyclerView rv_content;

    /**
     * Set only through setData; init treats null and an empty list the same way.
     */
    private LinkedList<AppModel> mRows;//页面数据集

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_apps, null);
        rv_content = (RecyclerView) view.findViewById(R.id.rv_content);
        topbar = (QMUITopBar) view.findViewById(R.id.topbar);
        init();
        return view;
    }

    public void init() {
        initTopBar();
        // Returning here leaves the RecyclerView with no layout manager or adapter, so the page
        // shows only the title and the error dialog.
        if (mRows == null || mRows.size() == 0) {
            showErrorDialog("未找到APP信息!");
            return;
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        rv_content.setLayoutManager(manager);
        // mAdapter is built with null data when the fragment is constructed; setData on the
        // adapter hands it mRows here, and notifyDataSetChanged then draws the rows.
        rv_content.setAdapter(mAdapter);
        mAdapter.setData(mRows);
        mAdapter.notifyDataSetChanged();
    }

    public void initTopBar() {
        topbar.setTitle("选择系统").setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    }

    //应用列表
    EntityRecyclerAdapter<AppsFragment.MyViewHolder, AppModel> mAdapter = new EntityRecyclerAdapter<AppsFragment.MyViewHolder, AppModel>(null) {

        @NonNull
        @Override
        public AppsFragment.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_apps, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            AppModel app = getItem(position);
            // A null item gets no text, background or click listener.
            if (app == null) {
                return;
            }

            // Only types "20" and "30" set the three views; any other type leaves them as the
            // layout or an earlier binding of this holder left them.
            switch (app.type) {
                //TMS运输系统
                case "20":
                    holder.tv_name.setText("TMS运输系统");
                    holder.tv_describe.setText("进度把控，实时追踪");
                    holder.rl_layout.setBackgroundResource(R.mipmap.icon_tmsysxt);
                    break;
                //数字工厂
                case "30":
                    holder.tv_name.setText("数字工厂");
                    holder.tv_describe.setText("车间信息一目了然");
                    holder.rl_layout.setBackgroundResource(R.mipmap.icon_szgc);
                    break;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the host activity to be a BaseActivity, otherwise a tap
                    // throws ClassCastException.
                    AppUtils.switchApp((BaseActivity) getActivity(), app);
                }
            });
        }
    };

    /**
     * Holds the row's background layout and two text views so each binding does not search the
     * view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rl_layout;
        TextView tv_name;
        TextView tv_describe;

        public MyViewHolder(View v) {
            super(v);
            rl_layout = (RelativeLayout) v.findViewById(R.id.rl_layout);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_describe = (TextView) v.findViewById(R.id.tv_describe);
        }
    }

    public void setData(LinkedList<AppModel> rows) {
        mRows = rows;
    }

    @Override
    protected boolean canDragBack() {
        // Returning false turns off the swipe-back gesture for this page.
        return false;
    }

    @Override
    protected void popBackStack() {
        getActivity().finish();
    }
}
