/*
 * Main grid screen: a grid of design image URLs, a navigation drawer with category switches and
 * links to other apps, an ad banner and a favourites count. A category switch clears the grid and
 * starts an ImageLoadTask with a mode number (0, 1 or 2), with this activity as its listener.
 * onLoadFinished then rebuilds the grid from AppPrefs cached data, picking the extraction mode
 * from the arabicMode and homeMode flags. Without a network it lists bundled asset images instead.
 * A SharedPreferences counter, bumped on every resume, decides when a back press shows a rating
 * dialog instead of finishing.
 */
package com.valremex.mfaces;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.androidsx.rateme.RateMeDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valremex.mfaces.Utils.ActivityHolder;
import com.valremex.mfaces.Utils.AppPrefs;
import com.valremex.mfaces.Utils.ImageListLoader;
import com.valremex.mfaces.Utils.ImageLoadTask;
import com.valremex.mfaces.listeners.ClickListener;
import com.valremex.mfaces.listeners.DataLoadListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import simple.mehndi.designs.R;

public class GridActivity extends AppCompatActivity implements DataLoadListener, ClickListener, View.OnClickListener {

    /**
     * Replaced by a new adapter on every reload rather than updated in place.
     */
    GridAdapter adapter;
    /**
     * Set when back shows the rating dialog, so that the next back press finishes the activity and
     * clears the flag.
     */
    boolean rateDialogShown = false;
    GridView gridView;
    /**
     * arabicMode is set before a mode-1 load and homeMode before a mode-0 load; onLoadFinished
     * reads them to pick the extraction mode and clears the one it used, so with both false it
     * extracts with mode 2.
     */
    boolean loadingFlag = false, arabicMode = false, homeMode = false;
    ImageLoadTask loadTask;
    /**
     * Backing list for the grid; it is cleared before each load and replaced by the list that
     * extractUrls returns.
     */
    ArrayList<String> items = new ArrayList<String>();
    List<String> itemList = new ArrayList<String>();
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    SwipeRefreshLayout swipeRefresh;
    ActivityHolder holder;
    ImageListLoader loader;
    /**
     * Package name of the last app that could not be launched, stored just before the store
     * confirmation dialog is shown.
     */
    String pendingPackage;
    /**
     * Static so MainActivity can refresh the count after toggling a favourite; it holds the view
     * of the most recently created GridActivity.
     */
    public static TextView favoritesLabel;

    /**
     * Reports online whenever the system has any active network info, without checking that the
     * network actually reaches the internet.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Callback from ImageLoadTask: it stops both progress indicators and then rebuilds the grid
     * from cached data even when success is false, so a failed load still shows whatever was
     * cached before. Any exception from reading or extracting is swallowed, and the grid then
     * keeps its previous adapter.
     */
    @Override
    public void onLoadFinished(boolean success)
    {
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);

        try {
            // Arabic takes priority: if both flags were somehow set, mode 1 is used and homeMode
            // stays set for the next load.
            if(arabicMode)
            {
                String prefs = AppPrefs.getInstance(getApplicationContext()).getCachedData();
                items = loader.extractUrls(prefs, 1);
                adapter = new GridAdapter(getApplicationContext(), items);
                gridView.setAdapter(adapter);
                arabicMode = false;
            }
            else if(homeMode)
            {
                String prefs = AppPrefs.getInstance(getApplicationContext()).getCachedData();
                items = loader.extractUrls(prefs, 0);
                adapter = new GridAdapter(getApplicationContext(), items);
                gridView.setAdapter(adapter);
                homeMode = false;
            }
            else {
                String prefs = AppPrefs.getInstance(getApplicationContext()).getCachedData();
                items = loader.extractUrls(prefs, 2);
                adapter = new GridAdapter(getApplicationContext(), items);
                gridView.setAdapter(adapter);
            }
        }
        catch (Exception e)
        {
        }

