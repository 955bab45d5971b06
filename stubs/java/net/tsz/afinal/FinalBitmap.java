/*
 * Stand-in for afinal's FinalBitmap: shows an image from a URL or a file path in an ImageView,
 * through the app's universal-image-loader (set up by the application).
 */
package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

	private FinalBitmap() {
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap();
	}

	public void display(ImageView imageView, String uri) {
		ImageLoader.getInstance().displayImage(uri.startsWith("/") ? "file://" + uri : uri, imageView);
	}
}
