/*
 * Shows a grid of thumbnails for photos bundled as assets and lets the user open a photo, share
 * it, or set it as wallpaper. onCreate sizes the thumbnails from the display, builds the grid with
 * PhotoAdapter and registers a receiver for wallpaper-change broadcasts. Long-press menus built by
 * ThumbnailHolder carry the action in the group id (1 wallpaper, 3 share) and the adapter position
 * in the item id, and onContextItemSelected decodes both. A wallpaper request first passes a
 * storage-permission check. applyWallpaper then either streams the asset straight into
 * WallpaperManager, or exports it to public storage, resolves a MediaStore uri and offers an
 * attach-data chooser. The wallpaperSetPending flag is shared between those paths and
 * WallpaperSetReceiver, so the success toast appears only when this screen started the change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1597200628_671392b741 extends MivorioActivity implements ImageClickListener {

  /**
   * Static flags read by the static nested ThumbnailHolder, so they decide for every holder
   * whether a context menu is attached and which entries it gets.
   */
  private static boolean wallpaperEnabled = !AppConfig.isWallpaperDisabled();
  private static boolean shareEnabled = true;
  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;
  PhotoAdapter adapter;
  /**
   * -1 means not yet loaded; onCreate then reads the value from SettingsHelper.
   */
  int galleryIndex = -1;
  /**
   * Request code used by the rationale dialog's request; onRequestPermissionsResult acts only on
   * code 2, the value set before a wallpaper request.
   */
  int permissionRequestCode;
  /**
   * Adapter position kept across the asynchronous permission request, so the grant callback knows
   * which photo to apply.
   */
  private int selectedPosition;
  private int lastIndex = -1;
  /**
   * Set just before WallpaperManager.setStream and cleared on failure or by WallpaperSetReceiver,
   * so only wallpapers set from this screen produce the success toast.
   */
  private boolean wallpaperSetPending = false;

  /**
   * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
   * unregistering a receiver that was never registered throws.
   */
  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

  private static MivorioActivity.ModeHelper helper = new MivorioActivity.ModeHelper();

  @Override
  protected final boolean isDefaultMode() {
    // Delegates the mode check to the shared static helper with the key "none".
    return helper.matches(this, "none");
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Photogallery_1597200628_671392b741_activity_title);
  }

  @Override
  protected final void setupContentView() {
    setContentView(R.layout.photo_index_main);
  }

  /**
   * thumbSize and columnCount are filled in by onCreate; layoutType 1 selects the grid, and 0 or
   * any other value selects a single-column list.
   */
  private int thumbSize = 0;
  private int columnCount = 0;
  private int layoutType = 1;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered before the views are built, so any wallpaper change while this activity exists
    // reaches the receiver.
    registerReceiver(wallpaperReceiver, wallpaperFilter);

    if (galleryIndex == -1) {
      galleryIndex = SettingsHelper.getGalleryIndex(this);
    }

    setTitleFromResource(R.string.Photogallery_1597200628_671392b741_activity_title);

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {
      Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
      // Worked example for a 1080x1920 portrait display: min(360, 640) = 360, and 1080 / 360 = 3
      // exactly, so there are 3 columns of 360. For 1920x1080 landscape: min(640, 360) = 360, and
      // 1920 / 360 = 5 with a remainder, so there are 6 columns and a final thumbSize of 1920 / 6
      // = 320.
      thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      //Calculate how many columns to show.
      columnCount = display.getWidth() / thumbSize;
      // If the display width isn't an exact multiple of the thumb size,
      // increment columnCount.
      if (columnCount < (double) display.getWidth() / thumbSize) {
        columnCount++;
      }
      //calculate the thumbSize
      thumbSize = display.getWidth() / columnCount;
      // Tells RecyclerView that its own size does not depend on the adapter contents, so item
      // changes do not force it to measure itself again.
      recyclerView.setHasFixedSize(true);

      switch (layoutType) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);
      // The activity passes itself as the ImageClickListener, so taps on thumbnails come back to
      // onPhotoClick.
      adapter = new PhotoAdapter(this, thumbSize, this);
      if (layoutType == 1) {
        // Spacing is added only in grid mode, with 4.0F as the decoration's spacing argument.
        recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
      }
      recyclerView.setAdapter(adapter);
    }

    // Fills contentAdLayout; refreshAds repeats this same call after the superclass refresh.
    AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    unregisterReceiver(wallpaperReceiver);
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

  @Override
  public final void refreshAds() {
    super.refreshAds();
    AdHelper.loadContentAd(this, findViewById(R.id.contentAdLayout));
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id carries the adapter position that ThumbnailHolder.onCreateContextMenu put in the
    // menu, and the group id selects the action.
    final int index = item.getItemId();
    // getAdapterPosition yields -1 when the holder is no longer bound, and such items are passed
    // to the superclass.
    if (index != -1) {
      Intent intent = null;
      switch (item.getGroupId()) {
        case 1:
          if (wallpaperEnabled) {
            //the image may be saved to external storage before
            //applying it as wallpaper, which needs this permission
            permissionRequestCode = 2;
            // Stored before the permission check because a grant arrives later, in
            // onRequestPermissionsResult.
            selectedPosition = index;
            if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

              // Should we show an explanation?
              if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                  Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // One listener serves both buttons; only the positive button starts the request,
                // so cancelling leaves the wallpaper unchanged.
                DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                      ActivityCompat.requestPermissions(Photogallery_1597200628_671392b741.this,
                          new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                          permissionRequestCode);
                    }
                  }
                };

                new android.support.v7.app.AlertDialog.Builder(this)
                    .setMessage(getString(R.string.file_save_permission_request))
                    .setPositiveButton(android.R.string.ok, click)
                    .setNegativeButton(android.R.string.cancel, click).create().show();
              } else {
                // With no rationale to show, the request is made at once, and its result comes
                // back under code 2.
                ActivityCompat.requestPermissions(this,
                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
              }
            } else {
              // The permission is already held, so the photo at the menu's position is applied
              // immediately.
              applyWallpaper(index);
            }
          }
          break;
        case 2:
          break;
        case 3:
          if (shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/jpeg");
            // The share uri appends the asset-relative path, such as the gallery_0 folder plus the
            // file name, to the app's file provider authority, and the send intent is wrapped in a
            // chooser. When getPhotoPath gives its empty result, no intent is built and nothing
            // starts.
            String photoPath = getPhotoPath(index);
            if (photoPath != "") {
              sendIntent.putExtra(Intent.EXTRA_STREAM,
                  Uri.parse("content://com.mivorio.dev733677.app835699.provider.FileAssetProvider/" + photoPath));
              intent = Intent.createChooser(sendIntent,
                  getString(R.string.share_using));
            }
          }
          break;
        default:
          return super.onContextItemSelected(item);
      }

      // Only the share branch sets intent; the wallpaper branch does its own work, so this starts
      // just the share chooser.
      if (intent != null) {
        startActivity(intent);
      }

      // Returns true for groups 1 to 3 even when the matching action is disabled, so those items
      // are never passed on.
      return true;
    }
    return super.onContextItemSelected(item);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
      int[] grantResults) {
    switch (requestCode) {
      case 2:
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // Uses the position saved in onContextItemSelected, because the callback itself carries
          // no photo index.
          applyWallpaper(selectedPosition);
        }
        break;
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  private String getPhotoPath(int index) {
    // Maps an adapter position to an asset path by indexing the photo_files array and adding the
    // gallery folder prefix. The adapter counts entries of photo_index_files, so the two arrays
    // must line up position by position, and an index past the end throws.
    String[] files = getResources().getStringArray(R.array.Photogallery_1597200628_671392b741_photo_files);
    if (files[index] != "") {
      return "Photogallery_1597200628_671392b741/gallery_0/" + files[index];
    }
    return "";
  }

  private void applyWallpaper(int index) {
    if (wallpaperEnabled) {
      // The direct stream route is used only before Gingerbread and only when WallpaperHelper
      // reports no attach-data support; every other case goes through setAsWallpaper.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.supportsAttachData()) {
        final String photoPath = getPhotoPath(index);
        if (photoPath != "") {
          try {
            // Set before setStream so the WALLPAPER_CHANGED broadcast it causes finds the flag
            // raised and shows the success toast.
            wallpaperSetPending = true;
            InputStream in = getResources().getAssets().open(photoPath);
            WallpaperManager wm = WallpaperManager.getInstance(this);
            try {
              wm.setStream(in);
            } finally {
              // Closing in finally releases the asset stream even if setStream throws.
              in.close();
            }
          } catch (IOException e) {
            // Clearing the flag on failure keeps a later, unrelated wallpaper change from showing
            // the success toast.
            wallpaperSetPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      } else {
        setAsWallpaper(index);
      }
    }
  }

  private void setAsWallpaper(int index) {
    if (wallpaperEnabled) {
      final String photoPath = getPhotoPath(index);
      if (photoPath != "") {
        // Copies the asset to public storage, then looks up or inserts its MediaStore row to get a
        // content uri that other apps can open.
        final Uri imageUri = exportPhoto(index, wallpaperEnabled);
        final Uri photoUri = getMediaUri(this, new File(imageUri.getPath()));
        if (photoUri != null) {
          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
          intent.setDataAndType(photoUri, "image/*");
          intent.putExtra("mimeType", "image/*");
          // Read and write grants let the app chosen by the user open the MediaStore uri.
          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
            startActivity(chooserIntent);
          } catch (ActivityNotFoundException anf) {
            // no activity available to handle the request
            if (WallpaperHelper.hasWallpaperPicker()) {
              // When no app handles ATTACH_DATA, the system wallpaper picker is tried first;
              // without one, the asset is streamed straight into WallpaperManager as in
              // applyWallpaper.
              WallpaperHelper.openWallpaperPicker(this);
            } else {
              // no wallpaper app, let's try default wallpaper manager
              try {
                if (photoPath != "") {
                  try {
                    wallpaperSetPending = true;
                    InputStream in = getResources().getAssets().open(photoPath);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                      wm.setStream(in);
                    } finally {
                      in.close();
                    }
                  } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException e1) {
                // ignored
              }
            }
          }
        }
      }
    }
  }

  /**
   * Queries MediaStore images for a row whose DATA column equals the file's absolute path. A match
   * yields EXTERNAL_CONTENT_URI with the row id appended, so id 42 gives .../images/media/42. With
   * no match but an existing file, a row holding only DATA is inserted and its uri returned;
   * otherwise the result is null and setAsWallpaper stops.
   */
  private static Uri getMediaUri(final Context context, final File photoFile) {
    final String photoPath = photoFile.getAbsolutePath();
    Uri photoUri = null;

    Cursor cursor = context.getContentResolver().query(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        new String[] { MediaStore.Images.Media._ID },
        MediaStore.Images.Media.DATA + "=? ",
        new String[] { photoPath }, null);

    if (cursor != null && cursor.moveToFirst()) {
      int idIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
      int photoId = cursor.getInt(idIndex);
      photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          String.valueOf(photoId));
    } else if (photoFile.exists()) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, photoPath);
      photoUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
          values);
    }
    // The cursor is closed on both branches, after its id has been read.
    if (cursor != null) {
      cursor.close();
    }

    return photoUri;
  }

  private Uri exportPhoto(int index, boolean isWallpaper) {
    final String photoPath = getPhotoPath(index);
    File toFile = null;
    Uri toFileUri = null;
    if (photoPath != "") {
      Uri sourceUri = Uri.parse(photoPath);
      if (sourceUri != null) {
        // The last segment of the asset path is the bare file name, such as "beach.jpg".
        String toFileName = sourceUri.getLastPathSegment();
        String toFileExtension = toFileName.substring(toFileName.lastIndexOf("."));
        if (isWallpaper) {
          if (toFileName == null || "".equals(toFileName)) {
            toFileName = "wallpaper";
            toFileExtension = ".jpg";
          } else {
            toFileExtension = toFileName.substring(toFileName.lastIndexOf("."));
            toFileName = "wallpaper";
          }
        } else {
          if (toFileName == null || "".equals(toFileName)) {
            toFileName = "image";
            toFileExtension = ".jpg";
          }
        }

        File storageDir;
        // From Froyo on, the public Pictures directory comes from the platform API; older versions
        // build the same path from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          storageDir= new File(Environment.getExternalStoragePublicDirectory(
              Environment.DIRECTORY_PICTURES), File.separator + "Orange Wallpapers HD");
        } else {
          storageDir = new File(Environment.getExternalStorageDirectory() + File.separator +
              "Pictures" + File.separator +
              "Orange Wallpapers HD");
        }
        if (!storageDir.exists()) {
          // Creates any missing parent folders; if this fails, the copy below fails with an
          // IOException and the failure toast is shown.
          storageDir.mkdirs();
        }

        String saveLocation = storageDir.getAbsolutePath();
        if (saveLocation != null) {
          saveLocation = uniqueFileUri(saveLocation, toFileName, toFileExtension);
        }

        if (saveLocation != null) {
          toFileUri = Uri.parse(saveLocation);
          if (toFileUri != null) {
            toFile = new File(toFileUri.getPath());
          }
        } else {
          toFileUri = null;
        }

        if (toFile != null) {
          try {
            // openFd works only for assets stored uncompressed in the package. A compressed asset
            // raises an IOException, which is logged and reported here.
            copyAsset(getResources().getAssets().openFd(photoPath), toFile);
            //scanning the added file will add it to the
            //MediaStore Images database
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                toFileUri);
            // The media scan runs asynchronously, so a query made right afterwards can still miss
            // the file; getMediaUri handles that by inserting the row itself when the file exists.
            sendBroadcast(scanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            // A failed copy shows the wallpaper failure toast, and the uri of the target file is
            // still returned.
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }
    }
    return toFileUri;
  }

  private static String uniqueFileUri(String directory, String baseName, String extension) {
    int count = 0;

    String fileName = baseName + extension;
    File fileObj = new File(directory, fileName);

    while (fileObj.exists()) {
      count++;
      fileName = baseName + (count + extension);
      fileObj = new File(directory, fileName);
    }

    return "file://" + directory + File.separator + fileName;
  }

  private static void copyAsset(AssetFileDescriptor assetSource, File file) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;

    try {
      // 8 KB chunks; read returns -1 at end of stream, and each write copies only bytesRead bytes,
      // so a short final chunk is not padded.
      byte[] buffer = new byte[8192];
      inputStream = new BufferedInputStream(assetSource.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(file));

      int bytesRead;
      while ((bytesRead = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, bytesRead);
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Rethrown after logging so that exportPhoto's catch shows the failure toast.
      throw e;
    } finally {
      myClose(inputStream);
      myClose(outputStream);
    }
  }

  /**
   * Closes a stream if it is not null, logging and rethrowing any close failure so the caller
   * still sees it.
   */
  private static void myClose(Closeable c) throws IOException{
    try {
      if (c != null) {
        c.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    }
  }

  /**
   * Serves one thumbnail for each entry of photo_index_files. Each bind asks the shared ImageCache
   * for the drawable and hands it an ImageLoadCallback for the same view and path.
   */
  public final static class PhotoAdapter extends RecyclerView.Adapter {
    Resources resources;
    int photoArrayRes = R.array.Photogallery_1597200628_671392b741_photo_index_files;
    String[] photoFiles;
    private int thumbSize;
    private final LayoutInflater inflater;
    private ImageCache imageCache = null;
    private ImageClickListener clickListener;


    public PhotoAdapter(Context context, int thumbSize, ImageClickListener listener) {
      super();
      this.inflater = LayoutInflater.from(context);
      imageCache = ImageCache.getInstance(context);
      resources = context.getResources();
      photoFiles = resources.getStringArray(photoArrayRes);
      this.thumbSize = thumbSize;
      clickListener = listener;
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
      if (holder != null && holder.thumbnail != null) {
        final String path = "Photogallery_1597200628_671392b741/gallery_0/" + photoFiles[position];
        final ImageLoadCallback callback = new ImageLoadCallback(holder.thumbnail, path);
        // The path tag marks which image the view is waiting for; on an immediate cache hit the
        // drawable is set at once and the tag cleared.
        holder.thumbnail.setTag(path);
        BitmapDrawable bitmapDrawable = imageCache.getDrawable(path, callback);
        if (bitmapDrawable != null) {
          holder.thumbnail.setImageDrawable(bitmapDrawable);
          holder.thumbnail.setTag(null);
        }
      }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
      // Every holder gets the thumbnail size and click listener that the adapter received from the
      // activity.
      View itemView = LayoutInflater.from(parent.getContext())
          .inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(itemView, thumbSize, clickListener);
    }

    public final static class ThumbnailHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnCreateContextMenuListener {

      private ImageClickListener clickListener;
      ImageView thumbnail = null;

      public ThumbnailHolder(View itemView, int thumbSize,
          ImageClickListener listener) {
        super(itemView);
        clickListener = listener;
        itemView.setOnClickListener(this);
        // The context menu is attached only when at least one of the two actions is enabled.
        if (wallpaperEnabled || shareEnabled) {
          itemView.setOnCreateContextMenuListener(this);
        }
        thumbnail = itemView.findViewById(R.id.thumbnail);
        if (thumbnail != null) {
          // Square thumbSize by thumbSize params give each cell the width computed in onCreate;
          // the params type expects a LinearLayout as the thumbnail's parent in index_grid_entry.
          LinearLayout.LayoutParams layoutParams =
              new LinearLayout.LayoutParams(thumbSize, thumbSize);
          thumbnail.setLayoutParams(layoutParams);
        }
      }

      @Override
      public final void onClick(View view) {
        if (clickListener != null) {
          // The position is read at click time rather than stored at bind time, so it stays right
          // after items shift; it is -1 if the holder is no longer bound.
          int index = getAdapterPosition();
          clickListener.onPhotoClick(index);
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int index = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
          // Groups 1 and 3 match the cases in onContextItemSelected, and the item id carries the
          // position back to it.
          menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
          menu.add(3, index, 0, R.string.photo_context_menu_share);
        }
      }
    }
  }

  /**
   * An inner class, so it can read and clear the activity's wallpaperSetPending flag; a wallpaper
   * change while the flag is set shows the success toast once.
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

  @Override
  public final void onPhotoClick(int index) {
    Class<?> cls = null;
    try {
      // The content activity is found by name at runtime; if that class is absent, the click is
      // ignored.
      cls = Class.forName("com.mivorio.dev733677.app835699.Photogallery_1597200628_671392b741_Content");
    } catch (ClassNotFoundException e) {
      return;
    }
    if (cls != null) {
      Intent intent = new Intent(this, cls);
      // With CLEAR_TOP, an instance of the content screen already in the task receives the intent
      // and the activities above it are closed; the position travels as "index_position".
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("index_position", index);
      IntentLauncher.launch(this, intent);
    }
  }

  @Override
  protected final boolean isHomeActivity() {
    return false;
  }

  @Override
  protected final String getActivityType() {
    return "Photo Index";
  }
}