        // On failure the retry layout is shown on top of the cached grid.
        if(success == false)
        {
            findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Launches an installed app in a new task; otherwise it records the package and asks for
     * confirmation before going to the store, with both dialog buttons handled by listeners that
     * receive this activity.
     */
    void openApp(String packagename) {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packagename);
        if(launchIntent != null) {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);
        }
        else{
            pendingPackage = packagename;
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GridActivity.this);
            alertDialogBuilder.setMessage("As the app is not currently installed this will take you to the Google Play™ store");
            alertDialogBuilder.setPositiveButton("OK", new StoreConfirmListener(this));
            alertDialogBuilder.setNegativeButton("Cancel", new CancelDialogListener(this));
            alertDialogBuilder.show();
        }
    }

    public void setLinearLayoutHidden(boolean hidden)
    {
        if(hidden == true)
        {
            findViewById(R.id.linearLayout).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rating flow: the dialog is shown only when the stored counter equals 1 and it has not been
     * shown yet, and showing it keeps the activity open. With the cycle kept by onResume, a fresh
     * install stores 1 on the first resume, so the first back press shows the dialog and a second
     * one finishes.
     */
    @Override
    public void onBackPressed() {
        if(rateDialogShown == false) {
            SharedPreferences sharedPreferences = getSharedPreferences("RateMeCounter", Context.MODE_PRIVATE);
            int counter = sharedPreferences.getInt("count", 0);
            if (counter == 1) {
                // RateMe Code
                RateMeDialog.Builder rateMeDialog = new RateMeDialog.Builder(getPackageName(), "Simple Mehndi Designs");
                rateMeDialog.enableFeedbackByEmail("contact@developer.example");
                rateMeDialog.build().show(getFragmentManager(), "plain-dialog");
                rateDialogShown = true;
            }
            else
                finish();
        }
        else{
            rateDialogShown = false;
            finish();
        }
    }

    /**
     * Two switches: the first maps each promoted-app button to its package and returns, and the
     * second handles drawer actions. Only arabic and home break out, so only those reach
     * closeDrawers at the end; any other id returns through default and does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        // App links below (Feature Apps)
        switch (v.getId())
        {
            case R.id.indian:
                openApp("indian.mehndi.designs");
                return;
            case R.id.easy:
                openApp("easy.mehndi.designs");
                return;
            case R.id.flower:
                openApp("wallpaper.flower.mehndi.designs");
                return;
            case R.id.eid:
                openApp("eid.mehndi.designs.simple");
                return;
            case R.id.tatoo:
                openApp("tatoo.henna.designs.wallpaper");
                return;
            case R.id.finger:
                openApp("finger.mehndi.designs");
                return;
            case R.id.feet:
                openApp("feet.mehndi.designs");
                return;
            case R.id.bridal:
                openApp("bridal.mehndi.designs");
                return;
            case R.id.arabicapp:
                openApp("arabic.mehndi.designs");
                return;
            case R.id.mehndi3000:
                openApp("latest.mehndi.designs");
                return;
            case R.id.nailart:
                openApp("nail.art.designs.free");
                return;
            case R.id.pakbridaldresses:
                openApp("bridal.dresses.pakistani");
                return;
        }

        switch (v.getId())
        {
            case R.id.exit:
                finish();
                return;
            case R.id.share_app:
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                String shareBody = "Check this app\n\n";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Simple Mehndi Designs");
                // Appends a store link for this app's own package to the shared text.
                shareBody += "https://play.google.com/store/apps/details?id=" + getPackageName();

                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                shareIntent = Intent.createChooser(shareIntent, "Share with...");
                startActivity(shareIntent);
                return;
            case R.id.more:
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                startActivity(i);
                return;
            case R.id.rate:
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));
                startActivity(i);
                return;
            // The drawer is closed before the dialog so the dialog is not shown over the open
            // drawer.
            case R.id.disc:
                drawerLayout.closeDrawers();
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Disclaimer");
                builder.setMessage("Content featured in this app is public domain or is created by the author himself. You can always contact us for any complication.\n\nThis free app displays ads. Google AdMob and its partners might or might not collect information depending upon your preferences.");
                builder.setPositiveButton(android.R.string.yes,
                        new ConfirmDialogListener(this));
                builder.show();
                return;
            case R.id.offline:
                drawerLayout.closeDrawers();
                loadOfflineDesigns();
                return;
            // The toolbar title doubles as state: refreshContent compares it to this exact string
            // to decide which list a swipe refresh reloads, so both strings must change together.
            case R.id.arabic:
                if(getSupportActionBar() != null)
                    getSupportActionBar().setTitle("Simple Arabic Mehndi Designs");
                findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                arabicMode = true;
                // Detaching the adapter and attaching a new one over the just-cleared list empties
                // the grid while the load runs.
                gridView.setAdapter(null);
                items.clear();
                adapter = new GridAdapter(getApplicationContext(),items);
                gridView.setAdapter(adapter);
                // The listener is assigned before execute so that the task's completion reaches
                // onLoadFinished.
                loadTask = new ImageLoadTask(GridActivity.this, 1);
                loadTask.listener = this;
                loadTask.execute();
                break;
            case R.id.home:
                if(getSupportActionBar() != null)
                    getSupportActionBar().setTitle("Simple Mehndi Designs");
                // The flag is set before the task starts, so onLoadFinished extracts with mode 0
                // and then clears it.
                homeMode = true;
                gridView.setAdapter(null);
                items.clear();
                adapter = new GridAdapter(getApplicationContext(),items);
                gridView.setAdapter(adapter);
                loadTask = new ImageLoadTask(GridActivity.this, 0);
                loadTask.listener = this;
                findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                loadTask.execute();
                break;
            default:
                return;
        }

        // Reached only by the arabic and home cases, which use break instead of return.
        drawerLayout.closeDrawers();
    }

    /**
     * Setup order matters: the toolbar must be installed before the drawer toggle binds to it, and
     * the grid, swipe layout and loader must exist before the initial content is shown. The drawer
     * opens on every start. Online, only previously cached data is shown (mode 0) and no network
     * load is started here, so with no cache the grid stays empty until a refresh or category tap.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_grid);

        holder = new ActivityHolder();
        holder.activity = this;
        loader = new ImageListLoader(this);

        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        favoritesLabel = (TextView) findViewById(R.id.favtv);
        adView.loadAd(adRequest);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle("Simple Mehndi Designs");
        gridView = (GridView) findViewById(R.id.gridView);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState after registering the listener makes the toolbar icon match the drawer's
        // current state.
        drawerToggle.syncState();
        drawerLayout.openDrawer(Gravity.START);

        ((TextView)findViewById(R.id.tvretry)).setPaintFlags(((TextView)findViewById(R.id.tvretry)).getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        findViewById(R.id.tvretry).setOnClickListener(new RetryClickListener(this));

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipetorefresh);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

        // Offline start: show the retry layout and fill the grid with bundled designs.
        if(!isOnline())
        {
            setLinearLayoutHidden(false);
            loadOfflineDesigns();
        }
        else{
            String prefs = AppPrefs.getInstance(getApplicationContext()).getCachedData();
            if(prefs != null) {
                items = loader.extractUrls(prefs, 0);
                adapter = new GridAdapter(getApplicationContext(), items);
                gridView.setAdapter(adapter);
            }
        }

        try{
            // Favourites are stored as a JSON array string; if it is missing or fails to parse,
            // the exception is ignored and the label keeps its layout text.
            JSONArray favorites = new JSONArray(AppPrefs.getInstance(getApplicationContext()).getFavourites());
            TextView fav = (TextView) findViewById(R.id.favtv);
            fav.setText("Favourites ("+favorites.length()+")");
        }
        catch (Exception e)
        {

        }

        findViewById(R.id.fav).setOnClickListener(new FavouritesClickListener(this));

        gridView.setOnItemClickListener(new GridItemClickListener(this));
        // Must run after setContentView, since it looks up every drawer item by id.
        setupClickListeners();
    }

    /**
     * Sends the first back key press (repeat count 0) to onBackPressed and consumes it, so
     * held-key repeats are passed to the default handling instead.
     */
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
     * Every menu selection, including the toolbar drawer icon, toggles the start drawer before
     * falling back to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Keeps the counter cycling 1, 2, 3, 4, 1 on each resume; from 0 on first run it becomes 1.
     * For example, a stored 4 is reset to 1, so the rating dialog becomes due again once every
     * four resumes, including returns from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        int counter = getSharedPreferences("RateMeCounter", Context.MODE_PRIVATE).getInt("count", 0);
        SharedPreferences.Editor editor;

        if (counter == 4) {
            editor = getSharedPreferences("RateMeCounter", Context.MODE_PRIVATE).edit();
            editor.putInt("count", 1);
        } else {
            editor = getSharedPreferences("RateMeCounter", Context.MODE_PRIVATE).edit();
            editor.putInt("count", counter + 1);
        }
        // apply writes asynchronously, so a read right after this call still sees the new value
        // through the same preferences object.
        editor.apply();
    }

    /**
     * Routes every drawer item to onClick; each id registered here needs a case there, or the tap
     * falls into default and is ignored.
     */
    void setupClickListeners()
    {
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.arabic).setOnClickListener(this);
        findViewById(R.id.flower).setOnClickListener(this);
        findViewById(R.id.arabicapp).setOnClickListener(this);
        findViewById(R.id.feet).setOnClickListener(this);
        findViewById(R.id.finger).setOnClickListener(this);
        findViewById(R.id.eid).setOnClickListener(this);
        findViewById(R.id.easy).setOnClickListener(this);
        findViewById(R.id.tatoo).setOnClickListener(this);
        findViewById(R.id.indian).setOnClickListener(this);
        findViewById(R.id.bridal).setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.offline).setOnClickListener(this);
        findViewById(R.id.disc).setOnClickListener(this);
        findViewById(R.id.exit).setOnClickListener(this);
        findViewById(R.id.share_app).setOnClickListener(this);
        findViewById(R.id.mehndi3000).setOnClickListener(this);
        findViewById(R.id.pakbridaldresses).setOnClickListener(this);
        findViewById(R.id.nailart).setOnClickListener(this);
    }

    /**
     * Replaces the grid with bundled asset paths from i = 1 to 47, giving names "fallback01" up to
     * "fallback047" (for example i = 10 gives "fallback010"). It uses a local adapter and leaves
     * the adapter field untouched.
     */
    void loadOfflineDesigns()
    {
        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle("Offline Designs");

        items.clear();
        for(int i=1; i<48; ++i)
        {
            items.add("file:///android_asset/fallback0"+i);
        }

        GridAdapter gridAdapter = new GridAdapter(getApplicationContext(), items);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Swipe-refresh handler that reloads the list named by the current toolbar title. Online:
     * "Designs From Original App" reloads with mode 2 and no flag, the Arabic title reloads with
     * mode 1, and any other title, including "Offline Designs", switches to the home list with
     * mode 0. Offline: no task starts, so the spinner is stopped here because onLoadFinished will
     * not run.
     */
    void refreshContent()
    {
        if(isOnline())
        {
            findViewById(R.id.linearLayout).setVisibility(View.GONE);
            if (getSupportActionBar() != null) {
                if (getSupportActionBar().getTitle().equals("Designs From Original App")) {
                    findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                    gridView.setAdapter(null);
                    items.clear();
                    adapter = new GridAdapter(getApplicationContext(), items);
                    gridView.setAdapter(adapter);
                    loadTask = new ImageLoadTask(GridActivity.this, 2);
                    loadTask.listener = this;
                    loadTask.execute();
                } else if (getSupportActionBar().getTitle().equals("Simple Arabic Mehndi Designs")) {
                    findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                    arabicMode = true;
                    gridView.setAdapter(null);
                    items.clear();
                    adapter = new GridAdapter(getApplicationContext(), items);
                    gridView.setAdapter(adapter);
                    loadTask = new ImageLoadTask(GridActivity.this, 1);
                    loadTask.listener = this;
                    loadTask.execute();
                } else {
                    // This repeats the outer null check and always passes here.
                    if (getSupportActionBar() != null)
                        getSupportActionBar().setTitle("Simple Mehndi Designs");
                    homeMode = true;
                    gridView.setAdapter(null);
                    items.clear();
                    adapter = new GridAdapter(getApplicationContext(), items);
                    gridView.setAdapter(adapter);
                    loadTask = new ImageLoadTask(GridActivity.this, 0);
                    loadTask.listener = this;
                    findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                    loadTask.execute();
                }
            }
        }
        else{
            findViewById(R.id.linearLayout).setVisibility(View.VISIBLE);
            swipeRefresh.setRefreshing(false);
        }
    }
}
