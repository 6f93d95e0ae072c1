/*
 * Runs a started service that takes a video path, rotation angle and flag from the start intent.
 * It writes a rotated 150 by 150 PNG thumbnail into FileOperations.THUMBS_DIR and has VedioRotator
 * write a rotated copy of the video into FileOperations.VEDIOS_DIR. onCreate puts the service in
 * the foreground under notification id 1, and onStart copies the extras into service fields and
 * launches a RotateVedio task. That task shows an ongoing notice under id 2, reads the fields on
 * its worker thread, then replaces the notice with a success or error message and stops the
 * service.
 */
package com.galtevia.vediorotate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import com.galtevia.customfunctions.FileOperations;
import com.galtevia.customfunctions.VedioRotator;

import java.io.File;
import java.io.FileOutputStream;

/**
 * * Background service to rotate vedio
 * @param inputPath - full path of vedio
 * @param rotation - rotation value to rotate
 * @param override - boolean, whether to override the original vedio or not
 * 
 */
public class VedioRotateService extends Service {

	/**
	 * Loaded in onCreate, which always runs before onStart, so both the foreground notification
	 * and the task's notifications can read their strings from it.
	 */
	private Resources resources;
	/**
	 * Set only on Jelly Bean and later; on older releases it stays null, so the finished
	 * notification then carries no content intent.
	 */
	PendingIntent pIntent;
	private Boolean override;
	/**
	 * nameVedio and extension come from splitting nameFromPath in doInBackground, e.g. "clip.mp4"
	 * gives "clip" and ".mp4".
	 */
	private String inputPath, nameVedio, extension, nameFromPath;
	private int rotation;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, not bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		resources = this.getResources();
		// Older releases get an empty Notification, since Notification.Builder.build needs Jelly
		// Bean.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent(this, MainActivity.class);
			pIntent = PendingIntent.getActivity(this, 0, intent, 0);
			Notification noti = new Notification.Builder(this)
					.setContentTitle(resources.getString(R.string.app_name))
					.setContentText(resources.getString(R.string.app_name))
					.setContentIntent(pIntent).build();
			// Id 1 belongs to the foreground notification; the task posts under id 2 so its
			// updates never replace this one.
			startForeground(1, noti);
			NotificationManager notificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(1, noti);
		} else {
			startForeground(1, new Notification());
		}

		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Each start overwrites these shared fields, and the task reads them later on its worker
		// thread rather than at launch.
		this.inputPath = intent.getStringExtra("INPUT_PATH");
		// Missing extras fall back to rotation 0 and override false.
		this.rotation = intent.getIntExtra("ROTATION", 0);
		this.override = intent.getBooleanExtra("OVERRIDE", false);
		// The task reads inputPath and rotation from the fields filled in above.
		new RotateVedio().execute();
		super.onStart(intent, startId);
	}

	/**
	 * Strip the extension from name
	 * 
	 * @return name only
	 */
	private String stripExtension(String str) {
		// Handle null case specially
		if (str == null)
			return null;

		// lastIndexOf keeps earlier dots in the base name, so "a.b.mp4" becomes "a.b".
		int pos = str.lastIndexOf(".");

		// A name without a dot is returned whole.
		if (pos == -1)
			return str;

		return str.substring(0, pos);
	}

	/**
	 * Give the extension of the file
	 * 
	 * @return extension only
	 */
	private String giveExtension(String str) {
		// Handle null case specially
		if (str == null)
			return null;

		int pos = str.lastIndexOf(".");

		// With no dot the empty string is returned, so appending it to a path adds nothing.
		if (pos == -1)
			return "";

		// The result keeps the dot, e.g. ".mp4", so it can be appended directly after the base
		// name and suffix.
		return str.substring(pos, str.length());
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground, and they share
	 * the builder and manager fields set up first.
	 */
	class RotateVedio extends AsyncTask<Void, Void, Void> {
		Notification notify;
		Bitmap bitmap;
		NotificationCompat.Builder mBuilder;
		NotificationManager mNotificationManager;
		VedioRotator rotateVedioHelper;
		FileOperations fileOperations;
		FileOutputStream outFile;
		String outputPath;
		String outputPathThumbNail;
		/**
		 * Turns false only when doInBackground catches an exception.
		 */
		Boolean successStatus = true;

		@Override
		protected void onPreExecute() {
			mBuilder = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.icon)
					.setContentTitle(resources.getString(R.string.app_name))
					.setPriority(Notification.PRIORITY_MAX)
					.setContentText(
							resources
									.getString(R.string.notification_message_ongoing))
					.setOngoing(true);
			// The built notification is then changed directly to add the default sound and a blue
			// LED blinking 100 ms on and 100 ms off.
			notify = mBuilder.build();
			notify.defaults |= Notification.DEFAULT_SOUND;
			notify.flags |= Notification.FLAG_SHOW_LIGHTS;
			notify.ledARGB = Color.BLUE;
			notify.ledOnMS = 100;
			notify.ledOffMS = 100;
			mNotificationManager = (NotificationManager) VedioRotateService.this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Id 2 is reused in onPostExecute so the result message replaces this ongoing notice.
			mNotificationManager.notify(2, notify);

			rotateVedioHelper = new VedioRotator();
			fileOperations = new FileOperations();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				File file = new File(inputPath);
				Matrix matrix = new Matrix();
				nameFromPath = file.getName();
				nameVedio = stripExtension(nameFromPath);
				extension = giveExtension(nameFromPath);

				// createVideoThumbnail returns null when it cannot read the video; the scaling
				// call below then throws and the catch reports failure.
				bitmap = ThumbnailUtils.createVideoThumbnail(inputPath,
						MediaStore.Video.Thumbnails.MINI_KIND);
				// Scaling to a square means a 90 or 270 degree turn keeps the 150 by 150 size.
				bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, false);
				
				// Rotation possible values are 0,90,180 and 270
				switch (rotation) {
				// Each case builds both names from one suffix constant, e.g. rotation 90 on
				// "clip.mp4" gives VEDIOS_DIR/clip + vedio90 + ".mp4" and THUMBS_DIR/clip +
				// vedio90 + thumbExtension. A rotation outside these four values matches no case,
				// writes nothing and still counts as success.
				case 0:
					outputPath = FileOperations.VEDIOS_DIR + File.separator + nameVedio
							+ FileOperations.vedio0 + extension;
					outputPathThumbNail = FileOperations.THUMBS_DIR + File.separator
							+ nameVedio + FileOperations.vedio0 + FileOperations.thumbExtension;
					// postRotate(0) leaves the matrix as identity, so this thumbnail is copied
					// unturned.
					matrix.postRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					File ImageToDrive = new File(outputPathThumbNail);
					outFile = new FileOutputStream(ImageToDrive);
					// PNG is lossless, so the quality argument 80 has no effect.
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, outFile);
					outFile.flush();
					outFile.close();
					// Called on the output path before the rotator writes the new video there.
					fileOperations.fileExistDeleteIt(outputPath);
					// The angle passed equals the case value, so the video and its thumbnail get
					// the same rotation.
					rotateVedioHelper.rotateVedio(inputPath, outputPath, 0);
					break;
				case 90:
					outputPath = FileOperations.VEDIOS_DIR + File.separator + nameVedio
							+ FileOperations.vedio90 + extension;
					outputPathThumbNail = FileOperations.THUMBS_DIR + File.separator
							+ nameVedio + FileOperations.vedio90 + FileOperations.thumbExtension;
					matrix.postRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					File ImageToDrive90 = new File(outputPathThumbNail);
					outFile = new FileOutputStream(ImageToDrive90);
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, outFile);
					outFile.flush();
					outFile.close();
					fileOperations.fileExistDeleteIt(outputPath);
					rotateVedioHelper.rotateVedio(inputPath, outputPath, 90);
					break;
				case 180:
					outputPath = FileOperations.VEDIOS_DIR + File.separator + nameVedio
							+ FileOperations.vedio180 + extension;
					outputPathThumbNail = FileOperations.THUMBS_DIR + File.separator
							+ nameVedio + FileOperations.vedio180 + FileOperations.thumbExtension;
					matrix.postRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					File ImageToDrive180 = new File(outputPathThumbNail);
					outFile = new FileOutputStream(ImageToDrive180);
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, outFile);
					outFile.flush();
					outFile.close();
					fileOperations.fileExistDeleteIt(outputPath);
					rotateVedioHelper.rotateVedio(inputPath, outputPath, 180);
					break;
				case 270:
					outputPath = FileOperations.VEDIOS_DIR + File.separator + nameVedio
							+ FileOperations.vedio270 + extension;
					outputPathThumbNail = FileOperations.THUMBS_DIR + File.separator
							+ nameVedio + FileOperations.vedio270 + FileOperations.thumbExtension;
					matrix.postRotate(rotation);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					File ImageToDrive270 = new File(outputPathThumbNail);
					outFile = new FileOutputStream(ImageToDrive270);
					bitmap.compress(Bitmap.CompressFormat.PNG, 80, outFile);
					outFile.flush();
					outFile.close();
					fileOperations.fileExistDeleteIt(outputPath);
					rotateVedioHelper.rotateVedio(inputPath, outputPath, 270);
					break;
				}
				successStatus = true;
			} catch (Exception e) {
				// Any exception, whether from the thumbnail, the file writing or the rotation,
				// ends the work early and makes onPostExecute show the error message.
				successStatus = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both branches differ only in the message string; each clears the ongoing flag, makes
			// the notice dismiss on tap and stops the service.
			if (successStatus) {
				mBuilder.setOngoing(false);
				mBuilder.setContentText(
						resources
								.getString(R.string.notification_message_success))
						.setContentIntent(pIntent);
				mBuilder.setAutoCancel(true);
				notify = mBuilder.build();
				notify.defaults |= Notification.DEFAULT_SOUND;
				mNotificationManager.notify(2, notify);
				// stopSelf ends the service as soon as this task finishes, even if a later start
				// launched another task.
				stopSelf();
			} else {
				mBuilder.setOngoing(false);
				mBuilder.setContentText(
						resources
								.getString(R.string.notification_message_error))
						.setContentIntent(pIntent);
				mBuilder.setAutoCancel(true);
				notify = mBuilder.build();
				notify.defaults |= Notification.DEFAULT_SOUND;
				mNotificationManager.notify(2, notify);
				stopSelf();
			}
			super.onPostExecute(result);
		}
	}
}
