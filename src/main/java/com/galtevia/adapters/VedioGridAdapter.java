/*
 * Shows one video thumbnail bitmap four times in a grid, each cell turned a further quarter-turn
 * and labelled with its angle. getView inflates a cell or reuses a recycled one through its
 * ViewHolder tag, sets the bitmap, and applies a rotation chosen by position from the one shared
 * Matrix, about the bitmap's centre. The Context passed in must be an Activity, because its layout
 * inflater is used.
 */
package com.galtevia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.customfunctions.ContentProviderVedios;
import com.galtevia.vediorotate.R;

public class VedioGridAdapter extends BaseAdapter
{
	ContentProviderVedios	contentResolver;

	private Matrix			matrix;

	private Context			mContext;

	private Bitmap			mBitmap;

	class ViewHolder
	{
		TextView	vedioName;
		ImageView	vedioThumb;

	}

	private ViewHolder	viHolder	= null;

	private int			px;		// px - pivot x;
	private int			py;		// py - pivot y

	public VedioGridAdapter(Context con,Bitmap bimap)
	{
		mContext = con;
		mBitmap = bimap;
		matrix = new Matrix();
		contentResolver = new ContentProviderVedios(mContext);
	}
	@Override
	public int getCount()
	{

		// Fixed at four cells, one per angle in the switch below, so position runs from 0 to 3.
		return 4;
	}

	@Override
	public Object getItem(int position)
	{

		return null;
	}

	@Override
	public long getItemId(int position)
	{

		return 0;
	}

	@Override
	public View getView(int position,View convertView,ViewGroup parent)
	{
		View vi = convertView;
		if (vi == null)
		{
			vi = ((Activity) mContext).getLayoutInflater().inflate(R.layout.grid_vedio_thumbnail,null);
			viHolder = new ViewHolder();
			viHolder.vedioName = (TextView) vi.findViewById(R.id.text_vedio);
			viHolder.vedioThumb = (ImageView) vi.findViewById(R.id.image_vedio);
			vi.setTag(viHolder);
		}
		else
		{
			viHolder = (ViewHolder) vi.getTag();
		}

		viHolder.vedioThumb.setImageBitmap(mBitmap);
		// The MATRIX scale type is needed for the image matrix set below to take effect when
		// drawing.
		viHolder.vedioThumb.setScaleType(ImageView.ScaleType.MATRIX);
		// Half the intrinsic size gives the bitmap's centre, so a 200×100 bitmap pivots about
		// (100, 50).
		px = viHolder.vedioThumb.getDrawable().getIntrinsicWidth() / 2;
		py = viHolder.vedioThumb.getDrawable().getIntrinsicHeight() / 2;

		// the matrix is shared between items, so start each one from no rotation
		matrix.reset();
		switch (position)
		{
		case 0:
			matrix.postRotate(0,px,py);
			viHolder.vedioThumb.setImageMatrix(matrix);
			viHolder.vedioName.setText("0°");
			break;

		case 1:
			matrix.postRotate(90,px,py);
			viHolder.vedioThumb.setImageMatrix(matrix);
			viHolder.vedioName.setText("90°");
			break;

		case 2:
			matrix.postRotate(180,px,py);
			viHolder.vedioThumb.setImageMatrix(matrix);
			viHolder.vedioName.setText("180°");
			break;
		case 3:
			matrix.postRotate(270,px,py);
			viHolder.vedioThumb.setImageMatrix(matrix);
			viHolder.vedioName.setText("270°");
			break;
		default:
			break;
		}

		return vi;
	}

}
