/*
 * Opens VedioActivity with the LINK_FRAG that MainActivity would send, against the media row
 * TestMedia serves. It checks the detail texts and preview images, the dialog shown for a video
 * with no readable frame, and the closing of the cursor in
 * ContentProviderVedios.getRealPathFromURI. It also follows the rotate button from a missing
 * selection, through a busy service, to the confirm dialog and the service start.
 */
package com.galtevia.vediorotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.customfunctions.ContentProviderVedios;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VedioActivityTest
{
	@Rule
	public TemporaryFolder	folder	= new TemporaryFolder();

	/** Opens the video screen as MainActivity does, its background tasks run once it is laid out. */
	static VedioActivity open()
	{
		List<Runnable> held = new ArrayList<Runnable>();
		// Each AsyncTask started while the activity is built goes into held instead of running.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		VedioActivity activity = Robolectric.buildActivity(VedioActivity.class,
				new Intent().putExtra("LINK_FRAG","external/video/media/42")).setup().get();
		// The first idle finishes layout. The held tasks then run on this thread, and the second
		// idle delivers whatever they posted back to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		for (Runnable task : held)
		{
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@After
	public void release()
	{
		// Restores the default AsyncTask executor so later tests do not queue into a stale list.
		ShadowPausedAsyncTask.reset();
	}

	static String text(VedioActivity activity,int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheDetailsAndFourPreviews() throws Exception
	{
		// register serves the clip's row; decodable adds the frame that the previews are built
		// from.
		String path = TestMedia.register(folder.getRoot());
		TestMedia.decodable(path);
		VedioActivity activity = open();

		assertEquals("clip.mp4",text(activity,R.id.vedio_name));
		assertEquals(path,text(activity,R.id.vedio_path));
		assertEquals("14/07/2017",text(activity,R.id.vedio_created));
		assertEquals("1.5 kB",text(activity,R.id.vedio_size));
		assertEquals("64x48",text(activity,R.id.vedio_dimension));
		// The row's 3723000 ms is 3723 s, which is 1 h 2 min 3 s and shows as 01:02:03.
		assertEquals("01:02:03",text(activity,R.id.vedio_duration));
		assertEquals("video/mp4",text(activity,R.id.vedio_type));

		ImageView frame = (ImageView) activity.findViewById(R.id.frame0);
		for (int id : new int[] { R.id.imgVedio_0, R.id.imgVedio_90, R.id.imgVedio_180, R.id.imgVedio_270 })
		{
			ImageView preview = (ImageView) activity.findViewById(id);
			// Each preview drawable is expected to be frame0's laid-out width less 30 pixels.
			assertEquals(frame.getWidth() - 30,preview.getDrawable().getIntrinsicWidth());
		}
		// The 180° preview is drawn through an image matrix instead of a stock scale type.
		assertEquals(ImageView.ScaleType.MATRIX,((ImageView) activity.findViewById(R.id.imgVedio_180)).getScaleType());
	}

	@Test
	public void anUnreadableVideoShowsTheCorruptedDialogWhoseOkCloses() throws Exception
	{
		// Without decodable() no frame can be read, which leads to the corrupted-video dialog.
		TestMedia.register(folder.getRoot());
		VedioActivity activity = open();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.corrupted_vedio),shadowOf(dialog).getTitle().toString());
		// The dialog's neutral button is expected to finish the activity.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aPathLookupWithNoRowClosesItsCursor() throws Exception
	{
		TestMedia.register(folder.getRoot());
		// With path null the provider returns a cursor with no row, so reading it throws
		// CursorIndexOutOfBoundsException; served keeps that cursor so the test can check that it
		// was still closed.
		TestMedia.path = null;
		try
		{
			new ContentProviderVedios(RuntimeEnvironment.getApplication()).getRealPathFromURI(Uri
					.parse("content://media/external/video/media/42"));
			fail();
		}
		catch (CursorIndexOutOfBoundsException expected)
		{
		}
		assertTrue(TestMedia.served.isClosed());
	}

	@Test
	public void rotateNeedsAFrameWaitsForTheServiceThenConfirmsAndStartsIt() throws Exception
	{
		String path = TestMedia.register(folder.getRoot());
		TestMedia.decodable(path);
		VedioActivity activity = open();
		View rotate = activity.findViewById(R.id.buttonRotate);

		rotate.performClick();
		// With no angle chosen yet, rotate only shows toast_selection.
		assertEquals(activity.getString(R.string.toast_selection),ShadowToast.getTextOfLatestToast());

		ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(activity,VedioRotateService.class);
		// Listing VedioRotateService as running makes rotate answer toast_wait even after frame90
		// is picked.
		shadowOf(manager).setServices(Collections.singletonList(running));
		activity.findViewById(R.id.frame90).performClick();
		rotate.performClick();
		assertEquals(activity.getString(R.string.toast_wait),ShadowToast.getTextOfLatestToast());

		// Once the running list is empty, rotate opens the confirm dialog, titled with the chosen
		// angle.
		shadowOf(manager).setServices(Collections.<ActivityManager.RunningServiceInfo> emptyList());
		rotate.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.rotate_vedio) + " 90\u00B0",
				((TextView) dialog.findViewById(R.id.textTitle)).getText().toString());
		dialog.findViewById(R.id.btnOk).performClick();
		// OK starts the service; reading OVERRIDE with a default of true makes the check fail if
		// the extra is missing.
		Intent started = shadowOf(activity.getApplication()).getNextStartedService();
		assertEquals(VedioRotateService.class.getName(),started.getComponent().getClassName());
		assertEquals(path,started.getStringExtra("INPUT_PATH"));
		assertEquals(90,started.getIntExtra("ROTATION",-1));
		assertFalse(started.getBooleanExtra("OVERRIDE",true));
	}
}
