/*
 * Finds which plug-in bundles have a newer version than the one recorded in app config, then
 * downloads and reinstalls them while a progress dialog shows each one. The dialog, the list and
 * the state are held by one shared instance. checkUpdate builds the list, shows the dialog on the
 * current BaseActivity and calls startUpdate. The download callbacks change the same AppModel
 * objects the adapter reads, and follow each change with notifyItemChanged at that item's index.
 * When every listed item reaches 100, the dialog closes and the app restarts after three seconds.
 */
package com.drarilin.publiclib.utils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarilin.publiclib.R;
import com.drarilin.publiclib.model.AppModel;

import java.io.File;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import my.function_library.Controls.EntityRecyclerAdapter;
import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.DownHttpFileProgress;
import my.function_library.HelperClass.Model.LogUtils;

public class CheckAppsUtils
{
    /**
     * Created on the first call to getSington and kept for the life of the process, so the list,
     * the state and the dialog outlive any one activity.
     */
    private static CheckAppsUtils mCheckAppsUtils;

    /**
     * mState starts at WAIT. startUpdate sets UPDATEING, checkState sets SUCCESS once every item
     * is at 100, and any failed download or install sets ERROR. Only UPDATEING makes checkUpdate
     * ignore a new call.
     */
    public final int SUCCESS = 1;
    public final int ERROR = -1;
    public final int UPDATEING = 2;
    public final int WAIT = 0;

    /**
     * Holds the apps found newer by the last checkUpdate. The adapter shows this list, and the
     * download callbacks find their row in it by position.
     */
    private List<AppModel> mUpdateApps = new LinkedList<>();
    private int mState = WAIT;
    /**
     * Shown by checkUpdate and dismissed only on SUCCESS, so after any failure it stays open.
     */
    private Dialog mDialog;

    public static CheckAppsUtils getSington()
    {
        if (mCheckAppsUtils == null)
        {
            mCheckAppsUtils = new CheckAppsUtils();
        }
        return mCheckAppsUtils;
    }

    public void checkUpdate(final List<AppModel> list)
    {
        // A null or empty list returns before the state or the old list is touched.
        if (list == null || list.size() == 0)
        {
            return;
        }
        // While downloads run, a new check is dropped, so mUpdateApps is never cleared under
        // callbacks that still index into it.
        if (UPDATEING == mState)
        {
            return;
        }
        mUpdateApps.clear();
        for (AppModel item : list)
        {
            // packName is replaced from the app type here. It is both the config key for the
            // stored version and the bundle name used for install.
            item.packName = BaseApplication.getApplocation(item.appType);
            String newCode = item.soVersion;
            String oldCode = HelperManager.getAppConfigHelper().getDataString(item.packName, "");
            // An app with no offered version, or with no version stored yet, is skipped and never
            // updated by this path.
            if (TextUtils.isEmpty(newCode) || TextUtils.isEmpty(oldCode))
            {
                continue;
            }
            // Both strings are parsed as decimals and cut to their integer part. For example, old
            // "3.9" and new "3.5" both become 3, so nothing is updated, while "2" and "3" are
            // updated. A non-numeric string makes BigDecimal throw NumberFormatException out of
            // checkUpdate.
            if (new BigDecimal(oldCode).intValue() < new BigDecimal(newCode).intValue())
            {
                mUpdateApps.add(item);
            }
        }

        // With nothing to update, no dialog is shown and mState keeps its value.
        if (mUpdateApps.size() <= 0)
        {
            return;
        }

        // The cast needs the top activity to be a BaseActivity, or a ClassCastException is thrown.
        BaseActivity activity = (BaseActivity) HelperManager.getActivityManager().currentActivity();
        if (activity == null || activity.isDestroyed())
        {
            return;
        }
        mDialog = activity.showCustomDialog("", "", false, R.layout.dialog_updateappprogress);
        RecyclerView rv_content = mDialog.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(BaseApplication.getMyApplicationHelper());
        rv_content.setLayoutManager(manager);
        rv_content.setAdapter(mAdapter);
        // The adapter gets the shared list itself, so later changes to item.process show after
        // each notifyItemChanged.
        mAdapter.setData(mUpdateApps);
        mAdapter.notifyDataSetChanged();
        // Downloads start only after the adapter is bound, so the first progress callback already
        // has rows to refresh.
        startUpdate();
    }

    public int getState()
    {
        return mState;
    }

    /**
     * Sets SUCCESS only when no item is below 100. A failed item holds -1, so one failure keeps
     * the whole run from reaching SUCCESS. An empty list leaves the state as it was.
     */
    private void checkState()
    {
        if (mUpdateApps == null || mUpdateApps.size() == 0)
        {
            return;
        }
        for (AppModel item : mUpdateApps)
        {
            if (item.process < 100)
            {
                return;
            }
        }
        mState = SUCCESS;
    }

    /**
     * Made with no data; checkUpdate gives it the list through setData before anything is shown.
     */
    EntityRecyclerAdapter<MyViewHolder, AppModel> mAdapter = new EntityRecyclerAdapter<MyViewHolder, AppModel>(null)
    {
        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
        {
            AppModel app = getItem(position);
            if (app != null)
            {
                holder.tv_name.setText(BaseApplication.getApplocation(app.appType));
                holder.progress.setProgress(app.process);
                // Visibility is reset on every bind because holders are reused. A row that once
                // showed OK or FAIL would otherwise keep its progress bar hidden.
                holder.tv_result.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);

                // 100 marks a finished install and -1 a failed download or install. Any other
                // value shows the bar at that percentage.
                if (app.process == 100)
                {
                    holder.tv_result.setText("OK");
                    holder.tv_result.setTextColor(BaseApplication.getMyApplicationHelper().getResources()
                            .getColor(R.color.green));
                    holder.tv_result.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                } else if (app.process == -1)
                {
                    holder.tv_result.setText("FAIL");
                    holder.tv_result.setTextColor(BaseApplication.getMyApplicationHelper().getResources()
                            .getColor(R.color.red));
                    holder.tv_result.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                }
            }
        }

