/*
 * Lets the user pick a rotation angle for a video and hand the work to VedioRotateService.
 * onCreateView binds four preview images and four selectable frames, builds one reusable custom
 * dialog, and starts SetImageView. That task resolves the file path and renders one thumbnail four
 * times, at 0, 90, 180 and 270 degrees. onClick drives everything after that through shared
 * fields: frame taps set selectedFrame, and the rotate button checks the selection, a running
 * service and free space before showing the dialog. In the dialog, OK starts the service only when
 * statusDailog is true.
 */
package com.galtevia.fragments;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galtevia.customfunctions.ContentProviderVedios;
import com.galtevia.vediorotate.R;
import com.galtevia.vediorotate.VedioRotateService;

import java.io.File;

public class VedioRotateFragment extends Fragment implements View.OnClickListener {

	private ImageView imgVedio_0, imgVedio_90, imgVedio_180, imgVedio_270;
	private ImageView frame0, frame90, frame180, frame270;
	private LinearLayout buttonRotate;
	private ProgressBar progressBar;
	/**
	 * selectedFrame is -1 until a frame is tapped, then 0, 90, 180 or 270. It is sent as the
	 * service's ROTATION extra.
	 */
	private int selectedFrame = -1, widhtFrame, heightFrame;
	private String vediopath = "";

	// For Dailog
	private AlertDialog.Builder builderDailog;
	private AlertDialog alertDailog;
	private View viewDailog;
	private TextView textTitle, textBody;
	private Button btnOk, btnCancel;
	/**
	 * True when the dialog is a rotate confirmation; false when it is the storage warning, where
	 * OK only dismisses.
	 */
	private Boolean statusDailog = true;
	private CheckBox checkDelete;
	private Resources resource;

	/**
	 * Records frame0's current pixel size in widhtFrame and heightFrame.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {

		widhtFrame = frame0.getWidth();
		heightFrame = frame0.getHeight();
	}

	public VedioRotateFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_vedio, container,
				false);
		Bundle args = getArguments();

		imgVedio_0 = (ImageView) rootView.findViewById(R.id.imgVedio_0);
		imgVedio_90 = (ImageView) rootView.findViewById(R.id.imgVedio_90);
		imgVedio_180 = (ImageView) rootView.findViewById(R.id.imgVedio_180);
		imgVedio_270 = (ImageView) rootView.findViewById(R.id.imgVedio_270);

		frame0 = (ImageView) rootView.findViewById(R.id.frame0);
		frame90 = (ImageView) rootView.findViewById(R.id.frame90);
		frame180 = (ImageView) rootView.findViewById(R.id.frame180);
		frame270 = (ImageView) rootView.findViewById(R.id.frame270);
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		buttonRotate = (LinearLayout) rootView.findViewById(R.id.buttonRotate);

		frame0.setOnClickListener(this);
		frame90.setOnClickListener(this);
		frame180.setOnClickListener(this);
		frame270.setOnClickListener(this);
		buttonRotate.setOnClickListener(this);
		resource = getResources();

		builderDailog = new AlertDialog.Builder(getActivity());
		// Inflated once with no parent and reused on every show; the rotate button rewrites the
		// title and body text before each show.
		viewDailog = inflater.inflate(R.layout.layout_alert_dailog, null);

		textTitle = (TextView) viewDailog.findViewById(R.id.textTitle);
		textBody = (TextView) viewDailog.findViewById(R.id.textBody);
		checkDelete = (CheckBox) viewDailog.findViewById(R.id.checkDelete);
		btnOk = (Button) viewDailog.findViewById(R.id.btnOk);
		btnCancel = (Button) viewDailog.findViewById(R.id.btnCancel);

		// OK and Cancel share this fragment's onClick with the frames and the rotate button.
		btnOk.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		builderDailog.setView(viewDailog);
		alertDailog = builderDailog.create();
		alertDailog.getWindow().getAttributes().windowAnimations = R.style.dialogAnimation;

		Log.e("Path From vedioFrag", args.getString("LINK_FRAG"));

		// The thumbnail is made off the UI thread; onPreExecute shows the progress bar first.
		new SetImageView().execute(args.getString("LINK_FRAG"));
		return rootView;
	}

	class SetImageView extends AsyncTask<String, Void, Void> {
		Bitmap bimap = null;
		ContentProviderVedios contentResolve;
		int px, py;
		/**
		 * Set when any step in doInBackground throws; onPostExecute then shows the corrupted-video
		 * dialog.
		 */
		Boolean statusError = false;

		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				contentResolve = new ContentProviderVedios(getActivity());
				// This vediopath field is later measured by the free-space check and sent as
				// INPUT_PATH when OK is pressed.
				vediopath = contentResolve.getRealPathFromURI(Uri
						.parse("content://media/" + params[0]));
				Log.e("Real Pth", vediopath);

