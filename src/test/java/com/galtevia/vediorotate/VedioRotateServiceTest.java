/*
 * Starts VedioRotateService with INPUT_PATH, ROTATION and OVERRIDE extras and judges the run by
 * three results: the text of the notification it posts, the rotated MP4's track matrix, and the
 * thumbnail it writes. A decodable clip gives the success text and output files named after the
 * clip with a -v090 suffix. A missing file, or a file that is no MP4, gives the error text.
 */
package com.galtevia.vediorotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.TrackBox;
import com.galtevia.customfunctions.FileOperations;
import com.googlecode.mp4parser.util.Matrix;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VedioRotateServiceTest
{
	@Rule
	public TemporaryFolder	folder	= new TemporaryFolder();

	@After
	public void release()
	{
		ShadowPausedAsyncTask.reset();
	}

	/** Runs the service as Android does, its task to the end, and gives the text it posted under id 2. */
	static String rotate(String path,int rotation)
	{
		// Tasks run inline, so the service's work has finished before startCommand returns; the
		// idle then delivers anything posted back to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Robolectric.buildService(VedioRotateService.class,new Intent().putExtra("INPUT_PATH",path).putExtra("ROTATION",rotation)
				.putExtra("OVERRIDE",false)).create().startCommand(0,1);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(
				Context.NOTIFICATION_SERVICE);
		return shadowOf(shadowOf(manager).getNotification(2)).getContentText().toString();
	}

	@Test
	public void writesTheRotatedVideoAndItsThumbnail() throws Exception
	{
		String path = TestMedia.register(folder.getRoot());
		TestMedia.decodable(path);
		File video = new File(FileOperations.VEDIOS_DIR,"clip-v090.mp4");
		File thumb = new File(FileOperations.THUMBS_DIR,"clip-v090.png");
		// Outputs from earlier runs are removed so the checks see only this run's files.
		video.delete();
		thumb.delete();

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_message_success),rotate(path,90));
		try (IsoFile iso = new IsoFile(video.getPath()))
		{
			// The rotation is read back from the first track header's matrix using the mp4parser
			// IsoFile.
			assertEquals(Matrix.ROTATE_90,iso.getMovieBox().getBoxes(TrackBox.class).get(0).getTrackHeaderBox().getMatrix());
		}
		// A non-empty file shows that the thumbnail was written.
		assertTrue(thumb.length() > 0);
	}

	@Test
	public void anUnreadableVideoPostsTheError() throws Exception
	{
		String error = RuntimeEnvironment.getApplication().getString(R.string.notification_message_error);
		// This path has no file behind it.
		assertEquals(error,rotate(new File(folder.getRoot(),"missing.mp4").getPath(),90));

		// A frame can be read, but the file is no MP4.
		File text = folder.newFile("notes.mp4");
		Files.write(text.toPath(),"no video here".getBytes("UTF-8"));
		TestMedia.decodable(text.getPath());
		// Both kinds of failure must post the same error text.
		assertEquals(error,rotate(text.getPath(),90));
	}
}
