package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone's content providers as far as the app reaches them, for the start host and the tests: the
 * download manager's ("downloads", which the app only asks to be there) and the media store's: files
 * scanned for the camera (an SDK 19 app's file URI becomes a media URI) and picked images' paths.
 */
public class PhoneProvider extends ContentProvider {
	/**
	 * The map is static so the tests and the host see the same files as the provider instance. It
	 * is cleared when the provider is created.
	 */
	public static final Map<Uri, String> files = new HashMap<>();

	public static Uri add(String path) {
		// Ids start at 1 and follow the map's size. Entries are never removed except by clear, so
		// ids stay unique: three adds give media/1, media/2 and media/3.
		Uri uri = Uri.parse("content://media/external/images/media/" + (files.size() + 1));
		files.put(uri, path);
		return uri;
	}

	@Override
	public boolean onCreate() {
		files.clear();
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// Any call registers arg as a file path and answers with its new media URI.
		out.putParcelable(Intent.EXTRA_STREAM, add(arg));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
		// An unknown URI still yields one row, with a null path.
		c.addRow(new Object[] { files.get(uri) });
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
