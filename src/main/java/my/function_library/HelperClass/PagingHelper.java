/*
 * Fetches a paged list over HTTP one page at a time: it posts the stored parameters, plus page
 * size, page index and a timestamp, through the network helper from HelperManager, and hands the
 * response text to a converter the caller supplies. nextPageData moves to the next page and
 * reloadPageData repeats the current one. Both mark the helper Loading, so further calls are
 * ignored until PagingSuccess or PagingError sets it to End. Those inner listeners share the
 * helper's fields: they judge from the converted list whether the last page was reached, step the
 * index back when a load fails, and report through OnResultListener. reset restores the starting
 * state.
 */
package my.function_library.HelperClass;

import android.app.Dialog;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import my.function_library.HelperClass.Model.BaseEntity;
import my.function_library.HelperClass.Model.DefaultErrorListener;

/**
 * 分页操作帮助类
 */

public class PagingHelper<T extends BaseEntity> implements Serializable {

    private static final long serialVersionUID = 10000001L;
    // region web分页 相关属性
    private String mUrl;
    private Map<String, String> mHeaders;
    /**
     * The map given to the constructor or setParms is stored as is, so the paging keys are written
     * into the caller's own map.
     */
    private HashMap<String, String> mParms;
    /**
     * With a page size of -1, any list the converter returns, even an empty one, marks the end.
     */
    private int mPageSize;
    /**
     * Index of the last page requested; 0 means none yet, so the first nextPageData asks for page
     * 1.
     */
    private int mPageIndex;
    private List<T> mPageData;
    private ConvertPageDataListener mConvertPageDataListener;
    /**
     * Set once a page comes back shorter than mPageSize; while true, nextPageData does nothing,
     * but reloadPageData still runs.
     */
    private boolean mIsEnd;
    private boolean mIsReLoad;
    private OnResultListener mOnResultListener;

    private Dialog mDialog;

    private State mState;

    /**
     * Full URL of the latest request; PagingSuccess drops any response whose own URL differs from
     * it.
     */
    private String mCurrentAbsoluteUrl = "";

    /**
     * Parameter names for size, index and timestamp; they can be changed to match the server's
     * names.
     */
    private String mPageSizeName = "pagesize";

    private String mPageIndexName = "pageindex";

    private String mNewDateTimeName = "newDateTime";


    public enum State {
        Prepare,
        Loading,
        End
    }


    // endregion

    // region 构造函数
    public PagingHelper(String url, Map<String, String> headers, HashMap<String, String> parms, int pagesize, ConvertPageDataListener convertPageDataListener, Dialog dialog) {
        mUrl = url;
        mHeaders = headers;
        if (parms == null) {
            mParms = new HashMap<>();
        } else {
            mParms = parms;
        }
        mPageSize = pagesize;
        mPageIndex = 0;
        mConvertPageDataListener = convertPageDataListener;
        mIsEnd = false;
        mIsReLoad = false;
        mDialog = dialog;
        mState = State.Prepare;
    }

    // endregion

    // region Get Set

    public String getUrl() {
        return mUrl;
    }

    public PagingHelper<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public PagingHelper<T> setHeaders(Map<String, String> headers) {
        mHeaders = headers;
        return this;
    }

    public HashMap<String, String> getParms() {
        return mParms;
    }

