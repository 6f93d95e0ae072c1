/*
 * Binds a list of video entries to rows. Each entry is a map whose "NAME" value fills the title
 * and whose "THUMBNAIL" value is a file path for the image. Rows are inflated once and then reused
 * through the ViewHolder tag. The Context must be an Activity for the inflater cast.
 */
package com.galtevia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtevia.vediorotate.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class VedioListAdapter extends BaseAdapter
{

	private Context					mContext;

	ArrayList<HashMap<String,String>>	mList;

	class ViewHolder
	{
		TextView	vedioName;
		ImageView	vedioThumb;
		TextView	size;
	}

	private ViewHolder	viHolder	= null;

	public VedioListAdapter(Context con,ArrayList<HashMap<String,String>> list)
	{
		mContext = con;
		mList = list;
	}
	@Override
	public int getCount()
	{
		// The row count follows the list given to the constructor and is read again on each call.
		return mList.size();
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
			vi = ((Activity) mContext).getLayoutInflater().inflate(R.layout.list_items_vedios,null);
			viHolder = new ViewHolder();
			viHolder.vedioName = (TextView) vi.findViewById(R.id.text_vedio);
			viHolder.vedioThumb = (ImageView) vi.findViewById(R.id.imgVedio);
			viHolder.size = (TextView) vi.findViewById(R.id.text_size);
			vi.setTag(viHolder);
		}
		else
		{
			viHolder = (ViewHolder) vi.getTag();
		}

		viHolder.vedioName.setText(mList.get(position).get("NAME"));
		// Picasso loads the file asynchronously. It shows the play drawable while loading and also
		// when the file can't be read.
		Picasso.with(mContext).load(new File(mList.get(position).get("THUMBNAIL"))).placeholder(R.drawable.play).error(R.drawable.play)
			.into(viHolder.vedioThumb);
		return vi;
	}

}
