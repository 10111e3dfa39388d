/*
 * Shows the user agreement and privacy policy layout under a QMUITopBar, with a bold title and a
 * back button that calls popBackStack.
 */
package com.drarilin.publiclib;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.drarilin.publiclib.utils.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * @Describe 隐私协议页面
 */
public class PrivacyFragment extends BaseFragment {
    private QMUITopBar topbar;

    @Override
    protected View onCreateView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_privacy, null);
        // topbar must be found before init runs, because initTopBar dereferences it.
        topbar = (QMUITopBar) view.findViewById(R.id.topbar);


        //初始化页面显示
        init();
        return view;
    }

    public void init() {
        //初始化topBar
        initTopBar();
    }


    /**
     * @Describe 初始化topBar
     */
    public void initTopBar(){
        // setTitle returns the title view, so the bold typeface applies to the title text only.
        topbar.setTitle("用户协议与隐私政策").setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 页面返回
                popBackStack();
            }
        });
    }
}
