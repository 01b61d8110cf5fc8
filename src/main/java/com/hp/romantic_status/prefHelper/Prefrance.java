/*
 * Saves and reads single int, float, String and boolean values by key in one private
 * SharedPreferences file. Each save opens a fresh editor, writes one key and commits it. Each get
 * returns the stored value, or the caller's default when the key is absent.
 */
package com.hp.romantic_status.prefHelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wrapper over the SharedPreferences file "sp", opened in private mode. Every call looks the
 * file up by name.
 */
public class Prefrance {

	Context mContext;
	public Prefrance(Context context)
	{
		mContext=context;
	}
	public boolean save_INT(String key,int value)
	{
		// Every call looks up the "sp" file again instead of keeping a SharedPreferences
		// reference.
		SharedPreferences.Editor editor=mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
		
		editor.putInt(key, value);
		
		// commit writes synchronously and returns false if the write failed.
		return editor.commit();
	}
	/**
	 * The second parameter is the default for a missing key. For example, DownloadFileFromURL
	 * reads a new URL's count as 1 and then stores 2. Reading a key that holds another type throws
	 * ClassCastException.
	 */
	public int get_INT(String key,int value)
	{
		return mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).getInt(key, value);
		
	}
	public boolean save_FLOAT(String key,float value)
	{
		SharedPreferences.Editor editor=mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
		
		editor.putFloat(key, value);
		
		return editor.commit();
	}
	public float get_FLOAT(String key,float value)
	{
		return mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).getFloat(key, value);
		
	}
	public boolean save_STRING(String key,String value)
	{
		SharedPreferences.Editor editor=mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
		
		editor.putString(key, value);
		
		return editor.commit();
	}
	public String get_STRING(String key,String value)
	{
		// If the key is missing, the caller's default is returned unchanged, even when it is null.
		return mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).getString(key, value);
		
	}
	public boolean save_BOOLEAN(String key,boolean value)
	{
		SharedPreferences.Editor editor=mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
		
		editor.putBoolean(key, value);
		
		return editor.commit();
	}
	public boolean get_BOOLEAN(String key,boolean value)
	{
		return mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).getBoolean(key, value);
		
	}
}
