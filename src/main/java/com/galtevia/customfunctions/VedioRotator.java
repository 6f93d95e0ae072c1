package com.galtevia.customfunctions;

import android.util.Log;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.util.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.List;

public class VedioRotator
{
	/**
	 * Only the track header matrix changes, so players show the turned picture while the samples
	 * are copied unchanged. A file that cannot be read, parsed or written throws, and both files are
	 * closed either way.
	 */
	public void rotateVedio(String inputPath,String outputPath,int degree) throws IOException
	{
		File input = new File(inputPath);
		File output = new File(outputPath);
		try (IsoFile isoFile = new IsoFile(input.getAbsolutePath()))
		{
			Movie m = new Movie();
			List<TrackBox> trackBoxes = isoFile.getMovieBox().getBoxes(TrackBox.class);
			Log.e("Size",trackBoxes.size()+"");
			for(TrackBox trackBox : trackBoxes)
			{

				// A degree other than 0, 90, 180 or 270 leaves the track's existing matrix as it
				// is.
				switch (degree)
				{
				case 0:
					trackBox.getTrackHeaderBox().setMatrix(Matrix.ROTATE_0);
					break;
				case 90:
					trackBox.getTrackHeaderBox().setMatrix(Matrix.ROTATE_90);
					break;

				case 180:
					trackBox.getTrackHeaderBox().setMatrix(Matrix.ROTATE_180);
					break;

				case 270:
					trackBox.getTrackHeaderBox().setMatrix(Matrix.ROTATE_270);
					break;

				default:
					break;
				}
				m.addTrack(new Mp4TrackImpl(trackBox));
			}

			Container out = new DefaultMp4Builder().build(m);

			// The built container is written to outputPath.
			try (FileChannel fc = new RandomAccessFile(output.getAbsolutePath(),"rw").getChannel())
			{
				out.writeContainer(fc);
			}
		}

	}

}
