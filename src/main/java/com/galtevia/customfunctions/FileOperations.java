/*
 * Builds fixed paths for an app folder in external storage, with thumbnail and video subfolders,
 * and creates any missing folder when an instance is made. The string constants give extensions
 * and degree suffixes for file names. fileExistDeleteIt removes a file only if it exists, and
 * createThumbNail saves a video frame as an image and reports success.
 */
package com.galtevia.customfunctions;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class FileOperations
{

	/**
	 * Computed once at class load; THUMBS_DIR and VEDIOS_DIR are built from it then, so assigning
	 * DIR_PATH later leaves them unchanged.
	 */
	public static String		DIR_PATH			= Environment.getExternalStorageDirectory().getPath()+File.separator
														+"VedioRotateApp_GalteVia";

	public static String		THUMBS_DIR		= DIR_PATH+File.separator+".Thumbs";

	public static String		VEDIOS_DIR		= DIR_PATH+File.separator+"Vedios";

	public static final String	thumbExtension	= ".png";
	public static final String	vedioExtension	= ".mp4";
	public static final String	vedio0			= "-v000";
	public static final String	vedio90			= "-v090";
	public static final String	vedio180		= "-v180";

	public static final String	vedio270		= "-v270";

	public FileOperations(){

		File dirMain = new File(DIR_PATH);
		File dirThumbNail = new File(THUMBS_DIR);
		File dirVedios = new File(VEDIOS_DIR);
		if (!dirMain.exists())
		{
			dirMain.mkdirs();
		}

		if (!dirThumbNail.exists())
		{
			dirThumbNail.mkdirs();
		}
		if (!dirVedios.exists())
		{
			dirVedios.mkdirs();
		}
	}

	public void fileExistDeleteIt(String path)
	{
		File file = new File(path);
		if (file.exists())
		{
			file.delete();
		}
	}

	public Boolean createThumbNail(String vedioPath,String nameVedio)
	{
		boolean b;

		try
		{

			// The image goes into VEDIOS_DIR under nameVedio, as JPEG at full quality; any
			// exception, including a null bitmap when no frame can be made, returns false.
			File vedioStore = new File(VEDIOS_DIR,nameVedio);
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(vedioPath,MediaStore.Video.Thumbnails.MINI_KIND);
			FileOutputStream fos = new FileOutputStream(vedioStore);
			bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
			fos.close();

			b = true;
		}
		catch (Exception e)
		{
			b = false;
		}
		return b;
	}
}
