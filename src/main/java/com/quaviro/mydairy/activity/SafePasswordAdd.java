/*
 * Lets the user add a new password entry or edit an existing one, and add password categories from
 * a popup. Both kinds of record are stored through DatabaseHandler as SafePasswordCategoryDataset
 * rows for the user id held in Preferences: a category has an empty parent id, and a password
 * carries the id of its category. onCreate runs init(), which reads the intent extras, fills the
 * form in edit mode, wires the click handlers and builds the category spinner; then
 * getWidhtHeight() records the screen size that the category popup uses. Saving goes through
 * insertpassword(), which checks service names for clashes across all rows through the shared
 * allowflag and allowflagpass fields before it adds or updates a row.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class SafePasswordAdd extends Activity {
	DatabaseHandler databaseHandler;
	Toolbar toolbar_safepasswordadd_actionbar;
	ImageView img_safepasswordadd_toolbar_backbtn, img_safepasswordadd_toolbar_save;
	TextView toolbar_safepasswordadd_title;
	BetterSpinner bts_safepasswordadd_category;
	RelativeLayout rl_safepasswordadd_plus, rl_safepasswordadd_showpassword;
	EditText edt_safepasswordadd_service, edt_safepasswordadd_username, edt_safepasswordadd_password, edt_safepasswordadd_note;
	/**
	 * safePasswordDataset is built for a new entry in insertpassword,
	 * safePasswordCategoryDatasetinsert for a new category in the popup, and
	 * safePasswordDatasetupdate holds the entry passed in for editing.
	 */
	SafePasswordCategoryDataset safePasswordDataset, safePasswordCategoryDatasetinsert, safePasswordDatasetupdate;
	/**
	 * Holds whatever list was last read from the database; each method reloads it before use
	 * rather than trusting its earlier contents.
	 */
	ArrayList<SafePasswordCategoryDataset> safePasswordCategoryDatasets = new ArrayList<SafePasswordCategoryDataset>();
	ArrayList<SafePasswordCategoryDataset> temp = new ArrayList<SafePasswordCategoryDataset>();
	/**
	 * Spinner items: the names of rows whose parent id is empty, in database list order.
	 */
	String[] caStrings;
	private static final String TAG = ExpenseList.class.getName();
	/**
	 * Filled by getWidhtHeight() and 0 until then.
	 */
	int height = 0, width = 0;
	/**
	 * allowflag true means no name clash was found. When it is false, allowflagpass tells whether
	 * the clashing row was a password (true) or a category (false). Every branch that uses them
	 * resets them to true and false, so the next check starts from the same state.
	 */
	Boolean allowflag = true, allowflagpass = false, editpassword = false;
	/**
	 * Name of the edited entry's category; it stays empty when no row's id matches the entry's
	 * parent id.
	 */
	String parentcategoryname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safepassword_add);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		init();
		getWidhtHeight();
	}


	private void getWidhtHeight() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;
	}

	public void init() {
		// With no extras, editpassword keeps its false default and the screen runs in add mode.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			editpassword = extras.getBoolean("editpassword", false);
			// In edit mode the entry to change is passed as a Parcelable under
			// "safePasswordCategoryDataset".
			safePasswordDatasetupdate = extras.getParcelable("safePasswordCategoryDataset");
		}
		databaseHandler = new DatabaseHandler(this);

		// Any exception from the ad setup is printed and ignored, so the rest of init() still
		// runs. An ad is requested only when CommonUtils reports a network.
		try {
			AdView mAdView = (AdView) findViewById(R.id.adView);
			if (CommonUtils.isNetAvaiable(this)) {
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		toolbar_safepasswordadd_actionbar = (Toolbar) findViewById(R.id.toolbar_safepasswordadd_actionbar);
		img_safepasswordadd_toolbar_backbtn = (ImageView) findViewById(R.id.img_safepasswordadd_toolbar_backbtn);
		img_safepasswordadd_toolbar_save = (ImageView) findViewById(R.id.img_safepasswordadd_toolbar_save);
		toolbar_safepasswordadd_title = (TextView) findViewById(R.id.toolbar_safepasswordadd_title);
		bts_safepasswordadd_category = (BetterSpinner) findViewById(R.id.bts_safepasswordadd_category);
		rl_safepasswordadd_plus = (RelativeLayout) findViewById(R.id.rl_safepasswordadd_plus);
		rl_safepasswordadd_showpassword = (RelativeLayout) findViewById(R.id.rl_safepasswordadd_showpassword);
		edt_safepasswordadd_service = (EditText) findViewById(R.id.edt_safepasswordadd_service);
		edt_safepasswordadd_username = (EditText) findViewById(R.id.edt_safepasswordadd_username);
		edt_safepasswordadd_password = (EditText) findViewById(R.id.edt_safepasswordadd_password);
		edt_safepasswordadd_note = (EditText) findViewById(R.id.edt_safepasswordadd_note);


		// The spinner text set in edit mode is what insertpassword later resolves back into a
		// parent id, so an unchanged category keeps its id.
		if (editpassword) {
			toolbar_safepasswordadd_title.setText("edit password");


			// The list is loaded here only to resolve the entry's parent id into a category name.
			// It is loaded again further down to build the spinner.
			safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(this, "id"), "");
			// The loop has no break, so if several rows share the id, the last one's name wins.
			for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
				if (safePasswordCategoryDatasets.get(i).getId().equals(safePasswordDatasetupdate.getParentid())) {
					parentcategoryname = safePasswordCategoryDatasets.get(i).getServicename();
				}
			}

			bts_safepasswordadd_category.setText(parentcategoryname);
			edt_safepasswordadd_service.setText(safePasswordDatasetupdate.getServicename());
			edt_safepasswordadd_username.setText(safePasswordDatasetupdate.getUsername());
			edt_safepasswordadd_password.setText(safePasswordDatasetupdate.getPassword());
			edt_safepasswordadd_note.setText(safePasswordDatasetupdate.getNote());


		} else {
			toolbar_safepasswordadd_title.setText("add password");
		}


		img_safepasswordadd_toolbar_backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// The keyboard is hidden from the window before finish() so it does not stay up
				// over the previous screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
				finish();
			}
		});

		img_safepasswordadd_toolbar_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {


				// The checks run in order (category, service, password), and the first empty one
				// shows a toast and stops. Username and note may be empty.
				if (bts_safepasswordadd_category.getText().toString().isEmpty()) {
					Toast.makeText(SafePasswordAdd.this, "Select Category Name", Toast.LENGTH_LONG).show();
				} else if (edt_safepasswordadd_service.getText().toString().isEmpty()) {
					Toast.makeText(SafePasswordAdd.this, "Enter Service Name", Toast.LENGTH_LONG).show();
				} else if (edt_safepasswordadd_password.getText().toString().isEmpty()) {
					Toast.makeText(SafePasswordAdd.this, "Enter Password", Toast.LENGTH_LONG).show();
				} else {

					// In add mode the fresh object passed in is never read; insertpassword builds
					// its own dataset in that branch.
					if (!editpassword) {
						insertpassword(false, new SafePasswordCategoryDataset());
					} else {
						insertpassword(true, safePasswordDatasetupdate);
					}
				}

			}
		});

		// Opens the category popup. Once it is submitted, the popup rebuilds the spinner itself.
		rl_safepasswordadd_plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				insertcategory();

			}
		});

		rl_safepasswordadd_showpassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// The visible-password type, as the other branch sets it, means "currently shown".
				// Masking the text again needs TYPE_CLASS_TEXT combined in for the mask to apply.
				if (edt_safepasswordadd_password.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					edt_safepasswordadd_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

				} else {
					edt_safepasswordadd_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}

				// Puts the cursor back at the end of the text after the input type changes.
				edt_safepasswordadd_password.setSelection(edt_safepasswordadd_password.getText().length());


			}
		});

		bts_safepasswordadd_category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

		// The spinner is built by counting rows with an empty parent id, sizing the array to that
		// count and then copying their names. For example, rows A(parent ""), x(parent A's id) and
		// B(parent "") give temp=2 and caStrings {"A","B"}.
		safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(this, "id"), "");
		int temp = 0, temp2 = 0;
		if (safePasswordCategoryDatasets.size() != 0) {
			for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
				if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
					temp = temp + 1;
				}
			}
			Log.i(TAG, "temp=-------" + temp);
			// The spinner always gets at least one item. When no categories exist it gets a single
			// empty string. Choosing that leaves the category text empty, so the save check
			// rejects it.
			if (temp == 0) {
				caStrings = new String[1];
				caStrings[0] = "";
			} else {
				caStrings = new String[temp];
				for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
					if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
						caStrings[temp2] = safePasswordCategoryDatasets.get(i).getServicename();
						temp2++;
					}
				}
			}
		} else {
			caStrings = new String[1];
			caStrings[0] = "";
		}

		// Each item is drawn with view_spinner_item, and its text goes into the tv_item view.
		ArrayAdapter<String> cateAdapter = new ArrayAdapter<String>(this, R.layout.view_spinner_item, R.id.tv_item, caStrings);
		bts_safepasswordadd_category.setAdapter(cateAdapter);

	}


	/**
	 * Resolves the chosen category name to a parent id, checks the typed service name against
	 * every stored row, and then either writes the row and closes the screen or shows a toast and
	 * leaves the form open. editflag selects between adding and updating the given dataset.
	 */
	public void insertpassword(Boolean editflag, SafePasswordCategoryDataset safePasswordCategoryDatasetupdate) {

		if (editflag == false) {
			safePasswordDataset = new SafePasswordCategoryDataset();
			String parentid = "";
			// The category is resolved by an exact, case-sensitive match on service name over all
			// rows, and the first match supplies the id. With no match, parentid stays empty.
			safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(this, "id"), "");
			for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
				if (safePasswordCategoryDatasets.get(i).getServicename().equals(bts_safepasswordadd_category.getText().toString())) {
					parentid = safePasswordCategoryDatasets.get(i).getId();
					break;
				}
			}

			// The clash check ignores case and trims the typed name, and it compares against
			// categories and passwords alike. The first matching row decides the message. For
			// example, if category "Mail" exists, typing " mail " sets allowflag false and
			// allowflagpass false.
			for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
				if (safePasswordCategoryDatasets.get(i).getServicename().equalsIgnoreCase(edt_safepasswordadd_service.getText().toString().trim())) {
					allowflag = false;
					if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
						allowflagpass = false;
					} else {
						allowflagpass = true;
					}
					break;
				}
			}

			if (allowflag) {

				// The service name is stored trimmed, while username, password and note are stored
				// exactly as typed.
				safePasswordDataset.setUserid(Preferences.getPreference(this, "id"));
				safePasswordDataset.setServicename(edt_safepasswordadd_service.getText().toString().trim());
				safePasswordDataset.setUsername(edt_safepasswordadd_username.getText().toString());
				safePasswordDataset.setPassword(edt_safepasswordadd_password.getText().toString());
				safePasswordDataset.setNote(edt_safepasswordadd_note.getText().toString());
				safePasswordDataset.setParentid(parentid);

				databaseHandler.add_safepassword_category(safePasswordDataset);

				allowflag = true;
				allowflagpass = false;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

				// The add path finishes without calling setResult.
				finish();

			} else {
				if (allowflagpass == false) {
					Toast.makeText(this, "Category is exist, this sevice name is not allowed", Toast.LENGTH_LONG).show();
					allowflag = true;
					allowflagpass = false;
				} else {
					Toast.makeText(this, "Password with this service name already exist", Toast.LENGTH_LONG).show();

					allowflag = true;
					allowflagpass = false;
				}
			}
		} else {
			// The edit branch repeats the same parent lookup and clash check on a fresh list.
			String parentid = "";
			safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(this, "id"), "");
			for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
				if (safePasswordCategoryDatasets.get(i).getServicename().equals(bts_safepasswordadd_category.getText().toString())) {
					parentid = safePasswordCategoryDatasets.get(i).getId();
					break;
				}
			}
			for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
				if (safePasswordCategoryDatasets.get(i).getServicename().equalsIgnoreCase(edt_safepasswordadd_service.getText().toString().trim())) {
					allowflag = false;
					if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
						allowflagpass = false;
					} else {
						allowflagpass = true;
					}
					break;
				}
			}


			// The second clause lets an entry keep its own name. It compares against the entry's
			// current name before setServicename overwrites it. For example, editing "Gmail" to
			// "gmail" finds itself as a clash, yet it is still saved.
			if (allowflag || safePasswordCategoryDatasetupdate.getServicename().equalsIgnoreCase(edt_safepasswordadd_service.getText().toString().trim())) {
				safePasswordCategoryDatasetupdate.setServicename(edt_safepasswordadd_service.getText().toString().trim());
				safePasswordCategoryDatasetupdate.setUsername(edt_safepasswordadd_username.getText().toString());
				safePasswordCategoryDatasetupdate.setPassword(edt_safepasswordadd_password.getText().toString());
				safePasswordCategoryDatasetupdate.setNote(edt_safepasswordadd_note.getText().toString());
				// The parent id follows whatever category the spinner now shows, so changing the
				// selection moves the entry to another category.
				safePasswordCategoryDatasetupdate.setParentid(parentid);

				databaseHandler.update_safepassword_category(safePasswordCategoryDatasetupdate);

				allowflag = true;
				allowflagpass = false;
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

				// RESULT_OK tells the caller that an update was written.
				setResult(RESULT_OK);
				finish();


			} else {
				// On a clash the form stays open with its input kept, and both flags return to
				// their starting values.
				if (allowflagpass == false) {
					Toast.makeText(this, "Category is exist, this sevice name is not allowed", Toast.LENGTH_LONG).show();
					allowflag = true;
					allowflagpass = false;
				} else {
					Toast.makeText(this, "Password with this service name already exist", Toast.LENGTH_LONG).show();

					allowflag = true;
					allowflagpass = false;
				}
			}
		}
	}

	/**
	 * Shows a popup whose width is set from the stored screen width. On submit it requires a name,
	 * runs the same clash check as insertpassword, and adds a row with an empty parent id (which
	 * makes it a category) and empty username and password. It then rebuilds the spinner and
	 * closes the popup.
	 */
	public void insertcategory() {

		final Dialog d1 = new Dialog(this);
		d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d1.setContentView(R.layout.safepassword_category_add_popup);

		d1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		// The dialog is 50 px narrower than the screen. width is filled by getWidhtHeight() after
		// init(), before any click can open this dialog.
		d1.getWindow().setLayout(width - 50, LinearLayout.LayoutParams.WRAP_CONTENT);


		d1.show();

		final EditText edt_safepasswordcateadd_name = (EditText) d1.findViewById(R.id.edt_safepasswordcateadd_name);
		final EditText edt_safepasswordcateadd_description = (EditText) d1.findViewById(R.id.edt_safepasswordcateadd_description);
		TextView txt_safepasswordcateaddheader = (TextView) d1.findViewById(R.id.txt_safepasswordcateaddheader);
		Button tv_safepasswordcateadd_submit = (Button) d1.findViewById(R.id.tv_safepasswordcateadd_submit);
		Button tv_safepasswordcateadd_cancel = (Button) d1.findViewById(R.id.tv_safepasswordcateadd_cancel);

		tv_safepasswordcateadd_submit.setText("Add");
		txt_safepasswordcateaddheader.setText("add Password category");


		tv_safepasswordcateadd_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (edt_safepasswordcateadd_name.getText().toString().isEmpty()) {
					Toast.makeText(SafePasswordAdd.this, "Enter Category Name", Toast.LENGTH_LONG).show();
				} else {

					// The dataset is filled before the clash check and is written only if
					// allowflag stays true.
					safePasswordCategoryDatasetinsert = new SafePasswordCategoryDataset();

					safePasswordCategoryDatasetinsert.setUserid("" + Preferences.getPreference(SafePasswordAdd.this, "id"));
					safePasswordCategoryDatasetinsert.setParentid("");
					safePasswordCategoryDatasetinsert.setUsername("");
					safePasswordCategoryDatasetinsert.setPassword("");
					safePasswordCategoryDatasetinsert.setServicename("" + edt_safepasswordcateadd_name.getText().toString().trim());
					safePasswordCategoryDatasetinsert.setNote("" + edt_safepasswordcateadd_description.getText().toString());

					safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordAdd.this, "id"), "");
					Log.i(TAG, "dairyDatasets size=-------" + safePasswordCategoryDatasets.size());

					// Here a clash with a category means the name is already taken as a category,
					// and a clash with a password means a password already uses that name.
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

					if (allowflag) {

						databaseHandler.add_safepassword_category(safePasswordCategoryDatasetinsert);

						allowflag = true;
						allowflagpass = false;
					} else {
						if (allowflagpass == false) {
							Toast.makeText(SafePasswordAdd.this, "Category is already exist", Toast.LENGTH_LONG).show();
							allowflag = true;
							allowflagpass = false;
						} else {
							Toast.makeText(SafePasswordAdd.this, "Password is exist, this Category name is not allowed", Toast.LENGTH_LONG).show();
							allowflag = true;
							allowflagpass = false;
						}
					}


					// The spinner is rebuilt and the popup dismissed whether or not a row was
					// added, so after a clash the toast shows and the popup still closes.
					safePasswordCategoryDatasets.clear();


					safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordAdd.this, "id"), "");
					int temp = 0, temp2 = 0;
					if (safePasswordCategoryDatasets.size() != 0) {

						for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
							if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
								temp = temp + 1;
							}
						}
						Log.i(TAG, "temp=-------" + temp);
						if (temp == 0) {
							caStrings = new String[1];
							caStrings[0] = "";
						} else {
							caStrings = new String[temp];
							for (int i = 0; i < safePasswordCategoryDatasets.size(); i++) {
								if (safePasswordCategoryDatasets.get(i).getParentid().equals("")) {
									caStrings[temp2] = safePasswordCategoryDatasets.get(i).getServicename();
									temp2++;
								}
							}
						}
					} else {
						caStrings = new String[1];
						caStrings[0] = "";
					}

					// A new adapter replaces the old one so that a newly added category appears in
					// the spinner. The spinner's current text is left as it was.
					ArrayAdapter<String> cateAdapter = new ArrayAdapter<String>(SafePasswordAdd.this, R.layout.view_spinner_item, R.id.tv_item, caStrings);
					bts_safepasswordadd_category.setAdapter(cateAdapter);


					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);

					d1.dismiss();
				}

			}
		});

		// Cancel closes the popup without writing anything and leaves the spinner unchanged.
		tv_safepasswordcateadd_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);

				d1.dismiss();
			}
		});
	}
}
