/*
 * Launch screen that counts app launches, then goes to the intro on first run or to the grid
 * otherwise, finishing itself so Back does not return to it. With a network it first runs an
 * ImageLoadTask and only moves on in onTaskFinished; without one it moves on at once.
 */
package com.valremex.mfaces;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valremex.mfaces.Utils.AppPrefs;
import com.valremex.mfaces.Utils.ImageLoadTask;
import com.valremex.mfaces.listener.ClickListener;

import simple.mehndi.designs.R;

public class Splash extends AppCompatActivity implements ClickListener {

    ImageLoadTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        loadTask = new ImageLoadTask(Splash.this, 0);
        // The task gets this activity both as its constructor context and through its activity
        // field.
        loadTask.activity = this;

        AppPrefs.getInstance(getApplicationContext()).setLaunchCount(AppPrefs.getInstance(getApplicationContext()).getLaunchCount() + 1);

        if (isNetworkAvailable())
        {
            loadTask.execute();
        }
        else {
            if(AppPrefs.getInstance(getApplicationContext()).isFirstRun()){
                startActivity(new Intent(getApplicationContext(), IntroScreen.class));
                // The first-run flag is cleared right after the intro starts, so later launches go
                // to the grid.
                AppPrefs.getInstance(getApplicationContext()).setFirstRun(false);
            }
            else {
                startActivity(new Intent(getApplicationContext(), GridActivity.class));
            }
            finish();
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True whenever any network is active; it does not check that the network reaches the
        // internet.
        return activeNetworkInfo != null;
    }

    @Override
    public void onTaskFinished(boolean error) {
        if(AppPrefs.getInstance(getApplicationContext()).isFirstRun()){
            startActivity(new Intent(getApplicationContext(), IntroScreen.class));
            AppPrefs.getInstance(getApplicationContext()).setFirstRun(false);
        }
        else {
            startActivity(new Intent(getApplicationContext(), GridActivity.class));
        }
        finish();
    }
}
