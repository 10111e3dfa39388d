/*
 * Compresses an image file with the Luban library and hands the result to a callback. For task
 * pictures, the file is first copied into a TaskPicture folder in external cache and the copy is
 * compressed. If Luban returns a different file, that copy is deleted.
 */
package com.drarilin.publiclib.utils;

import android.content.Context;

import java.io.File;

import my.function_library.HelperClass.FileHelper;
import my.function_library.HelperClass.HelperManager;
import my.function_library.HelperClass.Model.LogUtils;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageCompressUtils
{
    /**
     * Computed once, when the class loads. The trailing slash lets a file name be appended
     * directly.
     */
    private static String saveCachePath = HelperManager.getFileHelper().getSDExternalPath(FileHelper.EXTERNAL_CACHE) + "/TaskPicture/";

    public static void compressImage(final Context context, final File file, final OnCompressSuccessListener onCompressSuccessListener, final boolean isTaskPicture)
    {
        // Bad input returns silently, and the callback never fires.
        if (context == null || file == null || !file.exists() || onCompressSuccessListener == null)
        {
            return;
        }
        File saveCacheFile = file;
        if (isTaskPicture)
        {
            // If the copy fails, the original file is compressed instead. The cleanup in onSuccess
            // then finds no copy to delete.
            if (HelperManager.getFileHelper().copyFile(file, saveCachePath, true))
            {
                saveCacheFile = new File(saveCachePath + file.getName());
            } else
            {
                LogUtils.d(Constants.DEBUG_TAG, "图片拷贝失败");
            }
        }
        // With ignoreBy(100), Luban returns files under 100 KB without compressing them.
        Luban.Builder lubanBuilder = Luban.with(context).load(saveCacheFile).ignoreBy(100).setTargetDir("")
                .setCompressListener(new OnCompressListener()
                {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onSuccess(File newFile)
                    {
                        if (isTaskPicture)
                        {
                            File saveCacheFile = new File(saveCachePath + file.getName());
                            if (saveCacheFile.exists() && !saveCacheFile.equals(newFile))
                            {
                                saveCacheFile.delete();
                            }
                        }
                        onCompressSuccessListener.onSuccess(newFile);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On error, only a toast is shown. The success callback is not called, so
                        // the caller hears nothing about the failure.
                        e.printStackTrace();
                        HelperManager.getToastHelper().showToastShort(context,
                                "图片压缩失败", null);
                    }
                });
        lubanBuilder.launch();
    }

    public interface OnCompressSuccessListener
    {
        void onSuccess(File newFile);
    }
}
