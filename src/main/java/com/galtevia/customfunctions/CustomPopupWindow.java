/*
 * Builds a menu dialog once in the constructor, listing four fixed labels, and reports taps back
 * to the Context. The Context must implement PopupPoitionClicked or the constructor's cast throws.
 * showPopup only shows the prebuilt dialog.
 */
package com.galtevia.customfunctions;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galtevia.vediorotate.R;

public class CustomPopupWindow
{

	private Context				mContext;
	private View				mView;
	private ListView			mListView;
	private AlertDialog.Builder	mBuilder;
	private AlertDialog			mDailog;
	private String[]			vals			= { "Share", "Rate Us", "More Apps", "Feedback" };
	private PopupPoitionClicked	clicked;

	public CustomPopupWindow(Context context){
		mContext = context;
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup,null);
		mListView = (ListView) mView.findViewById(R.id.listPopup);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.list_item_popup,R.id.text,vals);
		mListView.setAdapter(adapter);
		mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.setView(mView);
		mDailog = mBuilder.create();
		WindowManager.LayoutParams wmlp = mDailog.getWindow().getAttributes();
		mDailog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Pins the dialog to the top-right corner, 15 pixels down, with the background left
		// undimmed by the flag cleared above.
		wmlp.gravity = Gravity.TOP | Gravity.RIGHT;
		wmlp.x = 0;
		wmlp.y = 15;
		clicked=(PopupPoitionClicked)mContext;
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				// Dismisses the dialog before forwarding, so the callback gets the index into
				// vals, for example 1 for "Rate Us".
				mDailog.dismiss();
				clicked.listPostionClicked(position);
			}
		});
	}

	public void showPopup(View anchor)
	{
		mDailog.show();
	}

}
