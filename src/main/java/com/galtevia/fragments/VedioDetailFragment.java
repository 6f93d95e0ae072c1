/*
 * Shows the details of one video from the media store. When the view is created, the fragment
 * finds its text views and starts a background task with the "LINK_FRAG" argument. The task reads
 * one row of media columns into strings, formatting date, size and duration with HelperClass. It
 * then puts those strings into the views on the UI thread.
 */
package com.galtevia.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtevia.customfunctions.ContentProviderVedios;
import com.galtevia.customfunctions.HelperClass;
import com.galtevia.vediorotate.R;

public class VedioDetailFragment extends Fragment{
 
	/**
	 * Found in onCreateView before the task starts, and read again in onPostExecute.
	 */
	private TextView vedio_name,vedio_path,vedio_created,vedio_size,vedio_dimension,vedio_duration,vedio_type;
	private Cursor cursor;
	private ContentProviderVedios contentResolver;
		
    public VedioDetailFragment(){}

   
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_details, container, false);
        
        vedio_name=(TextView)rootView.findViewById(R.id.vedio_name);
		vedio_path=(TextView)rootView.findViewById(R.id.vedio_path);
		vedio_created=(TextView)rootView.findViewById(R.id.vedio_created);
		vedio_size=(TextView)rootView.findViewById(R.id.vedio_size);
		vedio_dimension=(TextView)rootView.findViewById(R.id.vedio_dimension);
		vedio_duration=(TextView)rootView.findViewById(R.id.vedio_duration);
		vedio_type=(TextView)rootView.findViewById(R.id.vedio_type);
		
		// The fragment needs arguments that hold a "LINK_FRAG" string. The task is started only
		// after every view field is set.
		Bundle args = getArguments();
		contentResolver=new ContentProviderVedios(getActivity());
	    new FetchVedioDeatils().execute(args.getString("LINK_FRAG"));
        
		return rootView;
    }
    
    class FetchVedioDeatils extends AsyncTask<String, Void, Void> {
    	
    	HelperClass helper;
    	/**
    	 * Each value starts as an empty string, so if reading stops early, any value not yet read
    	 * shows as blank text.
    	 */
    	String name="";
    	String sdCardLink="";
    	String created="";
    	String size="";
    	String dimension="";
    	String duration="";
    	String type="";
    
		@Override
		protected Void doInBackground(String... params) {
			try{
				helper=new HelperClass();
				cursor =contentResolver.getVedioDetailsCursor(Uri.parse("content://media/"+params[0]));
				// Only the first row of the cursor is read.
				cursor.moveToFirst();
				
				name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
				sdCardLink=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				// The column is read as text and parsed to a long. If parsing throws, the try ends
				// and every later value stays empty.
				created=helper.convertMillisecondsToDDMMYYYY(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN))));
				size=helper.humanReadableByteCount(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))),true); 
				dimension=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));
				duration=helper.convertMillisecondsToHHMMSS(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DURATION))));
				type=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
			}
			catch(Exception e){
			}
			finally{
				// The cursor is closed whether reading succeeded or failed.
				if(cursor!=null)
					cursor.close();
			}
			return null;
		}	
		
		
		/**
		 * Runs on the UI thread after doInBackground returns, which is why the views are set here.
		 */
		protected void onPostExecute(Void result) {
			try{
				vedio_name.setText(name);
				vedio_path.setText(sdCardLink);
				vedio_created.setText(created);
				vedio_size.setText(size);
				vedio_dimension.setText(dimension);
				vedio_duration.setText(duration);
				vedio_type.setText(type);
			}
			catch(Exception e){
			}
	        super.onPostExecute(result);

		}
    }
   
}
