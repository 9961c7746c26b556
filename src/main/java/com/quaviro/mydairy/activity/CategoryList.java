/*
 * Shows a swipeable list of categories loaded from DatabaseHandler for the value stored under the
 * "id" preference, and lets the user add, rename or delete them through dialogs. init wires the
 * views and loads categoryDatasets once. popup_add and alertpopup_delete change the database,
 * reload categoryDatasets and then call notifyDataSetChanged. The inner SwipeRecyclerViewAdapter
 * reads the categoryDatasets field on every bind and count, so assigning a fresh list to that
 * field is enough for the rows to change once the adapter is notified.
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
import android.support.v7.widget.Toolbar;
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
import com.quaviro.mydairy.dataset.CategoryDataset;
import com.quaviro.mydairy.dataset.ExpenseDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;
import java.util.Calendar;

public class CategoryList extends Activity {


    Toolbar mtoolbar_categorylist_actionbar;
    ImageView mimg_categorylist_toolbar_backbtn,mimg_categorylist_toolbar_setting;
    /**
     * Tag for the Log.i calls that print each reloaded category list.
     */
    private final static String TAG = CategoryList.class.getName();
    /**
     * Screen size in pixels, set by getWidhtHeight during init; both stay 0 until then, and
     * popup_add uses width to size its dialog.
     */
    int height = 0, width = 0;

    DatabaseHandler databaseHandler;
    CategoryDataset categoryDataset;
    /**
     * Backing list for the adapter. Each reload assigns a new list to this field rather than
     * filling the old one, which works because the adapter looks the field up again on every call.
     */
    ArrayList<CategoryDataset> categoryDatasets = new ArrayList<CategoryDataset>();
    /**
     * Holds every expense while a delete runs; the matching ones are gathered into
     * expenseDatasetsdeletetemp and deleted from there.
     */
    ArrayList<ExpenseDataset> expenseDatasetsdelete = new ArrayList<ExpenseDataset>();
    ArrayList<ExpenseDataset> expenseDatasetsdeletetemp = new ArrayList<ExpenseDataset>();


    SwipeRecyclerViewAdapter categoryListAdapter;
    RecyclerView categorylist_recycler_view;

    /**
     * Duplicate-name flag shared by the add and update handlers. It must be true when a submit
     * starts, and every path that reads it sets it back to true.
     */
    boolean allowflag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView; Android rejects it once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.category_list);

        // Keeps the soft keyboard closed when the activity opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        init();

    }

    public void init(){

        // Runs first so width is set before any dialog can be opened.
        getWidhtHeight();

        databaseHandler = new DatabaseHandler(this);

        // Ad loading is wrapped so that a failure here does not stop the rest of init; a request
        // is only built when CommonUtils.isNetAvaiable returns true.
        try {

            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        mtoolbar_categorylist_actionbar=(Toolbar)findViewById(R.id.toolbar_categorylist_actionbar);
        mimg_categorylist_toolbar_backbtn=(ImageView)findViewById(R.id.img_categorylist_toolbar_backbtn);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_category);

        categorylist_recycler_view=(RecyclerView)findViewById(R.id.categorylist_recycler_view);

        mimg_categorylist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(CategoryList.this);
                finish();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // false selects the add branch of popup_add, which never reads the empty
                // CategoryDataset passed here.
                popup_add(false,new CategoryDataset());


            }
        });

        // A RecyclerView lays out no rows until it has a layout manager; this one gives a vertical
        // list.
        categorylist_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
        Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);



        // Created after the first load, so its first getItemCount already sees the loaded
        // categories.
        categoryListAdapter =new SwipeRecyclerViewAdapter();
        categorylist_recycler_view.setAdapter(categoryListAdapter);

    }

    private void getWidhtHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    /**
     * Builds a new dialog on each call. updateflag false makes a new category; true pre-fills the
     * fields from categoryDatasetupdate, edits that same object in place and passes it to
     * update_category. Both paths end with a reload and notifyDataSetChanged.
     */
    public void popup_add(final boolean updateflag, final CategoryDataset categoryDatasetupdate){

        final Dialog d1=new Dialog(this);
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d1.setContentView(R.layout.category_add_dialog);
        d1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The dialog is 50 pixels narrower than the screen, for example 1030 on a screen 1080
        // wide, and only as tall as its content.
        d1.getWindow().setLayout(width-50, LinearLayout.LayoutParams.WRAP_CONTENT);
        d1.show();

         final EditText medt_category_name=(EditText)d1.findViewById(R.id.edt_category_name);
         final EditText medt_category_description=(EditText)d1.findViewById(R.id.edt_category_description);
        TextView txt_categoryheader=(TextView)d1.findViewById(R.id.txt_categoryheader);

        Button tv_cancel=(Button)d1.findViewById(R.id.tv_category_cancel);
        Button tv_submit=(Button)d1.findViewById(R.id.tv_category_submit);

        if (updateflag==false){

            tv_submit.setText("Add");
            txt_categoryheader.setText("ADD CATEGORY");
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty name is rejected with a toast and the dialog stays open. The check
                    // runs after trimming, so a name of only spaces is empty too.
                    if(!medt_category_name.getText().toString().trim().isEmpty()) {

                        // A new object on each add, kept in the categoryDataset field and passed
                        // to add_category.
                        categoryDataset=new CategoryDataset();
                        String monthvar;
                        // Calendar.MONTH counts from 0, hence the +1 before padding: index 2
                        // becomes 3 and then "03", while index 10 becomes "11" and is not padded.
                        if (Calendar.getInstance().get(Calendar.MONTH)+1<10){
                            monthvar="0"+(Calendar.getInstance().get(Calendar.MONTH)+1);
                        }else {
                            monthvar=""+(Calendar.getInstance().get(Calendar.MONTH)+1);
                        }

                        String datevar;
                        // Calendar.DATE counts from 1, so only padding is needed: 7 becomes "07".
                        if (Calendar.getInstance().get(Calendar.DATE)<10){
                            datevar="0"+Calendar.getInstance().get(Calendar.DATE);
                        }else {
                            datevar=""+Calendar.getInstance().get(Calendar.DATE);
                        }

                        // The "" + prefix makes the value a String; a null preference would be
                        // stored as the text "null".
                        categoryDataset.setUserid("" + Preferences.getPreference(getApplicationContext(), "id"));
                        categoryDataset.setName("" + medt_category_name.getText().toString().trim());
                        categoryDataset.setTitle("" + medt_category_name.getText().toString().trim());
                        categoryDataset.setDesc("" + medt_category_description.getText().toString().trim());
                        // Day 7 with month index 2 gives "07/03/" followed by the current year.
                        categoryDataset.setCreate_date(""+datevar + "/" + monthvar + "/" + Calendar.getInstance().get(Calendar.YEAR));

                        // Reloads from the database so the duplicate check compares against the
                        // rows that are stored now.
                        categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
                        Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);

                        for (int i = 0; i < categoryDatasets.size(); i++) {

                            // Compares the trimmed input without regard to case, so an existing
                            // "Food" blocks "food" and "FOOD ".
                            if (categoryDatasets.get(i).getName().equalsIgnoreCase(medt_category_name.getText().toString().trim())) {
                                allowflag = false;
                                break;
                            }

                        }

                        // Inserts only when no stored name matched. Both branches reset allowflag
                        // so the next submit starts clean.
                        if (allowflag) {
                            databaseHandler.add_category(categoryDataset);
                            allowflag = true;
                        } else {
                            Toast.makeText(CategoryList.this, "Category is already exist", Toast.LENGTH_LONG).show();
                            allowflag = true;
                        }

                        categoryDatasets.clear();
                        categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
                        Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);

                        // Called after the field holds the reloaded list, so the rows the adapter
                        // binds come from that list.
                        categoryListAdapter.notifyDataSetChanged();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // The window token is taken from the dialog window, and the keyboard is
                        // hidden before dismiss while that window still exists.
                        imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                        d1.dismiss();
                    }
                    else {
                        Toast.makeText(CategoryList.this, "Enter Name", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }else {

            // Update mode shows the current name and description so the user edits them rather
            // than typing them again.
            tv_submit.setText("Update");
            txt_categoryheader.setText("UPDATE CATEGORY");
            medt_category_name.setText(categoryDatasetupdate.getName());
            medt_category_description.setText(categoryDatasetupdate.getDesc());


            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same trimmed-empty check as the add path: a blank name shows a toast and
                    // keeps the dialog open.
                    if(!medt_category_name.getText().toString().trim().isEmpty()) {

                        String monthvar;
                        if (Calendar.getInstance().get(Calendar.MONTH)<10){
                            monthvar="0"+(Calendar.getInstance().get(Calendar.MONTH)+1);
                        }else {
                            monthvar=""+(Calendar.getInstance().get(Calendar.MONTH)+1);
                        }

                        String datevar;
                        if (Calendar.getInstance().get(Calendar.DATE)<10){
                            datevar="0"+Calendar.getInstance().get(Calendar.DATE);
                        }else {
                            datevar=""+Calendar.getInstance().get(Calendar.DATE);
                        }

                        // Fresh rows for the duplicate check, which includes the category being
                        // edited.
                        categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));


                        for (int i = 0; i < categoryDatasets.size(); i++) {

                            if (categoryDatasets.get(i).getName().equalsIgnoreCase(medt_category_name.getText().toString().trim())) {
                                allowflag = false;
                                break;
                            }

                        }

                        // Rejects the rename only when a match exists and the new name differs
                        // from this category's old name. Renaming "Food" to "FOOD" passes, because
                        // the only match is itself; renaming "Food" to "Travel" fails when
                        // "Travel" exists.
                        if (allowflag == false && !categoryDatasetupdate.getName().equalsIgnoreCase(medt_category_name.getText().toString().trim())) {
                            Toast.makeText(CategoryList.this, "Category is already exist", Toast.LENGTH_LONG).show();
                            allowflag = true;
                        } else {
                            // Writes into the object passed in, which is the element of
                            // categoryDatasets for the row that was tapped, so its id is kept for
                            // update_category.
                            categoryDatasetupdate.setName("" + medt_category_name.getText().toString().trim());
                            categoryDatasetupdate.setTitle("" + medt_category_name.getText().toString().trim());
                            categoryDatasetupdate.setDesc("" + medt_category_description.getText().toString().trim());
                            databaseHandler.update_category(categoryDatasetupdate);
                            allowflag = true;
                        }

                        // Reload after the update so the list shows the new name.
                        categoryDatasets.clear();
                        categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));


                        categoryListAdapter.notifyDataSetChanged();
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                        d1.dismiss();
                    }
                    else {
                        Toast.makeText(CategoryList.this, "Enter Name", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }



        // Cancel hides the keyboard and closes the dialog without touching the database.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                d1.dismiss();
            }
        });

    }


    /**
     * Asks for confirmation. On YES it deletes every expense whose getCategorytype equals this
     * category's id as text, then deletes the category, reloads the list and notifies the adapter.
     */
    public void alertpopup_delete(final CategoryDataset categoryDataset){


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are You Sure? "+"Do you want to delete this Category? All expenses related this Category will also deleted");
        // The dialog cannot be dismissed with the back button; the user has to choose YES or NO.
        builder.setCancelable(false);
        setFinishOnTouchOutside(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

                expenseDatasetsdelete=databaseHandler.get_all_expense();
                for (int i=0;i<expenseDatasetsdelete.size();i++){

                    // Matching is by string, so a category with id 5 matches expenses whose
                    // category type is "5".
                    if (expenseDatasetsdelete.get(i).getCategorytype().equals(String.valueOf(categoryDataset.getId()))){
                        expenseDatasetsdeletetemp.add(expenseDatasetsdelete.get(i));
                    }

                }

                // The expenses are deleted before the category row they belong to.
                for (int i=0;i<expenseDatasetsdeletetemp.size();i++){
                    databaseHandler.delete_expense(expenseDatasetsdeletetemp.get(i).getId());
                }

                databaseHandler.delete_category(categoryDataset.getId());
                // Assigns the reloaded list before notifyDataSetChanged so the deleted row
                // disappears.
                categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));

                categoryListAdapter.notifyDataSetChanged();

                CommonUtils.hideKeyboard(CategoryList.this);
                arg0.dismiss();


            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                // NO closes the dialog and leaves the data as it was.
                arg0.dismiss();
            }
        });
        builder.show();
    }


    /**
     * Renders categoryDatasets as swipe rows whose hidden edit and delete panels call back into
     * popup_add and alertpopup_delete.
     */
    public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {


        @Override
        public void onBindViewHolder(SimpleViewHolder viewHolder, final int position) {
            // Read from the outer field at bind time, so each bind shows the most recently
            // assigned list.
            final CategoryDataset item = categoryDatasets.get(position);

            viewHolder.tvName.setText(item.getName());
            viewHolder.tv_category_createddate.setText(item.getCreate_date());

            // PullOut makes the hidden panel slide in beside the row as it is swiped.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);


            viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Uses the position captured when this row was bound, and reads
                    // categoryDatasets when the click happens.
                    popup_add(true, categoryDatasets.get(position));

                }
            });

            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertpopup_delete(categoryDatasets.get(position));

                }
            });


            // Registers the row with the base adapter's item manager, which tracks whether the row
            // at each position is swiped open.
            mItemManger.bindView(viewHolder.itemView, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to its parent itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_row, parent, false);
            return new SimpleViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so the count follows each reload.
            return categoryDatasets.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            // Every row uses the same SwipeLayout id, which is the view the holder looks up as
            // swipeLayout.
            return R.id.swipe;
        }

        /**
         * Looks up the row's views once, in its constructor, so binding only sets text and
         * listeners.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            TextView tvName,tv_category_createddate;
            public SwipeLayout swipeLayout;
            public LinearLayout tvEdit, tvDelete;


            public SimpleViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
                tvName = (TextView) itemView.findViewById(R.id.tv_category_name);
                tv_category_createddate = (TextView) itemView.findViewById(R.id.tv_category_createddate);
                tvDelete = (LinearLayout) itemView.findViewById(R.id.ll_category_delete);
                tvEdit = (LinearLayout) itemView.findViewById(R.id.ll_category_edit);
            }
        }
    }

}
