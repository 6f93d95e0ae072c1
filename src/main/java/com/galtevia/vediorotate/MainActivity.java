/*
 * Two entry points lead away from this screen: onClick either opens the Menu popup or sends a
 * gallery pick request, and onActivityResult passes the picked video's URI on to VedioActivity.
 * onResume rebuilds the list from the files in FileOperations.VEDIOS_DIR each time the screen
 * returns, so videos written while it was away appear. Popup rows come back through
 * listPostionClicked, which turns each row into an outgoing intent.
 */
package com.galtevia.vediorotate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.galtevia.adapters.VedioListAdapter;
import com.galtevia.customfunctions.CustomPopupWindow;
import com.galtevia.customfunctions.FileOperations;
import com.galtevia.customfunctions.PopupPoitionClicked;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks a gallery video to open in VedioActivity, lists the videos already rotated, and answers the
 * Menu popup's rows.
 */
public class MainActivity extends Activity implements View.OnClickListener, PopupPoitionClicked
{
	/**
	 * Request code that onActivityResult checks to tell a pick result from any other result.
	 */
	private static final int	PICK_VEDIO	= 1;
	private ListView			listVedios;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		listVedios = (ListView) findViewById(R.id.listVedios);
		findViewById(R.id.buttonSelect).setOnClickListener(this);
		findViewById(R.id.buttonMenu).setOnClickListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		new FileOperations();
		ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		// listFiles returns null when the directory is missing or unreadable; the loop guard turns
		// that into an empty list.
		File[] files = new File(FileOperations.VEDIOS_DIR).listFiles();
		for (int i = 0; files != null && i < files.length; i++)
		{
			String name = files[i].getName();
			int dot = name.lastIndexOf('.');
			HashMap<String,String> item = new HashMap<String,String>();
			item.put("NAME",name);
			// The thumbnail path keeps the name up to its last dot and appends thumbExtension, so
			// a-v090.mp4 maps to THUMBS_DIR/a-v090 plus that extension; a name with no dot is used
			// whole.
			item.put("THUMBNAIL",FileOperations.THUMBS_DIR+File.separator+(dot == -1 ? name : name.substring(0,dot))
					+FileOperations.thumbExtension);
			list.add(item);
		}
		// A fresh adapter replaces the old one on every resume.
		listVedios.setAdapter(new VedioListAdapter(this,list));
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.buttonMenu)
		{
			// A new popup is made on each click, and it is given this activity, which receives its
			// row clicks through listPostionClicked.
			new CustomPopupWindow(this).showPopup(v);
		}
		else
		{
			// Any other clicked view, here buttonSelect, asks the gallery for a video; the answer
			// returns to onActivityResult under PICK_VEDIO.
			startActivityForResult(new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI),PICK_VEDIO);
		}
	}

	@Override
	public void listPostionClicked(int Pos)
	{
		// This store URI is built from the package name and is used by the share text and the rate
		// row.
		String market = "market://details?id="+getPackageName();
		// Rows 0 to 3 share the store link, open this app's store page, search the publisher's
		// apps, and start a feedback email; any other position does nothing.
		switch (Pos)
		{
		case 0:
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT,getString(R.string.app_name)+": "+market);
			startActivity(Intent.createChooser(share,getString(R.string.share)));
			break;
		case 1:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(market)));
			break;
		case 2:
			startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://search?q=pub:GalteVia")));
			break;
		case 3:
			// SENDTO with a bare mailto: URI limits handlers to email apps; only the subject is
			// filled in.
			Intent feedback = new Intent(Intent.ACTION_SENDTO,Uri.parse("mailto:"));
			feedback.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
			startActivity(feedback);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// A cancelled pick, or a result with no data URI, starts nothing.
		if (requestCode == PICK_VEDIO && resultCode == RESULT_OK && data != null && data.getData() != null)
		{
			// The fragments read "LINK_FRAG" as the URI without its "content://media/" head.
			Intent intent = new Intent(this,VedioActivity.class);
			intent.putExtra("LINK_FRAG",data.getData().toString().replaceFirst("^content://media/",""));
			startActivity(intent);
		}
	}
}
