/*
 * Loads the chosen search result at screen size and keeps two bitmaps: original, as downloaded,
 * and shown, as currently displayed. Each filter starts from original, so picking one filter after
 * another does not stack them, while setting and saving use shown. Until the download completes
 * both are null, and the set, save and filter actions do nothing. After each toggle, the favourite
 * button's text and selected state are read again from the Favorites list. The server's set,
 * download and star counters are raised through Api only after the local step has gone through.
 */
package com.elbetor.hdwallpapers;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elbetor.hdwallpapers.adapters.FilterPickerAdapter;
import com.elbetor.hdwallpapers.api.Api;
import com.elbetor.hdwallpapers.model.Favorites;
import com.elbetor.hdwallpapers.model.FiltersHelper;
import com.elbetor.hdwallpapers.model.Image;
import com.elbetor.hdwallpapers.model.SearchForm;
import com.elbetor.hdwallpapers.tools.AppTools;
import com.elbetor.hdwallpapers.tools.Dialogs;
import com.elbetor.hdwallpapers.tools.ImageFilters;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the search result at extra "position" full size; sets it as wallpaper, saves it, marks it
 * as a favourite and applies filters. Set and save use the image as shown, filter included.
 */
public class WallActivity extends ActionBarActivity {
	Image image;
	Bitmap original;
	Bitmap shown;
	ImageView imgWall;
	View progress;
	Button btnFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wall);
		// "position" indexes the result list shared through SearchForm; when the extra is missing,
		// index 0 is used.
		image = SearchForm.getForm().getResults().get(getIntent().getIntExtra("position", 0));
		imgWall = (ImageView) findViewById(R.id.imgWall);
		progress = findViewById(R.id.progress);
		btnFavorite = (Button) findViewById(R.id.btnFavorite);

		findViewById(R.id.btnSetWallpaper).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setWallpaper();
			}
		});
		findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				save();
			}
		});
		btnFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleFavorite();
			}
		});
		findViewById(R.id.btnFilters).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showFilters();
			}
		});
		// Runs before the download starts, so the button shows the stored favourite state straight
		// away.
		updateFavorite();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The URL asks for the display's own pixel size, for example 1080 by 1920 on such a
		// screen.
		ImageLoader.getInstance().loadImage(AppTools.getImageUrl(image.getID(), metrics.widthPixels, metrics.heightPixels),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Kept unfiltered so that every filter choice starts again from the
						// downloaded pixels.
						original = loadedImage;
						show(loadedImage);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// On failure the spinner is hidden as well, and shown stays null, so set,
						// save and filters stay inert.
						progress.setVisibility(View.GONE);
						Dialogs.doToast(R.string.internet_error);
					}
				});
	}

	/**
	 * Every displayed bitmap passes through here, so shown always matches what setWallpaper and
	 * save will use.
	 */
	private void show(Bitmap bitmap) {
		shown = bitmap;
		imgWall.setImageBitmap(bitmap);
		progress.setVisibility(View.GONE);
	}

	private void setWallpaper() {
		if (shown == null) {
			return;
		}
		try {
			// If setBitmap throws, the error dialog appears and neither the counter call nor the
			// toast runs.
			WallpaperManager.getInstance(this).setBitmap(shown);
			Api.putSets(image.getID());
			Dialogs.doToast(R.string.wallpaper_set);
		} catch (IOException e) {
			Dialogs.showError(this, R.string.set_error);
		}
	}

	private void save() {
		if (shown == null) {
			return;
		}
		try {
			// Uses the shared public Pictures directory. The result of mkdirs is ignored; if the
			// directory is still missing, the FileOutputStream constructor throws IOException,
			// which is handled below.
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			dir.mkdirs();
			// The name depends only on the ID, so saving the same image again overwrites the file;
			// ID 42 gives wallpaper_42.jpg.
			final File file = new File(dir, "wallpaper_" + image.getID() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			shown.compress(Bitmap.CompressFormat.JPEG, 95, out);
			out.close();
			Api.putDownloads(image.getID());
			Dialogs.showSavedDialog(this, getString(R.string.image_saved_text, file.getPath()), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent view = new Intent(Intent.ACTION_VIEW);
					view.setDataAndType(Uri.fromFile(file), "image/*");
					startActivity(view);
				}
			});
		} catch (IOException e) {
			Dialogs.showError(this, R.string.save_error);
		}
	}

	/**
	 * The server counts a star only the first time the image is ever favourited.
	 */
	private void toggleFavorite() {
		// The returned list is changed in place and then written by saveFavorites below.
		ArrayList<Integer> favorites = Favorites.getFavorites();
		if (favorites.contains(image.getID())) {
			// Boxing is required, because remove(int) would remove by index rather than by value.
			favorites.remove(Integer.valueOf(image.getID()));
		} else {
			favorites.add(image.getID());
			// The remove branch leaves this per-ID mark in place, so favouriting the image again
			// later sends no second star.
			if (!AppTools.isWasFavorite(image.getID())) {
				Api.putStar(image.getID());
				AppTools.saveFavoriteClick(image.getID());
			}
		}
		Favorites.saveFavorites();
		updateFavorite();
	}

	private void updateFavorite() {
		boolean favorite = Favorites.getFavorites().contains(image.getID());
		// setSelected lets a state-list background show the favourite state along with the text.
		btnFavorite.setText(favorite ? R.string.unfavorite : R.string.favorite);
		btnFavorite.setSelected(favorite);
	}

	private void showFilters() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.filters);
		builder.setAdapter(new FilterPickerAdapter(this, R.layout.item_filter, FiltersHelper.getFilters()),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// original is null until the download completes, so a filter picked
						// earlier is ignored.
						if (original != null) {
							// which is the row index in the same list given to the adapter, so row
							// n applies filter n.
							show(ImageFilters.apply(FiltersHelper.getFilters().get(which).getName(), original));
						}
					}
				});
		builder.create().show();
	}
}
