/*
 * Shows the user's stored profile (name, email, plate, insurance details, comprehensive cover and
 * photo) read-only, and switches it to an editable form when the floating button is tapped.
 * onCreate binds the views, locks them with disableEditing and fills them from ProfileStore
 * through loadProfile. The save button checks the network, then saveProfile validates the fields,
 * copies them into the shared UserAccount and posts them with a Volley request. The editing flag
 * gates the spinner, the photo picker and the validators' use. The saveClicked, forceExit and
 * comprehensive-change checks together decide whether back or up may leave the screen.
 */
package com.calsavio.cansense;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.calsavio.cansense.app.AppController;
import com.calsavio.cansense.app.Base64Decoder;
import com.calsavio.cansense.app.BaseActivity;
import com.calsavio.cansense.app.CanSenseUtils;
import com.calsavio.cansense.app.ProfileStore;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.UrlConstants;
import com.calsavio.cansense.app.UserAccount;

import java.io.IOException;
import java.util.HashMap;

public class ProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Built at the end of onCreate with setCancelable(false), so the back key cannot dismiss it
     * while an upload is shown.
     */
    private ProgressDialog progressDialog;

    /**
     * Source of the values loadProfile displays and of the saved image path; its isPlateUpdated
     * flag also keeps the plate locked and overrides the typed plate on upload.
     */
    ProfileStore profileStore;
    /**
     * Outgoing profile: saveProfile and comprehensiveChanged write the field values, and
     * uploadProfile adds the uuid before the request is queued.
     */
    UserAccount profileData;
    private SessionPrefs userSession;

    private ImageView profileImage;
    FloatingActionButton fab;
    private Spinner insurerSpinner;
    Button saveButton;
    private RadioGroup comprehensiveGroup;
    private RadioButton comprehensiveYes,comprehensiveNo;
    private TextInputLayout nameLayout,plateLayout, insurerLayout, ncdLayout, expiryLayout, curPremiumLayout, expPremiumLayout;
    private TextInputEditText nameField;
    private TextInputEditText emailField;
    TextInputEditText plateField;
    private TextInputEditText insurerField;
    private TextInputEditText ncdField;
    private TextInputEditText expiryField;
    private TextInputEditText curPremiumField;
    private TextInputEditText expPremiumField;

    private boolean saveClicked = false;
    /**
     * False from start-up; set only by enableEditing and cleared by disableEditing, so a started
     * save turns it off again.
     */
    private boolean editing;
    boolean forceExit = false;
    /**
     * The label loadProfile selected, used as the baseline that decides whether the comprehensive
     * choice has changed.
     */
    private String originalComprehensive = null;
    /**
     * Request codes passed to startActivityForResult and requestPermissions; distinct values let
     * the callbacks tell the three flows apart.
     */
    private static final int REQUEST_SELECT_IMAGE_IN_ALBUM = 201;
    /**
     * Kept between onActivityResult and onRequestPermissionsResult, so the image picked before the
     * write permission was granted can still be copied afterwards.
     */
    private Uri imageUri;

    private static final int MY_STORAGE_READ_PERMISSION = 89;
    private static final int MY_STORAGE_WRITE_PERMISSION = 90;


    /**
     * The keyboard is forced visible only when the view actually took focus; a field made
     * non-focusable by disableEditing gets neither focus nor keyboard.
     */
    private void focusField(View v) {
        if (v.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * The cancel button has no listener and only closes the dialog, so the caller's action runs
     * only on OK.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Copies the checked comprehensive label into profileData as a side effect, then compares it
     * with the label captured by loadProfile. With no button checked, the "no" label is used.
     */
    final boolean comprehensiveChanged() {
        String comprehensive;
        int selectedId = comprehensiveGroup.getCheckedRadioButtonId();
        if (selectedId == comprehensiveYes.getId()) {
            comprehensive = comprehensiveYes.getText().toString();
        } else {
            comprehensive = comprehensiveNo.getText().toString();
        }
        profileData.setComprehensive(comprehensive);
        return !comprehensive.equals(originalComprehensive);
    }


    /**
     * profileData is filled and the upload queued only when every check passes; on any failure
     * editing stays on.
     */
    private void saveProfile() {

        // validation stops at the first invalid field
        if (validatePlate() && validateNcd() && validateInsurer() && validateExpiry() && validatePremium()){

            // Email is lowercased, plate uppercased, and every value trimmed, so stray spaces
            // typed at either end are never sent.
            profileData.setEmail(emailField.getText().toString().toLowerCase().trim());
            profileData.setName(nameField.getText().toString().trim());
            profileData.setPlate(plateField.getText().toString().toUpperCase().trim());
            profileData.setNcd(ncdField.getText().toString().trim());
            profileData.setExpiry(expiryField.getText().toString().trim());
            profileData.setInsurer(insurerField.getText().toString().trim());
            profileData.setCurPremium(curPremiumField.getText().toString().trim());
            profileData.setExpPremium(expPremiumField.getText().toString().trim());


            // Gender, home and work are not edited on this screen; they come from the default
            // shared preferences, with "2" and empty strings used when a key is absent.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            profileData.setGender(preferences.getString("pref_gender", "2"));
            profileData.setHome(preferences.getString("pref_home", ""));
            profileData.setWork(preferences.getString("pref_work", ""));

            // The request is asynchronous, so disableEditing runs at once and editing is already
            // false when onClick sets saveClicked.
            uploadProfile();
            disableEditing();
        }

    }

    final boolean validatePlate() {
        boolean res = true;
        // Lowercasing applies to the check only; saveProfile stores the plate uppercased.
        String plate = plateField.getText().toString().toLowerCase().trim();
        if (!CanSenseUtils.isValidPlate(plate)) {
            plateLayout.setError(getString(R.string.profile_error_plate));
            focusField(plateField);
            res = false;
        } else {
            plateLayout.setError("");
        }

        return res;
    }

    final boolean validateExpiry() {
        boolean res = true;
        String expiry = expiryField.getText().toString().trim();

        // Results below 2 show the date error, 2 or 3 show the backdate error, and 4 or above
        // pass; checkExpiry is called again in the else branch with the same text.
        if (CanSenseUtils.checkExpiry(expiry) < 2) {
            expiryLayout.setError(getString(R.string.profile_error_date));
            focusField(expiryField);
            res = false;
        } else {
            if (CanSenseUtils.checkExpiry(expiry) < 4) {
                expiryLayout.setError(getString(R.string.profile_error_backdate));
                focusField(expiryField);
                res = false;
            } else {
                expiryLayout.setError("");
            }
        }

        return res;
    }

    final boolean validateNcd() {
        boolean res = true;
        String ncd = ncdField.getText().toString().trim();
        // The whole format rule lives in CanSenseUtils.isValidNcd; a passing value clears the
        // error by setting an empty message.
        if (!CanSenseUtils.isValidNcd(ncd)) {
            ncdLayout.setError(getString(R.string.profile_error_ncd));
            focusField(ncdField);
            res = false;
        } else {
            ncdLayout.setError("");
        }
        return res;
    }

    final boolean validatePremium() {
        boolean res = true;
        String curAmount = curPremiumField.getText().toString().trim();
        if (!TextUtils.isEmpty(curAmount)) {
            // Amounts below 500 are rejected, and 500 itself passes; text that is not a number,
            // such as a lone ".", is rejected too. Only the current premium is checked here.
            double amount;
            try {
                amount = Double.parseDouble(curAmount);
            } catch (NumberFormatException e) {
                amount = 0;
            }
            if (amount < 500) {
                curPremiumLayout.setError(getString(R.string.profile_error_premium));
                focusField(curPremiumField);
                res = false;
            } else {
                curPremiumLayout.setError("");
            }
        } else {
            curPremiumLayout.setError(getString(R.string.profile_error_empty));
            focusField(curPremiumField);
            res = false;
        }

        return res;
    }

    final boolean validateInsurer() {
        boolean res = true;
        // This text is set either by typing or by onItemSelected copying the spinner choice while
        // editing is on.
        String insurer = insurerField.getText().toString().trim();

        if (TextUtils.isEmpty(insurer)) {
            insurerLayout.setError(getString(R.string.profile_error_empty));
            focusField(insurerField);
            res = false;
        } else {
            insurerLayout.setError("");
        }

        return res;
    }

    /**
     * setFocusableInTouchMode(true) also makes each field focusable again, undoing the
     * setFocusable(false) calls in disableEditing.
     */
    private void enableEditing() {
        editing = true;

        insurerSpinner.setEnabled(true);
        insurerSpinner.setAlpha(1.0f);
        nameField.setFocusableInTouchMode(true);
        // Once the store reports the plate as updated, the plate field stays non-focusable, so it
        // cannot be typed into in edit mode.
        if (!profileStore.isPlateUpdated()) {
            plateField.setFocusableInTouchMode(true);
        }
        insurerField.setFocusableInTouchMode(true);
        ncdField.setFocusableInTouchMode(true);
        expiryField.setFocusableInTouchMode(true);
        curPremiumField.setFocusableInTouchMode(true);
        expPremiumField.setFocusableInTouchMode(true);
        comprehensiveYes.setClickable(true);
        comprehensiveNo.setClickable(true);

        // Removing the listeners stops taps from raising the "tap to edit" toast in onClick, so a
        // tap now just focuses the field.
        nameField.setOnClickListener(null);
        emailField.setOnClickListener(null);
        plateField.setOnClickListener(null);
        insurerField.setOnClickListener(null);
        ncdField.setOnClickListener(null);
        expiryField.setOnClickListener(null);
        curPremiumField.setOnClickListener(null);
        expPremiumField.setOnClickListener(null);

        // Each watcher is given its own TextInputLayout, so typing in one field reports to that
        // field's layout only.
        nameField.addTextChangedListener(new ProfileFieldWatcher(this, nameLayout));
        plateField.addTextChangedListener(new ProfileFieldWatcher(this, plateLayout));
        ncdField.addTextChangedListener(new ProfileFieldWatcher(this, ncdLayout));
        insurerField.addTextChangedListener(new ProfileFieldWatcher(this, insurerLayout));
        expiryField.addTextChangedListener(new ProfileFieldWatcher(this, expiryLayout));
        curPremiumField.addTextChangedListener(new ProfileFieldWatcher(this, curPremiumLayout));
        expPremiumField.addTextChangedListener(new ProfileFieldWatcher(this, expPremiumLayout));
    }

    /**
     * Besides locking every input, this hides the save button; onCreate calls it first so the
     * screen opens read-only.
     */
    private void disableEditing() {
        editing = false;
        saveButton.setVisibility(View.GONE);

        insurerSpinner.setEnabled(false);
        insurerSpinner.setAlpha(0.8f);
        nameField.setFocusable(false);
        plateField.setFocusable(false);
        insurerField.setFocusable(false);
        ncdField.setFocusable(false);
        expiryField.setFocusable(false);
        curPremiumField.setFocusable(false);
        expPremiumField.setFocusable(false);
        comprehensiveYes.setClickable(false);
        comprehensiveNo.setClickable(false);

        // In read-only mode every tap on a field is routed to onClick, which answers with the edit
        // hint toast.
        nameField.setOnClickListener(this);
        emailField.setOnClickListener(this);
        plateField.setOnClickListener(this);
        insurerField.setOnClickListener(this);
        ncdField.setOnClickListener(this);
        expiryField.setOnClickListener(this);
        curPremiumField.setOnClickListener(this);
        expPremiumField.setOnClickListener(this);

    }

    /**
     * Fills the fields from the stored map, so the map is expected to hold the "name", "email",
     * "plate", "ncd", "expiry", "insurer", "curPremium", "expPremium" and "com" keys.
     */
    private void loadProfile() {
        HashMap<String, String> profile = profileStore.getProfile();

        nameField.setText(profile.get("name"));
        emailField.setText(profile.get("email"));
        plateField.setText(profile.get("plate"));
        ncdField.setText(profile.get("ncd"));
        expiryField.setText(profile.get("expiry"));
        insurerField.setText(profile.get("insurer"));
        curPremiumField.setText(profile.get("curPremium"));
        expPremiumField.setText(profile.get("expPremium"));
        // The hint colour marks a plate that enableEditing will keep locked.
        if (profileStore.isPlateUpdated()) plateField.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_hint));

        // The stored "com" value is matched against the "yes" label text, and anything else
        // selects "no". originalComprehensive keeps that label for comprehensiveChanged().
        if (profile.get("com").equals(comprehensiveYes.getText().toString())) {
            comprehensiveYes.setChecked(true);
            originalComprehensive = comprehensiveYes.getText().toString();
        } else {
            comprehensiveNo.setChecked(true);
            originalComprehensive = comprehensiveNo.getText().toString();
        }
        // Starting profileData with the same label means comprehensiveChanged() returns false
        // until the user picks the other button.
        profileData.setComprehensive(originalComprehensive);

        collapsingToolbar.setTitle(profile.get("name"));

        // With no stored path the layout's default image stays in place.
        String imagePath = profileStore.getImagePath();
        if (imagePath != null) {
            Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
            profileImage.setImageBitmap(imageBitmap);
        }


    }

    /**
     * Shows the progress dialog and queues the POST; the request object and its two listeners each
     * receive this activity.
     */
    private void uploadProfile() {

        profileData.setUuid(userSession.getUuid());
        // A locked plate is replaced with the stored value, so text typed into the field before
        // the lock cannot change it.
        if (profileStore.isPlateUpdated()) {
            profileData.setPlate(profileStore.getProfile().get("plate"));
        }

        progressDialog.setMessage(getString(R.string.dialog_update));
        showProgress();

        // The endpoint is kept encoded in UrlConstants and decoded on each upload.
        Base64Decoder decoder = new Base64Decoder();
        String decodedURL = decoder.decodeBase64(UrlConstants.PROFILE_UPDATE_URL);

        StringRequest profileUpdateRequest = new ProfileUpdateRequest(this, Request.Method.POST, decodedURL,
                new ProfileUpdateResponseListener(this),
                new ProfileUpdateErrorListener(this));

        // Volley's DefaultRetryPolicy here means a 20000 ms timeout, zero retries and a backoff
        // multiplier of 1.0, so one slow or failed attempt ends the request.
        profileUpdateRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(profileUpdateRequest, "req_update");

    }

    /**
     * Both this and hideProgress check isShowing first, so a second show or dismiss call does
     * nothing.
     */
    private void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    final void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    /**
     * Returns false when there is no active network; a connection still being set up counts as
     * available.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancelled picker or a null intent leaves the current photo
        // untouched.
        if (requestCode == REQUEST_SELECT_IMAGE_IN_ALBUM && resultCode == -1 && null != intent) {

            imageUri = intent.getData();

            // Without write permission the copy waits: the request result arrives in
            // onRequestPermissionsResult, which repeats the copy below using imageUri.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageDialog(getString(R.string.storage_permission_rationale),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    ActivityCompat.requestPermissions(ProfileActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_STORAGE_WRITE_PERMISSION);
                                }
                            });

                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_STORAGE_WRITE_PERMISSION);
                }
            } else {

                // The picked image is copied, turned into a media content URI, and its file path
                // is read from the DATA column; that path is what ProfileStore keeps and
                // loadProfile decodes later.
                try {
                    Uri imageFile = CanSenseUtils.copyImage(this, imageUri);
                    imageFile = CanSenseUtils.getImageContentUri(this,imageFile);
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(imageFile, filePathColumn, null, null, null);
                    if (cursor != null) {
                        // Only the first row of the cursor is read, which holds the single file
                        // the URI points to.
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String picturePath = cursor.getString(columnIndex);
                        profileStore.setImagePath(picturePath);
                        cursor.close();

                        Bitmap selectedImage = BitmapFactory.decodeFile(picturePath);
                        profileImage.setImageBitmap(selectedImage);
                        saveButton.setVisibility(View.GONE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onBackPressed() {

        // Leaving is allowed when the comprehensive choice changed or forceExit is set and save
        // was tapped, or when neither holds; otherwise a reminder toast blocks it. && binds before
        // ||, and the single | makes comprehensiveChanged() run even when forceExit is true, so the
        // owner value is always refreshed.
        if ((comprehensiveChanged() | forceExit) && saveClicked || !forceExit && !comprehensiveChanged()) {
            super.onBackPressed();
        } else {
            Toast.makeText(getApplicationContext(), R.string.profile_remind, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Handles the field taps added by disableEditing as well as the save button, the floating
     * button and the profile image.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_name:
            case R.id.et_email:
            case R.id.et_plate:
            case R.id.et_ncd:
            case R.id.et_insurer:
            case R.id.et_expiry:
            case R.id.et_cur_premium:
            case R.id.et_exp_premium:
                Toast.makeText(getApplicationContext(), R.string.profile_to_edit, Toast.LENGTH_LONG).show();
                break;
            // With no network saveProfile never runs, so editing stays true and saveClicked
            // becomes false.
            case R.id.btn_save:
                if (isNetworkAvailable()) {
                    saveProfile();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.no_network, Toast.LENGTH_LONG).show();
                }
                // True only when the upload was started: a started save turns editing off, while
                // an invalid field or a missing network leaves it on.
                saveClicked = !editing;
                break;
            case R.id.fab:
                // Repeated taps while already editing do nothing, so enableEditing does not run
                // twice in one edit session.
                if (!editing) {
                    Toast.makeText(getApplicationContext(), R.string.profile_edit, Toast.LENGTH_LONG).show();
                    enableEditing();
                }
                break;
            case R.id.iv_profile:
                // The unbraced if covers the whole permission block, so the photo can be changed
                // only in edit mode.
                if (editing)
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showMessageDialog(getString(R.string.storage_permission_rationale),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            ActivityCompat.requestPermissions(ProfileActivity.this,
                                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_STORAGE_READ_PERMISSION);
                                        }
                                    });
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_STORAGE_READ_PERMISSION);
                        }
                    } else {
                        // The picker starts only when some installed app can handle ACTION_PICK
                        // for images; otherwise the tap is ignored.
                        Intent i = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        i.setType("image/*");
                        if (i.resolveActivity(getPackageManager()) != null) {
                            startActivityForResult(i, REQUEST_SELECT_IMAGE_IN_ALBUM);
                        }
                    }


                break;
            default:
                break;
        }
    }

    /**
     * The order matters: views are bound before disableEditing and loadProfile use them, and
     * listeners that react to changes are attached after the stored values are loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        limitFontScale(getResources().getConfiguration());

        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        fab = findViewById(R.id.fab);
        if (fab != null) {
            fab.setOnClickListener(this);
        }

        userSession = new SessionPrefs(getApplicationContext());
        profileStore = new ProfileStore(getApplicationContext());
        profileData = new UserAccount();


        nameField = findViewById(R.id.et_name);
        emailField = findViewById(R.id.et_email);
        plateField = findViewById(R.id.et_plate);
        insurerField = findViewById(R.id.et_insurer);
        ncdField = findViewById(R.id.et_ncd);
        expiryField = findViewById(R.id.et_expiry);
        curPremiumField = findViewById(R.id.et_cur_premium);
        expPremiumField = findViewById(R.id.et_exp_premium);

        nameLayout = findViewById(R.id.til_name);
        plateLayout = findViewById(R.id.til_plate);
        insurerLayout = findViewById(R.id.til_insurer);
        ncdLayout = findViewById(R.id.til_ncd);
        expiryLayout = findViewById(R.id.til_expiry);
        curPremiumLayout = findViewById(R.id.til_cur_premium);
        expPremiumLayout = findViewById(R.id.til_exp_premium);

        saveButton = findViewById(R.id.btn_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }

        insurerSpinner = findViewById(R.id.spinner_insurer);
        if (insurerSpinner != null)
            insurerSpinner.setOnItemSelectedListener(this);

        // Spinner entries come from the insurers_array resource.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.insurers_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        insurerSpinner.setAdapter(adapter);

        profileImage = findViewById(R.id.iv_profile);
        if (profileImage != null) {
            profileImage.setOnClickListener(this);
        }


        comprehensiveGroup = findViewById(R.id.rg_com);
        comprehensiveYes = findViewById(R.id.rb_yes);
        comprehensiveNo = findViewById(R.id.rb_no);

        // editing is false before the spinner reports its first selection, so that initial
        // callback cannot overwrite the stored insurer in the text field.
        disableEditing();
        loadProfile();



        // Attached after loadProfile, so the setChecked call made while loading does not reach
        // ProfileRadioListener.
        if (comprehensiveGroup != null) {
            comprehensiveGroup.setOnCheckedChangeListener(new ProfileRadioListener(this));
        }

        // The dialog is created only after loadProfile; uploadProfile is the first place that
        // shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

    }

    /**
     * The spinner's own row text is cleared, so the chosen insurer appears only in insurerField,
     * and only when editing is on.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, final View view, int i, long l) {
        if (view != null) {
            ((TextView) view).setText(null);
        }
        String insurer = adapterView.getItemAtPosition(i).toString();
        if (editing)
            insurerField.setText(insurer);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Uses the same leave condition as onBackPressed for the toolbar's up button; when leaving is
     * allowed, finish() runs and true is returned without calling the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        if (item.getItemId() == android.R.id.home) {
            if ((comprehensiveChanged() | forceExit) && saveClicked || !forceExit && !comprehensiveChanged()) {
                finish();
                return res;
            }
            // When leaving is blocked the reminder toast is shown and the event still falls
            // through to the superclass handler.
            Toast.makeText(getApplicationContext(), R.string.profile_remind, Toast.LENGTH_LONG).show();
        }
        res = super.onOptionsItemSelected(item);
        return res;
    }

    /**
     * Completes the two flows that stopped to ask for permission: reading opens the gallery
     * picker, and writing copies the image held in imageUri.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_STORAGE_READ_PERMISSION: {
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before index 0 is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    i.setType("image/*");
                    if (i.resolveActivity(getPackageManager()) != null) {
                        startActivityForResult(i, REQUEST_SELECT_IMAGE_IN_ALBUM);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case MY_STORAGE_WRITE_PERMISSION: {
                // Repeats the copy done in onActivityResult for the image that was waiting on this
                // grant; a denial only shows a toast and leaves the photo unchanged.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        Uri imageFile = CanSenseUtils.copyImage(this, imageUri);
                        imageFile = CanSenseUtils.getImageContentUri(this,imageFile);
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(imageFile, filePathColumn, null, null, null);
                        if (cursor != null) {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            profileStore.setImagePath(picturePath);
                            cursor.close();

                            Bitmap selectedImage = BitmapFactory.decodeFile(picturePath);
                            profileImage.setImageBitmap(selectedImage);
                            saveButton.setVisibility(View.GONE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

}
