/*
 * Lets the user attach a photo to the friend saved on the earlier page, or leave without one.
 * Picking a photo opens a system content chooser; onActivityResult decodes and shrinks the result
 * into the bitmap field and previews it. Done then finds the friend whose id equals the "friendid"
 * preference among the friends of the "id" user, stores the bitmap as Base64 through SlamMainList
 * and updates the row. Skip closes the page without touching the database.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SlamFriendDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;
import com.quaviro.mydairy.global.RoundedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Fourth page for adding a slam friend: an optional photo for the friend saved on the second page.
 */
public class SlamAddForth extends Activity {

    private static final String TAG = SlamAddForth.class.getName();
    /**
     * Request code passed to startActivityForResult and checked in onActivityResult to recognise
     * the photo result.
     */
    private final static int PICK_IMAGE_INTENT = 100;
    Toolbar toolbar_slamaddforth_actionbar;
    TextView toolbar_slamaddforth_skip, txt_slamaddforth_pickphoto, txt_slamaddforth_done;
    RoundedImageView img_slamaddforth_profile;
    DatabaseHandler databaseHandler;
    ArrayList<SlamFriendDataset> slamFriendDatasets = new ArrayList<>();
    SlamFriendDataset slamFriendDataset;
    /**
     * Holds the scaled photo; it stays null until a pick succeeds, and Done checks it before
     * saving.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slam_add_forthpage);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        databaseHandler = new DatabaseHandler(this);
        // Any failure while requesting the ad is caught and printed, so the rest of init still
        // wires the page; no ad is requested without a network.
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        toolbar_slamaddforth_actionbar = (Toolbar) findViewById(R.id.toolbar_slamaddforth_actionbar);
        toolbar_slamaddforth_skip = (TextView) findViewById(R.id.toolbar_slamaddforth_skip);
        txt_slamaddforth_pickphoto = (TextView) findViewById(R.id.txt_slamaddforth_pickphoto);
        txt_slamaddforth_done = (TextView) findViewById(R.id.txt_slamaddforth_done);
        img_slamaddforth_profile = (RoundedImageView) findViewById(R.id.img_slamaddforth_profile);

        toolbar_slamaddforth_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txt_slamaddforth_pickphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE_INTENT);
            }
        });
        txt_slamaddforth_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no photo picked the friend keeps the empty image and the page just closes.
                if (bitmap != null) {
                    // The whole friend list is read with an empty filter and searched by id; the
                    // loop stops at the first match.
                    slamFriendDatasets = databaseHandler.get_all_slamfriend(Preferences.getPreference(SlamAddForth.this, "id"), "");
                    for (int i = 0; i < slamFriendDatasets.size(); i++) {
                        if (slamFriendDatasets.get(i).getId().equals(Preferences.getPreference(SlamAddForth.this, "friendid"))) {
                            slamFriendDataset = slamFriendDatasets.get(i);
                            break;
                        }
                    }
                    // The scaled bitmap, not the original, is encoded, so the stored text stays
                    // small.
                    slamFriendDataset.setImage(SlamMainList.getEncoded64ImageStringFromBitmap(bitmap));
                    long update = databaseHandler.update_slamfriend(slamFriendDataset);
                    Log.i(TAG, "update : " + update);
                }
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a different request code leaves the bitmap and the preview
        // unchanged.
        if (requestCode == PICK_IMAGE_INTENT && resultCode == RESULT_OK) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                Bitmap picked = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // The stored photo is Base64 text in the database, so the longer side is kept to
                // 300 pixels at most.
                float scale = Math.min(1f, 300f / Math.max(picked.getWidth(), picked.getHeight()));
                // For a 1200x900 pick, scale is 300/1200 = 0.25, giving 300x225; a 200x100 pick
                // gives 1.5, which min caps at 1, so small images keep their size. The final true
                // asks for filtered scaling.
                bitmap = Bitmap.createScaledBitmap(picked, Math.round(picked.getWidth() * scale), Math.round(picked.getHeight() * scale), true);
                img_slamaddforth_profile.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
