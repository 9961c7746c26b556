/*
 * Displays one password entry passed in the intent and lets the user edit or delete it.
 * showpassword finds the entry's category by matching its parent id against every row
 * DatabaseHandler returns, then fills the text views. Editing starts SafePasswordAdd for a result.
 * On RESULT_OK the screen is refilled, because the copy from the intent no longer matches what was
 * saved. Deleting removes the row after confirmation and closes the activity.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SafePasswordCategoryDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;

/**
 * Shows one password entry with its category name, and leads to editing it in SafePasswordAdd or
 * deleting it.
 */
public class SafePasswordView extends Activity {

    private static final String TAG = SafePasswordView.class.getName();

    ImageView mimg_safepasswordview_toolbar_backbtn, mimg_safepasswordview_toolbar_edit, mimg_safepasswordview_toolbar_delete;
    TextView mtxt_safepasswordview_category, mtxt_safepasswordview_service, mtxt_safepasswordview_username, mtxt_safepasswordview_password, mtxt_safepasswordview_note;

    DatabaseHandler databaseHandler;
    /**
     * The entry on screen. It starts as the intent's parcelled copy and is replaced by a database
     * row after each successful edit.
     */
    SafePasswordCategoryDataset safePasswordCategoryDataset;
    ArrayList<SafePasswordCategoryDataset> safePasswordCategoryDatasets = new ArrayList<SafePasswordCategoryDataset>();

    /**
     * Matched in onActivityResult to tell the edit result apart from any other.
     */
    private static final int REQUEST_CODE_EDIT = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.safepassword_view);

        init();
    }

    public void init() {

        databaseHandler = new DatabaseHandler(this);

        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            // The banner ad loads only when a network is available; any error is printed and
            // ignored.
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read before showpassword, which needs it; init assumes the extra is present.
        safePasswordCategoryDataset = getIntent().getParcelableExtra("safePasswordCategoryDataset");

        mimg_safepasswordview_toolbar_backbtn = (ImageView) findViewById(R.id.img_safepasswordview_toolbar_backbtn);
        mimg_safepasswordview_toolbar_edit = (ImageView) findViewById(R.id.img_safepasswordview_toolbar_edit);
        mimg_safepasswordview_toolbar_delete = (ImageView) findViewById(R.id.img_safepasswordview_toolbar_delete);
        mtxt_safepasswordview_category = (TextView) findViewById(R.id.txt_safepasswordview_category);
        mtxt_safepasswordview_service = (TextView) findViewById(R.id.txt_safepasswordview_service);
        mtxt_safepasswordview_username = (TextView) findViewById(R.id.txt_safepasswordview_username);
        mtxt_safepasswordview_password = (TextView) findViewById(R.id.txt_safepasswordview_password);
        mtxt_safepasswordview_note = (TextView) findViewById(R.id.txt_safepasswordview_note);

        showpassword();

        mimg_safepasswordview_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mimg_safepasswordview_toolbar_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editpasswordintent = new Intent(SafePasswordView.this, SafePasswordAdd.class);
                editpasswordintent.putExtra("editpassword", true);
                editpasswordintent.putExtra("safePasswordCategoryDataset", safePasswordCategoryDataset);
                // The result comes back to onActivityResult under REQUEST_CODE_EDIT.
                startActivityForResult(editpasswordintent, REQUEST_CODE_EDIT);
            }
        });

        mimg_safepasswordview_toolbar_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertpopup_delete();
            }
        });
    }

    /**
     * Fills the fields from the current entry. The category name is the service name of the row
     * whose id is the entry's parent id.
     */
    public void showpassword() {
        // Stays empty if no row has the entry's parent id, so the category line is then shown
        // blank.
        String categoryname = "";
        safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(this, "id"), "");
        for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
            // Ids are compared as strings, so parent id "3" matches the row whose id is "3".
            if (safePasswordCategoryDatasets.get(i).getId().equals(safePasswordCategoryDataset.getParentid())) {
                categoryname = safePasswordCategoryDatasets.get(i).getServicename();
                break;
            }
        }
        Log.i(TAG, "categoryname=-------" + categoryname);

        mtxt_safepasswordview_category.setText(categoryname);
        mtxt_safepasswordview_service.setText(safePasswordCategoryDataset.getServicename());
        mtxt_safepasswordview_username.setText(safePasswordCategoryDataset.getUsername());
        mtxt_safepasswordview_password.setText(safePasswordCategoryDataset.getPassword());
        mtxt_safepasswordview_note.setText(safePasswordCategoryDataset.getNote());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed return leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The entry was saved in SafePasswordAdd, so it is read again by its id.
                case REQUEST_CODE_EDIT:
                    safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(this, "id"), "");
                    for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
                        // If the id is no longer found, the old copy is kept and shown again.
                        if (safePasswordCategoryDatasets.get(i).getId().equals(safePasswordCategoryDataset.getId())) {
                            safePasswordCategoryDataset = safePasswordCategoryDatasets.get(i);
                            break;
                        }
                    }
                    showpassword();
                    break;
            }
        }
    }

    /**
     * Deletes the entry after the user confirms, then closes the screen.
     */
    public void alertpopup_delete() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are You Sure? " + "Do you want to delete this Password?");
        // Only YES or NO closes the dialog; back presses and outside taps do not.
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // Only this row is deleted; its category and other entries are untouched. The
                // screen then finishes because nothing is left to show.
                databaseHandler.delete_safepassword_category(safePasswordCategoryDataset.getId());
                arg0.dismiss();
                finish();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }
}