    public PagingHelper<T> setParms(HashMap<String, String> parms) {
        if (parms == null) {
            mParms = new HashMap<>();
        } else {
            mParms = parms;
        }
        return this;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public PagingHelper<T> setPageSize(int pageSize) {
        mPageSize = pageSize;
        return this;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * The next nextPageData call requests this value plus one.
     */
    public PagingHelper<T> setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
        return this;
    }

    public List<T> getPageData() {
        return mPageData;
    }


    public boolean isEnd() {
        return mIsEnd;
    }


    public boolean isReLoad() {
        return mIsReLoad;
    }

    public PagingHelper<T> setIsEnd(boolean isend) {
        mIsEnd = isend;
        return this;
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public PagingHelper<T> setConvertPageDataListener(ConvertPageDataListener convertPageDataListener) {
        mConvertPageDataListener = convertPageDataListener;
        return this;
    }

    public ConvertPageDataListener getConvertPageDataListener() {
        return mConvertPageDataListener;
    }

    public PagingHelper<T> setOnResultListener(OnResultListener onResultListener) {
        this.mOnResultListener = onResultListener;
        return this;
    }


    public State getState() {
        return mState;
    }

    public PagingHelper<T> setPageSizeName(String pageSizeName) {
        mPageSizeName = pageSizeName;
        return this;
    }

    public PagingHelper<T> setPageIndexName(String pageIndexName) {
        mPageIndexName = pageIndexName;
        return this;
    }

    public PagingHelper<T> setNewDateTimeName(String newDateTimeName) {
        mNewDateTimeName = newDateTimeName;
        return this;
    }

    // endregion

    // region 方法
    public void nextPageData() {
        // Any call made while a load is running, after the end, or with no URL is ignored, so
        // requests never overlap through this path.
        if (!mIsEnd && mState != State.Loading && !TextUtils.isEmpty(mUrl)) {
            mState = State.Loading;
            mIsReLoad = false;
            if (mOnResultListener != null) {
                mOnResultListener.onBefore();
            }
            if (mDialog != null) {
                mDialog.show();
            }
            mParms.put(mPageSizeName, String.valueOf(mPageSize));
            // The index is raised before the request; if the load fails, the listeners built with
            // -1 lower it again, e.g. 2 becomes 3 here and goes back to 2.
            mPageIndex = mPageIndex + 1;
            mParms.put(mPageIndexName, String.valueOf(mPageIndex));

            // The current time makes each request's URL differ from the one before, which the
            // stale-response check in PagingSuccess depends on.
            mParms.put(mNewDateTimeName, new Date().getTime() + "");

            mCurrentAbsoluteUrl = HelperManager.getDownNetWorkHelper().ConvertToUrlString(mUrl, mParms);

            // The absolute URL only identifies this request; the post itself sends mUrl with the
            // parameter map.
            HelperManager.getDownNetWorkHelper().postString(mUrl, getHeaders(), mParms, new PagingSuccess(-1, mCurrentAbsoluteUrl), new PagingError(-1, mDialog));
        }
    }

    public void reloadPageData() {
        // Unlike nextPageData, this ignores mIsEnd, so the last page can still be refreshed.
        if (mState != State.Loading && !TextUtils.isEmpty(mUrl)) {
            mState = State.Loading;
            mIsReLoad = true;
            if (mOnResultListener != null) {
                mOnResultListener.onBefore();
            }
            if (mDialog != null) {
                mDialog.show();
            }
            mParms.put(mPageSizeName, String.valueOf(mPageSize));
            // Before any page is loaded the index is 0, so page 1 is requested, but mPageIndex
            // itself stays 0.
            mParms.put(mPageIndexName, String.valueOf(mPageIndex > 0 ? mPageIndex : 1));
            mParms.put(mNewDateTimeName, new Date().getTime() + "");

            mCurrentAbsoluteUrl = HelperManager.getDownNetWorkHelper().ConvertToUrlString(mUrl, mParms);

            // A change of 0 means a failed reload leaves the index where it was.
            HelperManager.getDownNetWorkHelper().postString(mUrl, getHeaders(), mParms, new PagingSuccess(0, mCurrentAbsoluteUrl), new PagingError(0, mDialog));
        }
    }

    /**
     * Parameters, URL and listeners are kept; the next nextPageData overwrites the size, index and
     * time keys and requests page 1.
     */
    public void reset() {
        mPageIndex = 0;
        mIsEnd = false;
        mIsReLoad = false;
        mPageData = null;
        mState = State.Prepare;
    }

    // endregion

    // region 分页网络 响应类

    private class PagingSuccess extends DownNetWorkHelper.SuccessListener<String> {
        /**
         * Amount added to mPageIndex when the load fails: -1 undoes the increment in nextPageData,
         * 0 for a reload.
         */
        private int mPageIndexChange;
        private String mAbsoluteUrl;

        public PagingSuccess(int pageIndexChange, String absoluteUrl) {
            mAbsoluteUrl = absoluteUrl;
            mPageIndexChange = pageIndexChange;
        }

        /**
         * A response for an older URL leaves data, index, state and dialog untouched; only the
         * latest request finishes the load.
         */
        @Override
        public void onResponse(String response) {
            // mAbsoluteUrl.equals(mCurrentAbsoluteUrl)---->避免快速刷新，旧的刷新数据还未返回之前，新的刷新数据返回影响获取pageIndex;
            if (mAbsoluteUrl.equals(mCurrentAbsoluteUrl)) {
                mIsEnd = false;
                if (mConvertPageDataListener != null) {
                    mPageData = mConvertPageDataListener.ConvertPageData(response);
                    // With a page size of 10: 7 items marks the end, 10 items leaves more to load,
                    // and null is treated as a failed page and steps the index back.
                    if (mPageData == null || mPageData.size() < mPageSize) {
                        if (mPageData == null) {
                            // The check stops the index going below 0, e.g. a failed first page
                            // moves it from 1 back to 0.
                            if (mPageIndex + mPageIndexChange >= 0) {
                                mPageIndex = mPageIndex + mPageIndexChange;
                            }
                        } else {
                            mIsEnd = true;
                        }
                    } else if (mPageSize == -1) {
                        mIsEnd = true;
                    }
                } else {
                    // Without a converter the response cannot be split into pages, so it counts as
                    // the only page.
                    mPageData = null;
                    mIsEnd = true;
                }

                if (mDialog != null) mDialog.hide();
                mState = State.End;
                if (mOnResultListener != null) {
                    mOnResultListener.onSuccess(PagingHelper.this, response);
                }
                // onEnd always follows onSuccess for the same response, never replaces it.
                if (mIsEnd && mOnResultListener != null) {
                    mOnResultListener.onEnd(PagingHelper.this, response);
                }
            }

        }
    }

    public class PagingError extends DefaultErrorListener {
        private int mPageIndexChange;

        public PagingError(int pageIndexChange, Dialog dialog) {
            super(dialog);
            mPageIndexChange = pageIndexChange;
        }

        @Override
        public <T extends Exception> void ErrorResponse(T error) {
            // Unlike the success path, no URL is compared here, so every error rolls the index
            // back and ends the load.
            if (mPageIndex + mPageIndexChange >= 0) {
                mPageIndex = mPageIndex + mPageIndexChange;
            }
            if (mDialog != null) mDialog.hide();
            mState = State.End;
            if (mOnResultListener != null) {
                mOnResultListener.onErrorListener(PagingHelper.this, error);
            }
        }
    }

    // endregion

    // region 接口模式 分页结果回调接口

    public interface OnResultListener {
        /**
         * Called before the dialog is shown and before the request is sent.
         */
        void onBefore();

        /**
         * Called for each accepted response, including ones whose converted data is null;
         * getPageData on the helper holds the new list.
         */
        void onSuccess(PagingHelper page, String response);

        void onEnd(PagingHelper page, String response);

        void onErrorListener(PagingHelper page, Exception error);
    }

    // endregion

    // region 接口模式 分页数据转换接口

    public interface ConvertPageDataListener<T extends BaseEntity> {
        /**
         * Returning null marks the page as failed; returning fewer items than the page size marks
         * the last page.
         */
        LinkedList<T> ConvertPageData(String response);
    }

    // endregion

}
