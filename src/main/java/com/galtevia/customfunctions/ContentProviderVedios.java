package com.galtevia.customfunctions;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class ContentProviderVedios
{

	private Context	mContext;

	public ContentProviderVedios(Context context)
	{
		mContext = context;
	}

	/**
	 * Logs the file path (DATA column) of every external-storage video; a null cursor logs
	 * nothing.
	 */
	public void printNamesToLogCat()
	{
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projection = new String[] { MediaStore.Video.VideoColumns.DATA, };

		Cursor c = mContext.getContentResolver().query(uri,projection,null,null,null);

		if (c != null)
		{
			while (c.moveToNext())
			{
				Log.d("VIDEO",c.getString(0));
			}
			c.close();
		}
	}

	/**
	 * Expects a non-null cursor with at least one row; without one it throws, and the cursor is
	 * closed either way. Column 1 is DISPLAY_NAME, by its place in proj.
	 */
	public String getVedioDetails(Uri contentURI)
	{
		String[] proj = { MediaStore.Video.VideoColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.Media.ALBUM };

		Cursor cursor = mContext.getContentResolver().query(contentURI,proj,null,null,null);
		String realPath = null;
		try
		{
			cursor.moveToFirst();
			int column_index = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
			realPath = cursor.getString(column_index);
			Log.e("Vedio name",cursor.getString(1));
		}
		finally
		{
			cursor.close();
		}
		return realPath;

	}

	/**
	 * Queries every column; the caller owns the returned cursor, may get null, and must close it.
	 */
	public Cursor getVedioDetailsCursor(Uri contentURI)
	{
		Cursor cursor = mContext.getContentResolver().query(contentURI,null,null,null,null);
		return cursor;
	}

	/**
	 * When the resolver returns no cursor, the URI's own path is used as the file path.
	 */
	public String getRealPathFromURI(Uri contentURI)
	{
		String result;
		Cursor cursor = mContext.getContentResolver().query(contentURI,null,null,null,null);
		if (cursor == null)
		{ // Source is Dropbox or other similar local file path
			result = contentURI.getPath();
			Log.e("Drop or other",result);
		}
		else
		{
			// A cursor with no row or no DATA column throws, and is closed either way.
			try
			{
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
				result = cursor.getString(idx);
				Log.e("gallery",result);
			}
			finally
			{
				cursor.close();
			}
		}
		return result;
	}

}
