/*
 * Manages password categories, which live in the same DatabaseHandler table as password entries; a
 * category is a row whose parent id is empty. loadcategories reads the user's rows and keeps the
 * categories in categoryDatasets, the list that SwipeRecyclerViewAdapter binds. Every add, edit or
 * delete writes to the database, calls loadcategories again and then calls notifyDataSetChanged.
 * popup_add handles both adding and editing and rejects names already used by any row.
 * alertpopup_delete removes a category's child rows before the category itself. A banner ad loads
 * only when a network is available.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SafePasswordCategoryDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;

/**
 * Lists the user's password categories (rows with an empty parent id), with add, edit and delete.
 */
public class SafePasswordCategoryList extends Activity {

    ImageView mimg_safepasswordcategorylist_toolbar_backbtn;
    private final static String TAG = SafePasswordCategoryList.class.getName();
    /**
     * Screen size in pixels, filled by getWidhtHeight at the start of init, before any dialog
     * opens; popup_add makes its dialog 50 pixels narrower than this width.
     */
    int height = 0, width = 0;

    DatabaseHandler databaseHandler;
    SafePasswordCategoryDataset safePasswordCategoryDatasetinsert;
    /**
     * Every row the query returns, categories and passwords alike; loadcategories and the
     * duplicate check both reuse it as scratch.
     */
    ArrayList<SafePasswordCategoryDataset> safePasswordCategoryDatasets = new ArrayList<SafePasswordCategoryDataset>();
    /**
     * The filtered categories the adapter shows. loadcategories replaces this object, and the
     * adapter reads the field on every call, so it always sees the new list.
     */
    ArrayList<SafePasswordCategoryDataset> categoryDatasets = new ArrayList<SafePasswordCategoryDataset>();

    SwipeRecyclerViewAdapter categoryListAdapter;
    RecyclerView safepasswordcategorylist_recycler_view;

