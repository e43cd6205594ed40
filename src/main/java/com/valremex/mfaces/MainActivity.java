/*
 * Image viewer: pages through the URL list passed in the "_dataForOriginal" extra, starting at the
 * "Pos" extra, with a banner and an interstitial ad. The menu toggles the current URL in a
 * favourites JSON array of {"url": ...} objects stored through AppPrefs, and updates
 * GridActivity's static label. Sharing loads the image with Picasso into a PicassoImageTarget
 * built with this activity. A screen wake lock is held while the activity is in the foreground.
 * Back sets exitRequested, then either shows a loaded interstitial or finishes.
 */
package com.valremex.mfaces;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.valremex.mfaces.Utils.AppPrefs;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import simple.mehndi.designs.R;

public class MainActivity extends AppCompatActivity {

    ViewPager pager;
    ImagePagerAdapter pagerAdapter;
    ProgressDialog progressDialog;
    PowerManager.WakeLock wakeLock;
    InterstitialAd interstitialAd;
    /**
     * Static, so it is shared by all instances; onCreate resets it to 0.
     */
    static int pageCounter = 0;
    static boolean loading = false, paused = false, initialized = false;
    /**
     * Marks that the user asked to leave, so the exit can happen after the interstitial.
     */
    public static boolean exitRequested = false;
    public int position = 0;
    /**
     * Index into originalData for the favourite and share actions; it is set from the "Pos" extra
     * when the menu is created.
     */
    int selectedIndex = 0;
    Menu optionsMenu;
    JSONArray favorites;

    List<String> assetImages = new ArrayList<String>();
    List<String> imageNames = new ArrayList<String>();
    ArrayList<String> originalData = new ArrayList<String>();

    /**
     * Appends every root asset name that contains "jpg" anywhere, and returns the field list
     * itself, so each call adds the matches again.
     */
    private List<String> listAssetImages(Context context) throws IOException {
        String[] images = context.getAssets().list("");
        for (int i = 0; i < images.length; i++) {
            if (images[i].toString().contains("jpg")) {
                assetImages.add(images[i].toString());
            }
        }
        return assetImages;
    }

    /**
     * Writes the bitmap as PNG to a single cache file that each share overwrites, then offers it
     * through FileProvider. The authority is the package name plus ".fileprovider" and must match
     * the provider declaration. Any failure is only printed.
     */
    void shareBitmap(Bitmap bitmap) {
        try {
            File file = new File(getCacheDir(), "share.png");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // Made readable by all; the receiving app reads it through the content Uri below.
            file.setReadable(true, false);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            intent.setType("image/png");
            startActivity(Intent.createChooser(intent, "Share with..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loadInterstitialAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * A loaded ad is shown and this method does not finish; with no ad loaded it finishes only
     * when an exit was requested, and clears that request.
     */
    final void showInterstitialOrExit()
    {
        if(interstitialAd.isLoaded())
            interstitialAd.show();
        else
        {
            if(exitRequested) {
                finish();
                exitRequested = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        exitRequested = true;
        showInterstitialOrExit();
    }

    /**
     * The wake lock is taken here and then released and retaken by onPause and onResume. The
     * adapter is built from the intent list inside a try, so a missing extra or failed setup is
     * silently skipped and the pager stays empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressDialog = new ProgressDialog(this);

        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Keeps the screen on while viewing. The lock is released in onPause when held and taken
        // again in onResume.
        wakeLock = powerManager.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK |
                        PowerManager.ON_AFTER_RELEASE),
                "Mehndi:PowerLock");
        wakeLock.acquire();

        originalData = getIntent().getStringArrayListExtra("_dataForOriginal");

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new BackButtonListener(this));

        // Must precede any use of pager below, since this is where the field is assigned.
        initViewPager();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
        loadInterstitialAd();

        interstitialAd.setAdListener(new MainAdListener(this));

        pager.addOnPageChangeListener(new MainPageListener(this));

        try {
            imageNames = listAssetImages(getApplicationContext());
            Intent intent = getIntent();
            int pos = intent.getIntExtra("Pos", 0);
            pagerAdapter = new ImagePagerAdapter(getApplicationContext(), originalData);
            // Keeps up to ten pages on each side of the current one alive.
            pager.setOffscreenPageLimit(10);
            pager.setAdapter(pagerAdapter);
            pager.setCurrentItem(pos);
        } catch (Exception e) {
            e.toString();
        }
        // Runs after the try block, so the counter resets even when setup failed.
        pageCounter = 0;
    }

    /**
     * Shows the filled icon when the URL at "Pos" matches any stored favourite. If the stored
     * string is missing or fails to parse, favourites becomes an empty array, so a later toggle
     * starts a new list.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        optionsMenu = menu;

        Intent intent = getIntent();
        selectedIndex = intent.getIntExtra("Pos", 0);

        menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_no));
        try {
            favorites = new JSONArray(AppPrefs.getInstance(getApplicationContext()).getFavourites());
            for (int i = 0; i < favorites.length(); i++) {
                if (favorites.getJSONObject(i).getString("url").equals(originalData.get(selectedIndex))) {
                    menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_yes));
                }
            }
        } catch (Exception e) {
            favorites = new JSONArray();
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Integer.parseInt(Build.VERSION.SDK) > 5
                && keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Log.d("CDA", "onKeyDown Called");
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The save item toggles the current URL: every matching entry is removed (on KitKat and later
     * only), and the URL is appended only when nothing matched. The array is saved before
     * GridActivity's label is updated, so if that label is unavailable the thrown exception is
     * swallowed after the save has already happened.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = 0;
        try {
            id = item.getItemId();
        } catch (NullPointerException e) {
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_save) {
            Log.e("Click", "Click");
            boolean removed = false;
            try {
                for (int i = 0; i < favorites.length(); i++) {
                    if (favorites.getJSONObject(i).getString("url").equals(originalData.get(selectedIndex))) {
                        removed = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // JSONArray.remove exists only from API 19, hence the version check.
                            favorites.remove(i);
                            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_no));
                        } else {
                            Toast.makeText(getApplicationContext(), "Removal of favourites not supported before Android 4.4 KitKat", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                if (!removed) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", originalData.get(selectedIndex));
                    favorites.put(jsonObject);
                    optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.fav_yes));
                }

                AppPrefs.getInstance(getApplicationContext()).setFavourites(favorites.toString());

                GridActivity.favoritesLabel.setText("Favourites (" + favorites.length() + ")");
            } catch (Exception e) {
            }
        }
        if (id == R.id.action_share) {
            // Appends ".jpg" to the stored URL; Picasso loads it asynchronously into a target that
            // receives this activity.
            Picasso.get().load(originalData.get(selectedIndex) + ".jpg").into(new PicassoImageTarget(this));
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases only when held, since releasing an unheld wake lock throws.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Retakes the lock released in onPause.
        if (!wakeLock.isHeld())
            wakeLock.acquire();
    }

    public void initViewPager() {
        pager = (ViewPager) findViewById(R.id.viewPagerMain);
    }
}
