/*
 * Shows a swipeable gallery of bundled asset photos, one fragment per page, and lets the user
 * toggle captions, share the current photo or set it as wallpaper. onCreate builds a
 * PhotoPagerAdapter, which reads parallel resource arrays of file names, titles and captions. The
 * adapter keeps a weak reference to each fragment it instantiates, so a caption toggle can reach
 * pages that are already built. Sharing copies the asset into internal storage and hands it out
 * through a FileProvider URI. Setting the wallpaper first checks the storage permission, then
 * either copies the photo to public storage for an attach-data chooser or streams the asset
 * straight to WallpaperManager. captionsVisible is read by the adapter, the page listeners and the
 * menu, and it survives recreation through the saved instance state.
 */
package com.mivorio.dev733677.app835699;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Photogallery_1597200628_671392b741_Content Activity.
 */
public class Photogallery_1597200628_671392b741_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity uses the same helper; isDefaultMode asks it
	 * whether this activity matches the "none" mode.
	 */
	private static MivorioActivity.ModeHelper activityHelper = new MivorioActivity.ModeHelper();
	@Override
	public final void onPageScrollStateChanged(int state) {
	}
	@Override
	protected final boolean isDefaultMode() {
		return activityHelper.matches(this, "none");
	}
	
	@Override
	protected final int getThemeStyle() {
		int themeStyle = super.getThemeStyle();
		// Swaps each unpinned detail theme for its pinned counterpart; any other style from the
		// superclass is returned unchanged.
		if (themeStyle == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		if (themeStyle == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return themeStyle;
	}
	
	@Override
	protected final boolean isContentActivity() {
		return true;
	}
	@Override
	public final String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
    }
	
	@Override
	protected final String getActivityType() {
		return "Photo";
	}
	
	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Photogallery_1597200628_671392b741_activity_title);
	}

	int currentPosition = -1;

	// Indicates whether to use the intent data to restore the last view position
	private boolean useIntentIndex = true;
	/**
	 * Read once when the activity is constructed; it controls the wallpaper menu item, the
	 * context-menu entry and both wallpaper paths.
	 */
	private boolean wallpaperSupported = !AppConfig.isWallpaperDisabled();
	/**
	 * shareEnabled and captionsEnabled are never reassigned in this class, so the share item is
	 * always added and the captions item is never removed.
	 */
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager write and reset by WallpaperSetReceiver or
	 * by an IO failure; the chooser path never sets it, so only direct writes produce the success
	 * toast.
	 */
	private boolean wallpaperSetPending = false;
	/**
	 * Field initializers run in declaration order, so this copies captionsEnabled's value;
	 * onCreate assigns it again in every case.
	 */
	private boolean captionsVisible = captionsEnabled;
	private ImageCache imageCache = null;
				
	@Override
	protected final void setupContentView() {
		setContentView(R.layout.photo_main);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitleFromResource(R.string.Photogallery_1597200628_671392b741_activity_title);

		if (savedInstanceState != null) {
			// A missing key falls back to showing captions.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else {
			captionsVisible = captionsEnabled;
		}

		// This cache instance is passed to every fragment the adapter creates in getItem.
		imageCache = ImageCache.getInstance(this);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy; both calls must stay paired, or the
		// receiver outlives the activity.
		registerReceiver(wallpaperReceiver, filter);

		// Create the adapter that returns a fragment for each photo.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager with the photo adapter.
		viewPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the gap between pages; for example, at a density of 2.0 the
		// gap is 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(this);

		// useIntentIndex is never cleared in this class, so an "index_position" extra always picks
		// the first page shown; a missing extra or -1 leaves the pager on page 0, and false skips
		// the scroll animation.
		if (useIntentIndex) {
			int index = -1;
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}

			// Jump to the photo requested by the launching intent, if any
			if (index != -1) {
				viewPager.setCurrentItem(index, false);
			}
		}


		// Create the ad layout
		AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));

	}
	
	Photogallery_1597200628_671392b741_Content.PhotoPagerAdapter pagerAdapter;
	
	PhotoViewPager viewPager;
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public final void refreshAds() {
		super.refreshAds();
		AdHelper.loadContentAd(Photogallery_1597200628_671392b741_Content.this, findViewById(R.id.contentAdLayout));
	}
	
	
	/**
	 * Returns null when sharing is off, the path is empty or the copy fails; a failed copy also
	 * shows a toast. The copy goes to the app's files directory under the current time in
	 * milliseconds plus the original extension, so repeated shares get distinct names.
	 */
	private Intent createShareIntent(int position) {
		if (!shareEnabled) { return null; }

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");

		String assetPath = getPhotoPath(position);

		// Check the path is non-empty
		if (assetPath != "") {

			// Create a temp file of the asset
			String fileExt = assetPath.substring(assetPath.lastIndexOf("."));
			String fileName = System.currentTimeMillis() + fileExt;
			File targetFile = new File(getFilesDir(), fileName);

			try (InputStream inStream = getAssets().open(assetPath);
					FileOutputStream outStream = new FileOutputStream(targetFile)) {
				byte[] buffer = new byte[1024];
				int read;
				// Copies in 1 KB chunks and stops when read reports no more bytes.
				while ((read = inStream.read(buffer, 0, 1024)) > 0) {
					outStream.write(buffer, 0, read);
				}

				// Get the shared file URI
				Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", targetFile);

				// Without the read grant, the receiving app could not open the content URI.
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				share.putExtra(Intent.EXTRA_STREAM, contentUri);

				return share;
			} catch (Exception e) {
				Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
			}
		}

		return null;
	}

	/**
	 * A null from createShareIntent is passed on, so callers only start an activity when an intent
	 * exists.
	 */
	private Intent createShareChooser(int position) {
		if (!shareEnabled) { return null; }

		Intent share = createShareIntent(position);

		return share != null ? Intent.createChooser(share, getString(R.string.share_using)) : null;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// While a drag is in progress both the page at position and the next one can be on screen,
		// so both receive the current caption state; position + 1 past the end is filtered out by
		// updateFragment.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}


	@Override
	public final void onPageSelected(int position) {
		viewPager.pendingItem = null;
		updateFragment(position, captionsVisible, false);
	}

	/**
	 * Ignores positions outside 0..getCount()-1. instantiateItem returns the fragment already held
	 * for that position or creates one, and the adapter's override also records it in
	 * fragmentCache.
	 */
	private void updateFragment(int position, boolean displayCaption, boolean onlyUpdateIfVisible) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			PhotoViewerFragment pvf = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
			if (pvf != null) {
				pvf.setCaptionVisible(displayCaption, onlyUpdateIfVisible);
			}
		}
	}



	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			// With the feature off, its item is removed from the inflated menu resource.
			if (!captionsEnabled) { menu.removeItem(R.id.captions); }
			if (!wallpaperSupported) { menu.removeItem(R.id.set_as_wallpaper); }
		}

		// Add the Share option, if enabled
		if (shareEnabled) {
			// Added in code under R.id.share, so onOptionsItemSelected routes it to the share
			// chooser.
			MenuItem item = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				// Always display in the action bar
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

        return super.onCreateOptionsMenu(menu);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.set_as_wallpaper:
				setAsWallpaper();
				return true;
			case R.id.captions:
				// Flip the locally tracked captionsVisible field state
				captionsVisible = !captionsVisible;

				int currentPosition = viewPager.getCurrentItem();

				updateFragment(currentPosition, captionsVisible, true);

				// Update all the cached Fragments that are active (ignoring the one currently visible)
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment cached = null;
					// Positions never instantiated have no entry, and destroyItem or garbage
					// collection can leave the reference empty; both cases give a null fragment,
					// which is skipped.
					WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
					if (ref != null) {
						cached = ref.get();
					}
					PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
					if ((i != currentPosition) && (fragment != null)) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}

				return true;
			case R.id.share:
				Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private int storageRequestCode;

	/**
	 * If storage permission is already granted, the current photo is applied at once. Otherwise
	 * permission is requested with code 2, after a rationale dialog when the system asks for one,
	 * and onRequestPermissionsResult finishes the work once permission is granted.
	 */
	private void setAsWallpaper() {
		storageRequestCode = 2;
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showRationaleDialog(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Both dialog buttons share this listener, so only the positive
								// button triggers the request.
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Photogallery_1597200628_671392b741_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
								}
							}
						});
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * The same listener handles OK and Cancel; the caller tells them apart by the button argument.
	 */
	private void showRationaleDialog(String msg, final DialogInterface.OnClickListener listener) {

		android.support.v7.app.AlertDialog.Builder b = new android.support.v7.app.AlertDialog.Builder(this);
		b.setMessage(msg)
		// Add action buttons
		.setPositiveButton(android.R.string.ok, listener)
		.setNegativeButton(android.R.string.cancel, listener);
	    b.create().show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
		// Code 2 is the wallpaper storage request; any other code is left to the superclass.
		if (requestCode != 2) { // Handle permission saving wallpaper
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}

		// An empty result array, as when the request is interrupted, or a denial does nothing.
		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			applyWallpaper(viewPager.getCurrentItem());
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Items get no ID, so onContextItemSelected dispatches on the group ID alone.
		menu.setHeaderTitle(R.string.photo_context_menu_title);

		// Group 1 sets the wallpaper, group 3 shares the photo
		if (wallpaperSupported) {
			menu.add(1, Menu.NONE, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, Menu.NONE, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Context actions always act on the page currently shown, not on the view that was
		// long-pressed.
		int position = viewPager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperSupported) {
						setAsWallpaper();
					}
					break;
				// Group 2 is consumed without any action; no item in this class is added to it.
				case 2:
					break;
				case 3:
					if (shareEnabled) {
						Intent share = createShareChooser(position);
						if (share != null) {
							startActivity(share);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}



	// The following two methods persist the visibility status of the captions
	// through screen orientation changes
	@Override
	public void onSaveInstanceState(Bundle state) {
		// The "CaptionState" key written here is read back in both onCreate and
		// onRestoreInstanceState.
		super.onSaveInstanceState(state);
		if (state != null) {
			state.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		if (state != null) {
			// Defaults to visible when the key is absent.
			captionsVisible = state.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

	/**
	 * A {@link FragmentStatePagerAdapter} that returns a fragment for each photo.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps a position to the last fragment instantiated there; weak references do not keep
		 * fragments alive, and destroyItem clears them without removing the entry.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);			
		}

		@Override
		public Fragment getItem(int position) {
			// Joins the gallery folder prefix with photo_files[position] and takes the title and
			// caption at the same index; for example, position 2 with "c.jpg" gives
			// ".../gallery_0/c.jpg". Titles and captions must be at least as long as photo_files,
			// because getCount uses photo_files' length.
			Resources res = getResources();
			if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1597200628_671392b741_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1597200628_671392b741_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1597200628_671392b741_photo_captions);
				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					return PhotoViewerFragment.newInstance("Photogallery_1597200628_671392b741/gallery_0/" + photoFiles[position], photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
				}
			}

			return null;
		}


		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> ref = fragmentCache.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object result = super.instantiateItem(container, position);

			if (result != null) {
				Fragment f = (PhotoViewerFragment) result;

				// Clears any earlier reference for this position before storing the new one.
				WeakReference<Fragment> old = fragmentCache.get(position);
				if (old != null) {
					old.clear();
				}

				fragmentCache.put(position, new WeakReference<Fragment>(f));
			}
			return result;
		}

		@Override
		public int getCount() {
			// Re-reads the array on every call; the page count is the number of photo file names.
			return getResources().getStringArray(R.array.Photogallery_1597200628_671392b741_photo_files).length;
		}
	}

	private void applyWallpaper(int index) {
		if (!wallpaperSupported) {
			return;
		}

		// From Gingerbread on, or when the wallpaper helper asks for it, go through the chooser;
		// otherwise set the wallpaper directly with the WallpaperManager

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.supportsAttachData()) {
			setWallpaperViaIntent(index);
			return;
		}

		String assetPath = getPhotoPath(index);
		if (assetPath != "") {
			try {
				// Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast finds it true and
				// shows the success toast.
				wallpaperSetPending = true;
				InputStream inStream = getResources().getAssets().open(assetPath);
				try {
					WallpaperManager.getInstance(this).setStream(inStream);
				} finally {
					// The stream is closed whether or not setStream throws; IOExceptions from
					// either call reach the catch below.
					inStream.close();
				}
			} catch (IOException ex) {
				wallpaperSetPending = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	// Just pop up the wallpaper chooser activity
	private void setWallpaperViaIntent(int index) {
		if (!wallpaperSupported) {
			return;
		}

		String assetPath = getPhotoPath(index);
		if (assetPath == "") {
			return;
		}

		// First save the asset in the Wallpapers folder
		Uri saveLocation = saveWallpaperCopy(index, wallpaperSupported);

		// Get the media store URI
		File file = new File(saveLocation.getPath());
		// The chooser is given a MediaStore content URI, looked up or inserted for the copied
		// file, rather than the file path.
		Uri mediaUri = getMediaStoreUri(this, file);

		if (mediaUri != null) {
			Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
			intent.setDataAndType(mediaUri, "image/*");
			intent.putExtra("mimeType", "image/*");

			// Grant the receiving app read and write access to the image
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

			Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
			// NEW_TASK lets the chooser start as its own task.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Launch the chooser
			try {
				startActivity(chooser);
			}
			catch (ActivityNotFoundException ex) {
				// If no app accepts ATTACH_DATA, the system wallpaper picker is tried first;
				// otherwise the asset is written directly, as in applyWallpaper.
				if (WallpaperHelper.hasWallpaperPicker()) {
					WallpaperHelper.openWallpaperPicker(this);
					return;
				}

				if (assetPath != "") {
					try {
						wallpaperSetPending = true;
						InputStream inStream = getResources().getAssets().open(assetPath);
						try {
							WallpaperManager.getInstance(this).setStream(inStream);
						} finally {
							inStream.close();
						}
					} catch (IOException ex2) {
						wallpaperSetPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} catch (NullPointerException ex2) {
						// Ignore
					}
				}
			}
		}
	}

	/**
	 * Queries the external images table for a row whose DATA column equals the file's absolute
	 * path; a match with id 42 gives EXTERNAL_CONTENT_URI with "42" appended. With no match, a new
	 * row is inserted if the file exists and the insert's Uri is returned; otherwise the result is
	 * null. The cursor is closed on both query branches.
	 */
	private static Uri getMediaStoreUri(Context context, File file) {
		String absPath = file.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { android.provider.MediaStore.Images.Media._ID },
				android.provider.MediaStore.Images.Media.DATA + "=? ",
				new String[] { absPath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(android.provider.MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		} else if (cursor != null) {
			cursor.close();
		}
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(android.provider.MediaStore.Images.Media.DATA, absPath);
			return context.getContentResolver().insert(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	/**
	 * Returns "" for an index outside the photo_files array or an empty entry, and callers test
	 * for that value; otherwise it returns the same prefixed asset path that getItem builds.
	 */
	private String getPhotoPath(int index) {
		String assetPath = "";

		String[] assets = getResources().getStringArray(R.array.Photogallery_1597200628_671392b741_photo_files);
		if (index >= 0 && index < assets.length) {
			String asset = assets[index];
			if (asset != "") {
                assetPath = "Photogallery_1597200628_671392b741/gallery_0/" + asset;
			}
		}
		return assetPath;
	}

	/**
	 * With wallpaper true the copy is named "wallpaper" plus the source extension, so "c.png"
	 * becomes "wallpaper.png", or "wallpaper1.png" if that name exists. After copying, the media
	 * scanner is asked to index the file.
	 */
	private Uri saveWallpaperCopy(int index, boolean wallpaper) {
		Uri targetUri = null;
		String assetPath = getPhotoPath(index);

		if (assetPath == "") {
			return null;
		}

		Uri sourceUri = Uri.parse(assetPath);

		File wallpapersDirectory = null;

		if (sourceUri == null) { return null; }

		// The last path segment is the bare file name, for example "c.png".
		String sourcePath = sourceUri.getLastPathSegment();

		// First grab the file extension
		String fileExtension = sourcePath.substring(sourcePath.lastIndexOf("."));

		String targetFilename;
		if (wallpaper) {
			// Wallpapers are always saved under a fixed base name
			targetFilename = sourcePath;
			if (targetFilename == null || "".equals(targetFilename)) {
				targetFilename = "wallpaper";
				fileExtension = ".jpg";
			} else {
				targetFilename = "wallpaper";
				fileExtension = sourcePath.substring(sourcePath.lastIndexOf("."));
			}
		} else {
			// Fall back to a default name if the asset has none
			targetFilename = sourcePath;
			if (targetFilename == null || "".equals(targetFilename)) {
				targetFilename = "image";
				fileExtension = ".jpg";
			}
		}

		// On SDK 8 and up the folder goes under the public Pictures directory; older builds form
		// the same path by hand from the storage root.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
			wallpapersDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Orange Wallpapers HD");
		} else {
			wallpapersDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Orange Wallpapers HD");
		}

		if (!wallpapersDirectory.exists()) {
			// Creates the folder together with any missing parent folders.
			wallpapersDirectory.mkdirs();
		}

		// Create a file to copy the image asset to
		String targetPath = wallpapersDirectory.getAbsolutePath();
		if (targetPath != null) {
			targetPath = uniqueFileUri(targetPath, targetFilename, fileExtension);
		}

		if (targetPath != null) {
			targetUri = Uri.parse(targetPath);
		}

		File targetFile = null;
		if (targetUri != null) {
			targetFile = new File(targetUri.getPath());
		}

		// Copy the asset to the newly created file
 		if (targetFile != null) {
			try {
				// openFd only works for assets stored uncompressed in the APK; compressed ones
				// throw, and the error is logged and reported here.
				copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);

				// Ask the media scanner to index the copied file
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
			} catch (IOException e) {
				// A failed copy is logged and reported with a toast, but execution continues and
				// targetUri is still returned.
				e.printStackTrace();
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}

		return targetUri;
	}

	private static String uniqueFileUri(String path, String filename, String fileExtension) {
		String tempFilename = filename + fileExtension;

		File tmpFile = new File(path, tempFilename);
		int count = 0;
		while (tmpFile.exists()) {
			count++;
			tempFilename = filename + count + fileExtension;
			tmpFile = new File(path, tempFilename);
		}

		return "file://" + path + File.separator + tempFilename;
	}

	/**
	 * Copies in 8 KB buffered chunks until read returns -1, then closes both streams in finally;
	 * any IOException is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));

			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * An inner class, so it reads and clears the activity's wallpaperSetPending; wallpaper changes
	 * this activity did not write directly produce no toast.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperSetPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperSetPending = false;
			}
		}
	}
}
