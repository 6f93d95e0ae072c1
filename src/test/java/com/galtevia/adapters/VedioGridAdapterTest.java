/*
 * Lays out a VedioGridAdapter over a 200x100 bitmap in a two-column GridView and checks that each
 * of the four cells has its angle label and an image matrix that turns the bitmap about its
 * centre.
 */
package com.galtevia.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.vediorotate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VedioGridAdapterTest
{
	@Test
	public void showsFourLabelledTurnsAboutTheBitmapCentre()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GridView grid = new GridView(activity);
		grid.setNumColumns(2);
		grid.setAdapter(new VedioGridAdapter(activity,Bitmap.createBitmap(200,100,Bitmap.Config.ARGB_8888)));
		activity.setContentView(grid);
		// Idling the main looper runs the layout pass, so the grid has created its child cells
		// before they are counted.
		shadowOf(Looper.getMainLooper()).idle();

		String[] labels = { "0\u00B0", "90\u00B0", "180\u00B0", "270\u00B0" };
		// Where the bitmap's corner (0, 0) and centre (100, 50) go under each turn.
		float[][] expected = { { 0, 0, 100, 50 }, { 150, -50, 100, 50 }, { 200, 100, 100, 50 }, { 50, 150, 100, 50 } };
		assertEquals(4,grid.getChildCount());
		for (int i = 0; i < 4; i++)
		{
			View cell = grid.getChildAt(i);
			assertEquals(labels[i],((TextView) cell.findViewById(R.id.text_vedio)).getText().toString());
			// Traced for 90°: the corner lies at (-100, -50) from the centre, a turn maps (x, y)
			// to (-y, x) giving (50, -100), and adding back the centre gives (150, -50), while the
			// centre itself stays at (100, 50).
			float[] points = { 0, 0, 100, 50 };
			((ImageView) cell.findViewById(R.id.image_vedio)).getImageMatrix().mapPoints(points);
			// The 0.01 tolerance absorbs float rounding in the matrix.
			assertArrayEquals(expected[i],points,0.01f);
		}
	}
}
