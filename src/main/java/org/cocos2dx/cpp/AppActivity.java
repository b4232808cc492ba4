/*
 * Hosts the game and wires the platform services to itself: on create it hands itself to
 * PlatformUtilities before that class's own onCreate, then builds the gallery helper, starts the
 * consent check and sets up the geolocation provider. Picker results come back through
 * onActivityResult, sorted by the REQ_CODE numbers. Permission answers are passed on to the
 * geolocation provider.
 */
package org.cocos2dx.cpp;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.cocos2dx.cpp.geolocation.GeoLocationProvider;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: wires the platform services to itself and hands them activity results.
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Created in onCreate and used again in onActivityResult for gallery results, so it is null
     * before the activity is created.
     */
    public CamPicHelper camPicHelper;

    /**
     * Request codes for startActivityForResult; onActivityResult tells the account pick (1001)
     * from the gallery pick (1002) only by these numbers, so they must stay distinct.
     */
    public enum REQ_CODE {
        EMAIL(1001),
        GALLERY(1002);

        private final int value;

        REQ_CODE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PlatformUtilities.setActivity(this);
        PlatformUtilities.onCreate();
        camPicHelper = new CamPicHelper(this);
        GoogleConsent.getInstance().checkOnOnCreate(this);
        GeoLocationProvider.getInstance().init(this);
    }

    @Override
    protected void onDestroy() {
        PlatformUtilities.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE.EMAIL.getValue()) {
            // A cancelled pick or missing data leaves the previous address in place.
            if (resultCode == RESULT_OK && data != null) {
                PlatformUtilities.emailAddr = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            }
        } else if (requestCode == REQ_CODE.GALLERY.getValue()) {
            camPicHelper.onGalleryResult(resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GeoLocationProvider.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void hideBottomBar() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
    }
}
