/*
 * Builds two dialogs from the shared dialog helper: a loading dialog with an image loaded by
 * Glide, and a privacy consent dialog. The consent dialog cannot be cancelled. Declining exits the
 * app, and agreeing stores "isClickPrivacy" as "1" and closes it. The policy title in its text is
 * a link that calls back to the caller. Both dialogs are shown before they are returned.
 */
package com.drarilin.publiclib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drarilin.publiclib.R;

import my.function_library.HelperClass.HelperManager;

public class PublicDialogUtils
{
	public static Dialog showDialogLoading(Context context)
	{
		// A null context returns null and shows nothing, so callers must check the result.
		if (context == null)
		{
			return null;
		}
		Dialog dialog = HelperManager.getDialogHelper().getCustomDialog(context,
				"","",false,R.layout.dialog_loading,R.style.CustomDialog_NoMask);
		dialog.show();

		ImageView iv = dialog.findViewById(R.id.title_iv);

		Glide.with(context).load(R.mipmap.img_loading).into(iv);

		return dialog;
	}


	public static Dialog showPrivacyDialog(final Context context, final OnPrivacyListener onPrivacyListener)
	{
		final Dialog dialog = HelperManager.getDialogHelper().getCustomDialog(context,"","", false, R
				.layout.dialog_privacy, R.style.CustomDialog);
		dialog.show();
		// Back and outside taps cannot close it, so the two buttons are the only way out.
		dialog.setCancelable(false);
		dialog.findViewById(R.id.tv_out).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				HelperManager.getActivityManager().exitApp();
			}
		});
		dialog.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Records consent in app config as the string "1".
				HelperManager.getAppConfigHelper().putData("isClickPrivacy", "1");
				dialog.dismiss();
			}
		});
		TextView tv_content = dialog.findViewById(R.id.tv_content);
		String str = "请您务必审慎阅读、充分理解“用户协议与隐私政策”各条款，" +
				"为了向你提供服务，我们需要收集你的设备信息、操作日志等个人信息。" +
				"你可以在“设置”中查看、变更并管理你的授权。\n" +
				"你可以阅读《用户协议与隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
		SpannableStringBuilder text = new SpannableStringBuilder();
		text.append(str);

		ClickableSpan clickSpan = new ClickableSpan()
		{
			@Override
			public void onClick(@NonNull View widget)
			{
				if (onPrivacyListener != null)
				{
					onPrivacyListener.clickPrivacy();
				}
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds)
			{
				ds.setColor(Color.parseColor("#FFA029"));
				ds.setUnderlineText(false);
			}
		};
		int index = str.indexOf("《用户协议与隐私政策》");
		// The span starts where the title is found, and 11 is the length of the title with both
		// brackets. The search phrase, the 11 and str must change together.
		text.setSpan(clickSpan, index, index + 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv_content.setText(text);
		// The movement method lets the span receive taps, and the transparent highlight keeps a
		// tap from tinting the text.
		tv_content.setMovementMethod(LinkMovementMethod.getInstance());
		tv_content.setHighlightColor(context.getResources().getColor(R.color.transparent));
		return dialog;
	}

	public interface OnPrivacyListener
	{
		void clickPrivacy();
	}
}
