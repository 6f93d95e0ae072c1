/*
 * Drives MainActivity under Robolectric along three paths: the list built from VEDIOS_DIR, the
 * path from a gallery pick to VedioActivity, and each row of the Menu popup. setup() runs onCreate
 * and onResume, and started intents are read back from the shadow activity instead of being
 * launched.
 */
package com.galtevia.vediorotate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galtevia.customfunctions.FileOperations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	@Test
	public void listsTheRotatedVideos() throws Exception
	{
		new FileOperations();
		// VEDIOS_DIR is emptied first because files left there by other tests would change the
		// count.
		for (File old : new File(FileOperations.VEDIOS_DIR).listFiles())
		{
			old.delete();
		}
		// Empty files are enough, because onResume only lists their names and never opens them.
		new File(FileOperations.VEDIOS_DIR,"a-v090.mp4").createNewFile();
		new File(FileOperations.VEDIOS_DIR,"b-v180.mp4").createNewFile();

		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listVedios);

		assertEquals(2,list.getAdapter().getCount());
		Set<String> names = new HashSet<String>();
		// The names are compared as a set because listFiles gives no order.
		for (int i = 0; i < 2; i++)
		{
			names.add(((TextView) list.getAdapter().getView(i,null,list).findViewById(R.id.text_vedio)).getText().toString());
		}
		assertEquals(new HashSet<String>(Arrays.asList("a-v090.mp4","b-v180.mp4")),names);
	}

	@Test
	public void aPickedVideoOpensInVedioActivity()
	{
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		ShadowActivity shadow = shadowOf(controller.get());
		controller.get().findViewById(R.id.buttonSelect).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK,pick.getAction());

		// A cancelled result with null data must start no activity.
		shadow.receiveResult(pick,Activity.RESULT_CANCELED,null);
		assertNull(shadow.getNextStartedActivity());

		shadow.receiveResult(pick,Activity.RESULT_OK,new Intent().setData(Uri.parse("content://media/external/video/media/42")));
		Intent opened = shadow.getNextStartedActivity();
		assertEquals(VedioActivity.class.getName(),opened.getComponent().getClassName());
		assertEquals("external/video/media/42",opened.getStringExtra("LINK_FRAG"));
	}

	@Test
	public void menuRowsCloseThePopupAndStartTheirIntents()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		String market = "market://details?id=com.galtevia.vediorotate";
		String[] actions = { Intent.ACTION_SEND, Intent.ACTION_VIEW, Intent.ACTION_VIEW, Intent.ACTION_SENDTO };
		// Row 0's SEND intent has no data URI, so its expected data string is null.
		String[] data = { null, market, "market://search?q=pub:GalteVia", "mailto:" };
		for (int row = 0; row < 4; row++)
		{
			activity.findViewById(R.id.buttonMenu).performClick();
			// Idling lets the popup show before ShadowDialog looks it up.
			shadowOf(Looper.getMainLooper()).idle();
			Dialog popup = ShadowDialog.getLatestDialog();
			ListView list = (ListView) popup.findViewById(R.id.listPopup);
			assertTrue(popup.isShowing());
			assertEquals(4,list.getAdapter().getCount());

			// Each row click has to dismiss the popup, so each pass of the loop opens it again
			// through buttonMenu.
			shadowOf(list).performItemClick(row);
			assertFalse(popup.isShowing());
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (row == 0)
			{
				assertEquals(Intent.ACTION_CHOOSER,started.getAction());
				// The chooser carries the real share intent in EXTRA_INTENT, and the checks below
				// run on that inner intent.
				started = started.getParcelableExtra(Intent.EXTRA_INTENT);
				assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).contains(market));
			}
			assertEquals(actions[row],started.getAction());
			assertEquals(data[row],started.getDataString());
		}
	}
}
