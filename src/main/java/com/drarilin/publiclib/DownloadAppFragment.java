/*
 * Shows an image for downloading the Android app, fetched from the server as soon as the view is
 * created. onCreateView finds the top bar and image view, builds a PublicPresenter bound to this
 * fragment's listener and calls androidUrl. The listener shows a loading dialog before the request
 * and closes it on every outcome. On the "/androidUrl" success, the reply's "data" field becomes a
 * DownloadUrlModel and its androidUrl is loaded into the image, with placeholders for loading and
 * failure.
 */
package com.drarilin.publiclib;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.drarilin.publiclib.model.DownloadUrlModel;
import com.drarilin.publiclib.presenter.IBaseListener;
import com.drarilin.publiclib.presenter.PublicPresenter;
import com.drarilin.publiclib.utils.BaseFragment;
import com.drarilin.publiclib.utils.JsonResultUtils;
import com.qmuiteam.qmui.widget.QMUITopBar;

import my.function_library.HelperClass.HelperManager;

/**
 * 下载APP页面
 */

public class DownloadAppFragment extends BaseFragment{

    private QMUITopBar topbar;
    private ImageView iv;

    private PublicPresenter mPublicPresenter;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_download_app, null);
        topbar = (QMUITopBar) view.findViewById(R.id.topbar);
        iv = (ImageView) view.findViewById(R.id.iv);

        // MyIBaseListener is a field initializer, so it is already set when the presenter is built
        // here.
        mPublicPresenter = new PublicPresenter(this, getContext(), MyIBaseListener);

        initTopBar();
        mPublicPresenter.androidUrl();
        return view;
    }

    /**
     * title初始化
     */
    public void initTopBar() {
        topbar.setTitle("下载APP").setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popBackStack();
            }
        });
    }

    IBaseListener MyIBaseListener = new IBaseListener() {
        @Override
        public void before(String method) {
            showLoadingDialog();
        }

        @Override
        public void sucess(final String method, final String data) {
            switch (method) {
                case "/androidUrl":
                    dismissAllDialog();
                    JSONObject json = JsonResultUtils.parseJson(data);
                    // A null from parseJson skips loading, leaving the image view as the layout
                    // defines it.
                    if (json != null) {
                        DownloadUrlModel downloadUrlModel = HelperManager.getEntityHelper().toEntity(json.getString("data"), DownloadUrlModel.class);
                        HelperManager.getGlideHelper().loadImage(getContext(), downloadUrlModel.androidUrl, iv, R.mipmap.icon_image_loading, R.mipmap.icon_image_error);
                    }
                    break;
                // Replies to any other method only close the loading dialog.
                default:
                    dismissAllDialog();
                    break;
            }
        }

        @Override
        public void error(String method, Exception error) {
            // A failed request only closes the loading dialog; the image is never loaded.
            dismissAllDialog();
        }
    };
}