        @Override
        @NonNull
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_updateappprogress, parent, false);
            return new MyViewHolder(v);
        }
    };

    /**
     * Looks up the name, progress and result views of listitem_updateappprogress once per row
     * view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name;
        ProgressBar progress;
        TextView tv_result;

        public MyViewHolder(View v)
        {
            super(v);
            tv_name = v.findViewById(R.id.tv_name);
            progress = v.findViewById(R.id.progress);
            tv_result = v.findViewById(R.id.tv_result);
        }
    }


    /**
     * Starts every download at once, one per listed app, not one after another. Each callback
     * captures its own index and AppModel.
     */
    private void startUpdate()
    {
        mState = UPDATEING;
        for (int i = 0; i < mUpdateApps.size(); i++)
        {
            final int currentIndex = i;
            final AppModel item = mUpdateApps.get(i);
            String savePath = BaseApplication.getSoPackPath();
            final String fileName = BaseApplication.getSoPackFileName(item.packName);
            // For example, save path "/p" and file name "a.so" give "/p/a.so", so the download
            // goes to "/p/a.so.tmp".
            final String filePath = savePath + "/" + fileName;
            // Downloaded beside the installed file, which stays until the new bundle is installed.
            HelperManager.getDownNetWorkHelper().downFile(item.soUrl, null, null, filePath + ".tmp",
                    new DownHttpFileProgress()
                    {
                        @Override
                        public void onProgressUpdate(long currentState, long total)
                        {
                            // The float division keeps the fraction: 512 of 1024 gives 0.5, which
                            // becomes 50. Integer division would give 0 until the download
                            // finished.
                            item.process = (int) (((float) currentState / total) * 100);
                            mAdapter.notifyItemChanged(currentIndex);
                        }

                        @Override
                        public void onPostExecute(String result)
                        {
                            try
                            {
                                // The old bundle is removed first. If installing from the temp
                                // file fails, the old file is installed again and the exception is
                                // rethrown, so the row is still marked FAIL.
                                Atlas.getInstance().uninstallBundle(item.packName);
                                try
                                {
                                    Atlas.getInstance().installBundle(item.packName, new File(filePath + ".tmp"));
                                } catch (Exception e)
                                {
                                    Atlas.getInstance().installBundle(item.packName, new File(filePath));
                                    throw e;
                                }
                                // The installed file is replaced by the downloaded one only after
                                // the new bundle installs.
                                new File(filePath).delete();
                                new File(filePath + ".tmp").renameTo(new File(filePath));
                                // Stores only the integer part, matching how checkUpdate compares.
                                // For example, "4.2" is stored as "4".
                                HelperManager.getAppConfigHelper().putData(item.packName,
                                        "" + new BigDecimal(item.soVersion).intValue());
                                LogUtils.d(Constants.DEBUG_TAG, "=======" + fileName + "更新成功=========");
                                item.process = 100;
                                mAdapter.notifyItemChanged(currentIndex);

                                // Checked after each success, so whichever install finishes last
                                // triggers the restart.
                                checkState();
                                if (SUCCESS == mState)
                                {
                                    mDialog.dismiss();
                                    HelperManager.getToastHelper().showToastLong(BaseApplication.getMyApplicationHelper
                                            (), "全部更新完毕," +
                                            "3秒后重新启动!", null);
                                    // The 3000 ms delay matches the toast, which says everything
                                    // is updated and the app restarts in 3 seconds.
                                    BaseApplication.getMyApplicationHelper().getAppHandler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            Intent intent = new Intent();
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // Opens the start activity in a new task, then ends
                                            // this process so the app comes back up through that
                                            // activity.
                                            intent.setClassName(BaseApplication.getMyApplicationHelper(),
                                                    "com.drarilin.StartActivity");
                                            BaseApplication.getMyApplicationHelper().startActivity(intent);
                                            Process.killProcess(Process.myPid());
                                            System.exit(0);
                                        }
                                    }, 3000);
                                }
                            } catch (Exception e)
                            {
                                // Any exception from the uninstall, the install or the bookkeeping
                                // marks this row FAIL and the state ERROR. Other downloads keep
                                // running.
                                LogUtils.d(Constants.DEBUG_TAG, Log.getStackTraceString(e));
                                LogUtils.d(Constants.DEBUG_TAG, "=======" + fileName + "更新失败=========");
                                HelperManager.getToastHelper().showToastShort(BaseApplication.getMyApplicationHelper(),
                                        "更新失败", null);
                                item.process = -1;
                                mAdapter.notifyItemChanged(currentIndex);
                                mState = ERROR;
                            }
                        }

                        @Override
                        public <T extends Exception> void onFailure(T error)
                        {
                            // A download failure marks the row and the state like an install
                            // failure, but shows no toast.
                            LogUtils.d(Constants.DEBUG_TAG, Log.getStackTraceString(error));
                            item.process = -1;
                            mAdapter.notifyItemChanged(currentIndex);
                            mState = ERROR;
                        }
                    });
        }
    }
}
