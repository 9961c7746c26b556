/*
 * Lists the current user's stored passwords grouped under their categories in an expandable list,
 * with toolbar actions to go back, add a password, open the category list or change the master
 * pattern. Rows are read on creation and again on each restart. prepareListData then splits them:
 * rows with an empty parent id become group headers, and each row whose parent id matches a
 * header's id becomes a child of that header. The inner adapter reads those collections by
 * position, and tapping a child opens its detail screen. Changing the pattern chains two screens,
 * and the enable screen opens only after the old-pattern check returns OK.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SafePasswordCategoryDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SafePasswordList extends Activity {

    private static final String TAG = SlamFriendList.class.getName();

    ImageView img_safepasswordlist_toolbar_backbtn, img_safepasswordlist_toolbar_add, img_safepasswordlist_toolbar_setting;

    Toolbar toolbar_safepasswordlist_actionbar;

    ExpandableListAdapter listAdapter;
    ExpandableListView exp_safepasswordlist;
    /**
     * Group headers in display order; the adapter indexes this list by group position.
     */
    List<SafePasswordCategoryDataset> headersafePasswordDatasets;
    /**
     * Maps each header to its children. The keys are the same instances held in the header list,
     * so a lookup through a group position finds its entry.
     */
    HashMap<SafePasswordCategoryDataset, List<SafePasswordCategoryDataset>> itemsafePasswordDatasets;

    DatabaseHandler databaseHandler;

    SafePasswordCategoryDataset safePasswordCategoryDataset;
    /**
     * All rows of the current user, categories and passwords mixed, exactly as read from the
     * database.
     */
    ArrayList<SafePasswordCategoryDataset> safePasswordCategoryDatasets = new ArrayList<SafePasswordCategoryDataset>();
    /**
     * Rows with an empty parent id, gathered by prepareListData. That method only appends to this
     * list, so it must be cleared before each rebuild, as onRestart does.
     */
    ArrayList<SafePasswordCategoryDataset> safePasswordCategoryDatasetsheader = new ArrayList<SafePasswordCategoryDataset>();

    /**
     * Two request codes for the pattern change: CHECK is used for verifying the old pattern and
     * ENABLE for setting the new one.
     */
    private static final int REQUEST_CODE_CHECK = 100;
    private static final int REQUEST_CODE_ENABLE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safepassword_list);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Banner Ads
        try
        {
            AdView adView  = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(SafePasswordList.this) == true) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        databaseHandler = new DatabaseHandler(SafePasswordList.this);
        safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordList.this, "id"), "");
        Log.i(TAG, "safePasswordCategoryDatasets=-------" + safePasswordCategoryDatasets);

        exp_safepasswordlist = (ExpandableListView) findViewById(R.id.exp_safepasswordlist);
        toolbar_safepasswordlist_actionbar = (Toolbar) findViewById(R.id.toolbar_safepasswordlist_actionbar);
        img_safepasswordlist_toolbar_backbtn = (ImageView) findViewById(R.id.img_safepasswordlist_toolbar_backbtn);
        img_safepasswordlist_toolbar_add = (ImageView) findViewById(R.id.img_safepasswordlist_toolbar_add);
        img_safepasswordlist_toolbar_setting = (ImageView) findViewById(R.id.img_safepasswordlist_toolbar_setting);

        prepareListData();

        img_safepasswordlist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_safepasswordlist_toolbar_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addpasswordintent = new Intent(SafePasswordList.this, SafePasswordAdd.class);
                startActivity(addpasswordintent);
            }
        });

        img_safepasswordlist_toolbar_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap. Its first two items get their titles by
                // position here, while clicks are matched below by the ids sm_item0 and sm_item1.
                PopupMenu popup = new PopupMenu(SafePasswordList.this, v);
                popup.getMenuInflater().inflate(R.menu.menu_safepassword, popup.getMenu());

                popup.getMenu().getItem(0).setTitle("Password Category list");
                popup.getMenu().getItem(1).setTitle("Change Master Password");

                popup.show();

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.sm_item0:
                                CommonUtils.hideKeyboard(SafePasswordList.this);

                                Intent categoryintent = new Intent(SafePasswordList.this, SafePasswordCategoryList.class);
                                startActivity(categoryintent);
                                break;
                            case R.id.sm_item1:
                                CommonUtils.hideKeyboard(SafePasswordList.this);

                                Intent changepassintent = new Intent(SafePasswordList.this, SafeMstPswdPatternCheck.class);
                                changepassintent.putExtra("message", getString(R.string.materiallock_enter_old_passcode));
                                // First step of the change; its result returns to onActivityResult
                                // under REQUEST_CODE_CHECK.
                                startActivityForResult(changepassintent, REQUEST_CODE_CHECK);

                                break;
                        }
                        // Returning true marks every click as handled, including ids not matched
                        // above.
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Runs when the user comes back from another screen, for instance from the add screen, so the
     * list reflects any changes. The header list, child map and both row lists are emptied and the
     * rows are read again. Without clearing the header row list first, prepareListData would
     * append to it and show each group twice.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        headersafePasswordDatasets.clear();
        itemsafePasswordDatasets.clear();

        safePasswordCategoryDatasets.clear();
        safePasswordCategoryDatasetsheader.clear();

        safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordList.this, "id"), "");
        Log.i(TAG, "safePasswordCategoryDatasets=-------" + safePasswordCategoryDatasets);
        prepareListData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than OK from either step are ignored, so cancelling the old-pattern check
        // ends the change without opening the enable screen.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_CHECK:
                    // The old pattern matched, so the enable screen opens with the same message
                    // and count extras as first-time setup, under the second request code.
                    Intent successintent = new Intent(SafePasswordList.this, SafeMstPswdPatternEnable.class);
                    successintent.putExtra("message", getString(R.string.materiallock_enter_passcode));
                    successintent.putExtra("count", 1);
                    startActivityForResult(successintent, REQUEST_CODE_ENABLE);
                    break;

                case REQUEST_CODE_ENABLE:
                    // Reached only after both steps have returned OK.
                    Toast.makeText(this, "Pattern Successfully changed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    /**
     * Adds five top-level categories for the current user, each a new dataset with only the user
     * id and a service name, then re-reads all of the user's rows into the row list. The groups
     * shown on screen are not rebuilt here; prepareListData must run afterwards before they
     * appear.
     */
    public void insertdefaultcategories()
    {
        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordList.this, "id"));
        safePasswordCategoryDataset.setServicename("Social Media");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordList.this, "id"));
        safePasswordCategoryDataset.setServicename("Net Banking");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordList.this, "id"));
        safePasswordCategoryDataset.setServicename("Computer Login");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordList.this, "id"));
        safePasswordCategoryDataset.setServicename("Credit/Debit Cards");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordList.this, "id"));
        safePasswordCategoryDataset.setServicename("Email Accounts");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordList.this, "id"),"");
        Log.i(TAG, "safePasswordCategoryDatasets=-------" + safePasswordCategoryDatasets);
    }

    /**
     * Builds the groups in two passes over the row list. Example: rows A (id 1, empty parent), B
     * (id 2, empty parent) and C (parent 1) give headers A and B, with A mapped to [C] and B
     * mapped to an empty list. The second pass compares every header with every row. A new adapter
     * is created and set on every call.
     */
    private void prepareListData() {

        for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
            // An empty parent id marks a top-level category; child rows carry their category's id
            // as parent.
            if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
                safePasswordCategoryDatasetsheader.add(safePasswordCategoryDatasets.get(i));
            }
        }

        headersafePasswordDatasets = new ArrayList<SafePasswordCategoryDataset>();
        itemsafePasswordDatasets = new HashMap<SafePasswordCategoryDataset, List<SafePasswordCategoryDataset>>();

        for (int i = 0; i < safePasswordCategoryDatasetsheader.size(); i++) {

            headersafePasswordDatasets.add(safePasswordCategoryDatasetsheader.get(i));

            List<SafePasswordCategoryDataset> temp = new ArrayList<SafePasswordCategoryDataset>();

            for (int j = 0; j < safePasswordCategoryDatasets.size(); j++) {

                // A row whose parent id names no header, such as a child of another child, appears
                // under no group.
                if (safePasswordCategoryDatasetsheader.get(i).getId().equals(safePasswordCategoryDatasets.get(j).getParentid())) {
                    temp.add(safePasswordCategoryDatasets.get(j));
                }
            }
            // Every header gets a map entry even when it has no children, so getChildrenCount and
            // getChild always find a list for it.
            itemsafePasswordDatasets.put(safePasswordCategoryDatasetsheader.get(i), temp);

        }

        listAdapter = new ExpandableListAdapter(SafePasswordList.this, headersafePasswordDatasets, itemsafePasswordDatasets);

        exp_safepasswordlist.setAdapter(listAdapter);
    }

    /**
     * Serves the header list and child map built by prepareListData to the ExpandableListView. It
     * holds references rather than its own copies, so clearing those collections in onRestart
     * empties what it reports until prepareListData sets a new adapter.
     */
    public class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private List<SafePasswordCategoryDataset> _listDataHeader;
        private HashMap<SafePasswordCategoryDataset, List<SafePasswordCategoryDataset>> _listDataChild;

        public ExpandableListAdapter(Context context, List<SafePasswordCategoryDataset> listDataHeader,
                                     HashMap<SafePasswordCategoryDataset, List<SafePasswordCategoryDataset>> listChildData) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Resolves the group position to its header object, uses that object to fetch the
            // child list from the map, then returns the entry at the child index.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);

            // Expanding or collapsing a header with no children shows the same notice in both
            // cases.
            if (getChildrenCount(groupPosition) == 0) {
                Toast.makeText(SafePasswordList.this, "Category does not contain any password", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);

            if (getChildrenCount(groupPosition) == 0) {
                Toast.makeText(SafePasswordList.this, "Category does not contain any password", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions, so they change whenever rows move; hasStableIds returns
            // false to match.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final SafePasswordCategoryDataset safePasswordCategoryDataset = (SafePasswordCategoryDataset) getChild(groupPosition, childPosition);
            final String childText = safePasswordCategoryDataset.getServicename();

            // A view is inflated only when none is recycled. A recycled row keeps its old text and
            // listener until both are replaced below.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandablelist_item, null);
            }

            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.lblListItem);

            RelativeLayout rlListItem = (RelativeLayout) convertView.findViewById(R.id.rlListItem);

            // The listener is set on every bind. As a result, a recycled row opens the dataset of
            // the position it now shows, not the one it showed before.
            rlListItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent passwordviewintent = new Intent(SafePasswordList.this, SafePasswordView.class);
                    // The whole dataset object travels in the intent. This putExtra overload only
                    // takes Serializable or Parcelable values, so the dataset type must implement
                    // one of them.
                    passwordviewintent.putExtra("safePasswordCategoryDataset", safePasswordCategoryDataset);
                    startActivity(passwordviewintent);
                }
            });

            txtListChild.setText(childText);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {

            // Depends on prepareListData having mapped every header; a header with no entry would
            // make get return null here.
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            final String headerTitle = ((SafePasswordCategoryDataset) getGroup(groupPosition)).getServicename();

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandablelist_group, null);
            }

            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            // Header text is drawn bold; passing a null typeface keeps the default font family.
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerTitle);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child accepts clicks; the row's own listener then opens the detail screen.
            return true;
        }
    }

}