    /**
     * Shared between submit clicks. The duplicate check sets these, and every submit puts them
     * back to true and false, so each check starts as if no match had been found.
     */
    boolean allowflag = true, allowflagpass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.safepassword_category_list);

        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();
    }

    public void init() {

        getWidhtHeight();

        databaseHandler = new DatabaseHandler(this);

        // Any failure while loading the ad is printed and ignored, so the rest of init still runs.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mimg_safepasswordcategorylist_toolbar_backbtn = (ImageView) findViewById(R.id.img_safepasswordcategorylist_toolbar_backbtn);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_safepasswordcategory);
        safepasswordcategorylist_recycler_view = (RecyclerView) findViewById(R.id.safepasswordcategorylist_recycler_view);

        mimg_safepasswordcategorylist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(SafePasswordCategoryList.this);
                finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh, empty dataset only fills the parameter; with updateflag false it is
                // never read.
                popup_add(false, new SafePasswordCategoryDataset());
            }
        });

        safepasswordcategorylist_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        // The list is loaded before the adapter is attached, since getItemCount reads
        // categoryDatasets as soon as the adapter is set.
        loadcategories();

        categoryListAdapter = new SwipeRecyclerViewAdapter();
        safepasswordcategorylist_recycler_view.setAdapter(categoryListAdapter);
    }

    private void getWidhtHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    /**
     * Categories and passwords share one table; only the rows with an empty parent id are listed.
     */
    public void loadcategories() {
        // The query's empty second argument is followed here by a parent-id filter, which keeps
        // only rows whose parent id is empty.
        safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(this, "id"), "");
        categoryDatasets = new ArrayList<SafePasswordCategoryDataset>();
        for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
            if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
                categoryDatasets.add(safePasswordCategoryDatasets.get(i));
            }
        }
        Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);
    }

    /**
     * One dialog for adding and editing, with the rules of SafePasswordAdd.insertcategory. When
     * updateflag is true the fields are filled from safePasswordCategoryDatasetupdate and that row
     * is updated.
     */
    public void popup_add(final boolean updateflag, final SafePasswordCategoryDataset safePasswordCategoryDatasetupdate) {

        final Dialog d1 = new Dialog(this);
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d1.setContentView(R.layout.safepassword_category_add_popup);
        d1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The dialog is the screen width minus 50 pixels wide, and its height wraps the content.
        d1.getWindow().setLayout(width - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
        d1.show();

        final EditText edt_safepasswordcateadd_name = (EditText) d1.findViewById(R.id.edt_safepasswordcateadd_name);
        final EditText edt_safepasswordcateadd_description = (EditText) d1.findViewById(R.id.edt_safepasswordcateadd_description);
        TextView txt_safepasswordcateaddheader = (TextView) d1.findViewById(R.id.txt_safepasswordcateaddheader);
        Button tv_safepasswordcateadd_submit = (Button) d1.findViewById(R.id.tv_safepasswordcateadd_submit);
        Button tv_safepasswordcateadd_cancel = (Button) d1.findViewById(R.id.tv_safepasswordcateadd_cancel);

        if (updateflag == false) {
            tv_safepasswordcateadd_submit.setText("Add");
            txt_safepasswordcateaddheader.setText("add Password category");
        } else {
            tv_safepasswordcateadd_submit.setText("Update");
            txt_safepasswordcateaddheader.setText("update Password category");
            edt_safepasswordcateadd_name.setText(safePasswordCategoryDatasetupdate.getServicename());
            edt_safepasswordcateadd_description.setText(safePasswordCategoryDatasetupdate.getNote());
        }

        tv_safepasswordcateadd_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or spaces-only name keeps the dialog open with a toast; every other
                // outcome below dismisses it.
                if (edt_safepasswordcateadd_name.getText().toString().trim().isEmpty()) {
                    Toast.makeText(SafePasswordCategoryList.this, "Enter Category Name", Toast.LENGTH_LONG).show();
                } else {

                    // A name may not equal, ignoring case, any category or password service name.
                    safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordCategoryList.this, "id"), "");
                    // The first row whose name matches ends the scan. allowflagpass is false if
                    // that row is a category and true if it is a password, and this picks which
                    // message is shown below.
                    for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
                        if (safePasswordCategoryDatasets.get(i).getServicename().equalsIgnoreCase(edt_safepasswordcateadd_name.getText().toString().trim())) {
                            allowflag = false;
                            if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
                                allowflagpass = false;
                            } else {
                                allowflagpass = true;
                            }
                            break;
                        }
                    }

                    // On edit the category's own current name is allowed.
                    if (allowflag || (updateflag && safePasswordCategoryDatasetupdate.getServicename().equalsIgnoreCase(edt_safepasswordcateadd_name.getText().toString().trim()))) {
                        if (updateflag == false) {
                            safePasswordCategoryDatasetinsert = new SafePasswordCategoryDataset();
                            safePasswordCategoryDatasetinsert.setUserid("" + Preferences.getPreference(SafePasswordCategoryList.this, "id"));
                            // The empty parent id marks the new row as a category; username and
                            // password stay empty because only entries use them.
                            safePasswordCategoryDatasetinsert.setParentid("");
                            safePasswordCategoryDatasetinsert.setUsername("");
                            safePasswordCategoryDatasetinsert.setPassword("");
                            safePasswordCategoryDatasetinsert.setServicename("" + edt_safepasswordcateadd_name.getText().toString().trim());
                            safePasswordCategoryDatasetinsert.setNote("" + edt_safepasswordcateadd_description.getText().toString());
                            databaseHandler.add_safepassword_category(safePasswordCategoryDatasetinsert);
                        } else {
                            // The passed object comes from categoryDatasets and is changed in
                            // place before it is written; loadcategories below replaces the list
                            // anyway.
                            safePasswordCategoryDatasetupdate.setServicename("" + edt_safepasswordcateadd_name.getText().toString().trim());
                            safePasswordCategoryDatasetupdate.setNote("" + edt_safepasswordcateadd_description.getText().toString());
                            databaseHandler.update_safepassword_category(safePasswordCategoryDatasetupdate);
                        }
                    } else if (allowflagpass == false) {
                        Toast.makeText(SafePasswordCategoryList.this, "Category is already exist", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SafePasswordCategoryList.this, "Password is exist, this Category name is not allowed", Toast.LENGTH_LONG).show();
                    }
                    // Reset here, on every path past the empty-name check, so a rejected name
                    // cannot block the next attempt.
                    allowflag = true;
                    allowflagpass = false;

                    loadcategories();
                    categoryListAdapter.notifyDataSetChanged();

                    // The keyboard is hidden using the dialog window's token, then the dialog is
                    // dismissed; this happens whether the name was saved or rejected.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                    d1.dismiss();
                }
            }
        });

        tv_safepasswordcateadd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                d1.dismiss();
            }
        });
    }

    /**
     * Deletes a category together with all of its passwords, but only after the user confirms.
     */
    public void alertpopup_delete(final SafePasswordCategoryDataset safePasswordCategoryDataset) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are You Sure? " + "Do you want to delete this Category? All passwords related this Category will also deleted");
        // Not cancelable, so back presses and outside taps do not close it; only YES or NO does.
        builder.setCancelable(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                // The category's passwords are the rows whose parent id is its id; they go first.
                ArrayList<SafePasswordCategoryDataset> passwordDatasetsdelete = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordCategoryList.this, "id"), safePasswordCategoryDataset.getId());
                // Each child row is deleted by its own id; a category with no passwords goes
                // straight to its own delete.
                for (int i = 0; i < passwordDatasetsdelete.size(); i++) {
                    databaseHandler.delete_safepassword_category(passwordDatasetsdelete.get(i).getId());
                }

                databaseHandler.delete_safepassword_category(safePasswordCategoryDataset.getId());

                // Reloading and then notifying removes the deleted category from the list.
                loadcategories();
                categoryListAdapter.notifyDataSetChanged();

                CommonUtils.hideKeyboard(SafePasswordCategoryList.this);
                arg0.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }

    public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {

        @Override
        public void onBindViewHolder(SimpleViewHolder viewHolder, final int position) {
            // position is captured as final, and the click handlers below look the item up again
            // at click time instead of using item.
            final SafePasswordCategoryDataset item = categoryDatasets.get(position);

            viewHolder.tvName.setText(item.getServicename());
            viewHolder.tvNote.setText(item.getNote());

            // PullOut slides the row's hidden actions in from the edge as the row is swiped.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup_add(true, categoryDatasets.get(position));
                }
            });

            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertpopup_delete(categoryDatasets.get(position));
                }
            });

            // The library's item manager records this row's swipe state by position, so a recycled
            // view does not keep another row's open state.
            mItemManger.bindView(viewHolder.itemView, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.safepassword_category_list_row, parent, false);
            return new SimpleViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return categoryDatasets.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same swipe layout id, and it must match the id that
            // SimpleViewHolder looks up.
            return R.id.swipe;
        }

        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            TextView tvName, tvNote;
            public SwipeLayout swipeLayout;
            /**
             * The clickable containers for the edit and delete actions that the swipe reveals.
             */
            public LinearLayout tvEdit, tvDelete;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                tvName = (TextView) itemView.findViewById(R.id.tv_safepasswordcategory_name);
                tvNote = (TextView) itemView.findViewById(R.id.tv_safepasswordcategory_note);
                tvDelete = (LinearLayout) itemView.findViewById(R.id.ll_safepasswordcategory_delete);
                tvEdit = (LinearLayout) itemView.findViewById(R.id.ll_safepasswordcategory_edit);
            }
        }
    }
}
