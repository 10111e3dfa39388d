/*
 * Keeps a static list of Constants instances and calls init on each, in the order they were added,
 * whenever initConstants runs.
 */
package com.drarilin.publiclib.utils;

import java.util.LinkedList;

public class ConstantsManager
{
	private static LinkedList<Constants> mList = new LinkedList<>();

	public static void addConstants(Constants item)
	{
		mList.add(item);
	}

	public static void initConstants()
	{
		for (Constants item : mList)
		{
			item.init();
		}
	}

	public static int getCount()
	{
		return mList.size();
	}
}
