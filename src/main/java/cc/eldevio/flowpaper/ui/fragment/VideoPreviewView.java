package cc.eldevio.flowpaper.ui.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import cc.eldevio.flowpaper.R;
import cc.eldevio.flowpaper.util.Alignment;

/**
 * Video preview view, shows an image with a video over it
 */
public class VideoPreviewView extends FrameLayout implements MediaPlayer.OnCompletionListener {
	/** The preview image */
	private ImageView previewImage;
	/** The video viewer */
	private VideoView videoView;
	/** The progress bar */
	private ProgressBar progressBar;
	/** The view's position */
	private Alignment position;
	/** The view's container (parent) */
	private ViewGroup container;

	/**
	 * On completion of the video, the preview image is shown again
	 */
	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		showPreviewImage();
	}

	/**
	 * The preview image is shown again if the video view is showing (over this
	 * image)
	 */
	public void showPreviewImage() {
		Log.v("video", "showPreviewImage");

		// videoView doubles as the playing flag. Null means the preview image is already showing,
		// so repeated calls do nothing.
		if (videoView != null) {
			videoView.stopPlayback();
			videoView.clearFocus();
			// Removed from container rather than from this view, so container must be the parent
			// the video was added to.
			container.removeView(videoView);
			videoView = null;
			previewImage.setVisibility(VISIBLE);
			progressBar.setVisibility(INVISIBLE);
			invalidate();
			Log.v("video", "invalidate");
			requestLayout();
			Log.v("video", "requestLayout");
		}
	}

	/**
	 * Sets the position (Alignment as in TOP, BOTTOM, etc.) of the view
	 * and shows the preview image again
	 * 
	 * @param position
	 *            Alignment identifier
	 */
	public void setPosition(Alignment position) {
		// Changing the position always ends any playback first.
		this.position = position;
		showPreviewImage();
	}

	public VideoPreviewView(Context context) {
		super(context);
		// Only the image is created here; videoView, progressBar and container start null.
		previewImage = new PreviewImageView(context, R.drawable.preview_screen_1);
		addView(previewImage);
	}
}