				bimap = ThumbnailUtils.createVideoThumbnail(vediopath,
						android.provider.MediaStore.Images.Thumbnails.MINI_KIND);
				// Scales to frame0's size minus 30 px each way. For example, a 300×200 frame gives
				// a 270×170 bitmap. A frame 30 px or smaller in either dimension gives a
				// non-positive size, which Bitmap rejects, so the catch sets statusError.
				bimap = Bitmap.createScaledBitmap(bimap,
						(frame0.getWidth() - 30), (frame0.getHeight() - 30),
						false);
				statusError = false;
			} catch (Exception e) {
				statusError = true;
			}
			return null;

		}

		protected void onPostExecute(Void result) {
			// A null bitmap and a thrown error both lead to the same dialog, whose OK button
			// finishes the host activity.
			if (statusError == false) {

				if (bimap == null) {
					Log.e("Bitmap", "BitmapNull");
					new AlertDialog.Builder(getActivity())
							.setTitle(resource
									.getString(R.string.corrupted_vedio))
							.setMessage(
									resource.getString(R.string.choose_another_vedio))
							.setNeutralButton(R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											getActivity().finish();
										}
									}).show();
				} else {
					Matrix matrix = new Matrix();
					imgVedio_0.setImageBitmap(bimap);
					imgVedio_90.setImageBitmap(bimap);
					imgVedio_180.setImageBitmap(bimap);
					imgVedio_270.setImageBitmap(bimap);

					// The pivot is the centre of the drawable, half its width and half its height.
					px = imgVedio_0.getDrawable().getBounds().width() / 2;
					py = imgVedio_0.getDrawable().getBounds().height() / 2;

					imgVedio_90.setScaleType(ImageView.ScaleType.MATRIX);
					// One Matrix is reused, and each postRotate adds 90 degrees to the rotation it
					// already holds. The three views therefore receive 90, 180 and 270 degrees.
					matrix.postRotate(90, px, py);
					imgVedio_90.setImageMatrix(matrix);

					imgVedio_180.setScaleType(ImageView.ScaleType.MATRIX);
					matrix.postRotate(90, px, py);
					imgVedio_180.setImageMatrix(matrix);

					imgVedio_270.setScaleType(ImageView.ScaleType.MATRIX);
					matrix.postRotate(90, px, py);
					imgVedio_270.setImageMatrix(matrix);
					progressBar.setVisibility(View.GONE);
				}
			} else {
				new AlertDialog.Builder(getActivity())
						.setTitle(
								resource.getString(R.string.corrupted_vedio))
						.setMessage(
								resource.getString(R.string.choose_another_vedio))
						.setNeutralButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										getActivity().finish();
									}
								}).show();

			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onClick(View v) {
		// The two dialog buttons and the four frames are distinct views, so at most one branch
		// acts on a click.
		if (v == btnOk) {
			if (statusDailog == true) {
				Intent serviceIntent = new Intent(getActivity(),
						VedioRotateService.class);
				Log.e("Checked", checkDelete.isChecked() + "");
				serviceIntent.putExtra("INPUT_PATH", "" + vediopath);
				// OVERRIDE carries the checkbox state. The confirm path hides the checkbox and
				// unchecks it before showing, so the value sent from there is false.
				serviceIntent.putExtra("ROTATION", selectedFrame);
				serviceIntent.putExtra("OVERRIDE",
						checkDelete.isChecked());
				getActivity().startService(serviceIntent);
			}
			alertDailog.dismiss();
		}
		if (v == btnCancel) {
			alertDailog.dismiss();
		}

		if (v == frame0) {
			frame0.setImageResource(R.drawable.frame_selected);
			frame90.setImageResource(R.drawable.farame);
			frame180.setImageResource(R.drawable.farame);
			frame270.setImageResource(R.drawable.farame);

			selectedFrame = 0;
		} else if (v == frame90) {
			frame0.setImageResource(R.drawable.farame);
			frame90.setImageResource(R.drawable.frame_selected);
			frame180.setImageResource(R.drawable.farame);
			frame270.setImageResource(R.drawable.farame);
			selectedFrame = 90;
		} else if (v == frame180) {
			frame0.setImageResource(R.drawable.farame);
			frame90.setImageResource(R.drawable.farame);
			frame180.setImageResource(R.drawable.frame_selected);
			frame270.setImageResource(R.drawable.farame);
			selectedFrame = 180;
		} else if (v == frame270) {
			frame0.setImageResource(R.drawable.farame);
			frame90.setImageResource(R.drawable.farame);
			frame180.setImageResource(R.drawable.farame);
			frame270.setImageResource(R.drawable.frame_selected);
			selectedFrame = 270;
		} else if (v == buttonRotate) {

			// Checks run in order: a selection must exist, then no instance of the service may be
			// running, then space is checked.
			if (selectedFrame == -1) {
				Toast.makeText(getActivity(),
						resource.getString(R.string.toast_selection),
						Toast.LENGTH_LONG).show();
			} else if (isMyServiceRunning(VedioRotateService.class) == true) {
				Toast.makeText(getActivity(), resource.getString(R.string.toast_wait), Toast.LENGTH_LONG).show();
			}
			else {
				File filevedio = new File(vediopath);
				File fileStorage = new File(Environment
						.getExternalStorageDirectory().getPath());

				// Compares the video's length in bytes with the free bytes on the external storage
				// root. For example, a 500 MB file with 2 GB free shows the confirmation. A path
				// that names no file has length 0 and passes.
				if (filevedio.length() < fileStorage.getFreeSpace()) {
					statusDailog = true;
					// The title and body both append the chosen angle, for example 90, followed by
					// the character 0x00B0.
					textTitle.setText(resource
							.getString(R.string.rotate_vedio)
							+ " "
							+ selectedFrame
							+ (char) 0x00B0);
					textBody.setText(resource
							.getString(R.string.vedio_rotated_to)
							+ " "
							+ selectedFrame
							+ (char) 0x00B0
							+ " "
							+ resource.getString(R.string.recieve_notification));
					checkDelete.setVisibility(View.GONE);
					checkDelete.setChecked(false);
					btnCancel.setVisibility(View.VISIBLE);
					alertDailog.show();
				}else{
					// Storage-warning mode: Cancel and the checkbox are hidden, and OK only
					// dismisses the dialog.
					statusDailog=false;
					textTitle.setText(resource.getString(R.string.no_storage));
					textBody.setText(resource.getString(R.string.no_storage_message));
					checkDelete.setVisibility(View.GONE);
					btnCancel.setVisibility(View.GONE);
					alertDailog.show();
				}
			}

		}
	}

	/**
	 * Compares the class name of each running service the system reports against serviceClass.
	 * Integer.MAX_VALUE asks for as many entries as the system will return.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {
	    ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if (serviceClass.getName().equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
