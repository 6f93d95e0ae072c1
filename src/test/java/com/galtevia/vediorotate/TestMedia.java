package com.galtevia.vediorotate;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Test stand-in for the device's media database (the "media" provider answers every query with the
 * test's video row, or with no row while path is null) and for its video decoder (the frame
 * ThumbnailUtils reads).
 */
public class TestMedia extends ContentProvider
{
	static String	path;
	static Cursor	served;

	/** Copies the test clip to dir and serves it as the media row of every query. */
	public static String register(File dir) throws Exception
	{
		File clip = new File(dir,"clip.mp4");
		try (InputStream in = TestMedia.class.getResourceAsStream("/clip.mp4"))
		{
			Files.copy(in,clip.toPath(),StandardCopyOption.REPLACE_EXISTING);
		}
		path = clip.getPath();
		Robolectric.setupContentProvider(TestMedia.class,"media");
		return path;
	}

	/** Lets the decoder read a 64x48 frame of the video at path, at half its 1 s length. */
	public static void decodable(String path)
	{
		ShadowMediaMetadataRetriever.addMetadata(path,MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,"64");
		ShadowMediaMetadataRetriever.addMetadata(path,MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,"48");
		ShadowMediaMetadataRetriever.addMetadata(path,MediaMetadataRetriever.METADATA_KEY_DURATION,"1000");
		ShadowMediaMetadataRetriever.addFrame(path,500000,Bitmap.createBitmap(64,48,Bitmap.Config.ARGB_8888));
	}

	@Override
	public Cursor query(Uri uri,String[] projection,String selection,String[] args,String sortOrder)
	{
		MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.RESOLUTION,
				MediaStore.Video.Media.DURATION, MediaStore.Video.Media.MIME_TYPE });
		if (path != null)
		{
			// Taken at noon UTC on 14 July 2017, 1536 bytes long.
			cursor.addRow(new Object[] { path, "clip.mp4", "1500033600000", "1536", "64x48", "3723000", "video/mp4" });
		}
		served = cursor;
		return cursor;
	}

	@Override
	public boolean onCreate()
	{
		return true;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	@Override
	public Uri insert(Uri uri,ContentValues values)
	{
		return null;
	}

	@Override
	public int delete(Uri uri,String selection,String[] args)
	{
		return 0;
	}

	@Override
	public int update(Uri uri,ContentValues values,String selection,String[] args)
	{
		return 0;
	}
}
