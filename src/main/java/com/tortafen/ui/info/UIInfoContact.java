/*
 * Lets the user pick a contact and passes its name, addresses, phones and photo to
 * UIInfoContactInfo. onCreate opens a system contact picker unless restored state says one is
 * already open. A 1041 result hands the returned URI to a single-thread executor, which loads the
 * contact off the main thread and posts a ContactResult back through mainHandler. A missing
 * picker, a query error or a contact without addresses brings up a retry/cancel dialog whose
 * cancel paths finish the activity. onDestroy stops the executor and drops pending posts.
 */
package com.tortafen.ui.info;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import app.place.ListEditActivity;
import com.tortafen.naviking.telemetrics.R;
import com.tortafen.utility.ContactDataLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UIInfoContact extends ListEditActivity {

    /**
     * A single thread, so contact loads run one at a time off the main thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so handleContactResult touches the activity on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * True while the contact picker launched by this activity has not yet returned a result.
     */
    private boolean pickerOpen;

    /**
     * SESSION requests postal, phone and photo fields from the newer picker action.
     * LEGACY_POSTAL_DATA uses ACTION_PICK filtered to postal-address rows.
     */
    private enum PickerMode {
        SESSION,
        LEGACY_POSTAL_DATA
    }

    /**
     * Carries the outcome of a background load to the main thread; each factory sets exactly one
     * of contact or error.
     */
    private static final class ContactResult {
        private final ContactDataLoader.ContactInfo contact;
        private final ContactDataLoader.ContactQueryException error;

        private ContactResult(
                ContactDataLoader.ContactInfo contact,
                ContactDataLoader.ContactQueryException error
        ) {
            this.contact = contact;
            this.error = error;
        }

        static ContactResult fromContact(ContactDataLoader.ContactInfo contact) {
            return new ContactResult(contact, null);
        }

        static ContactResult fromError(ContactDataLoader.ContactQueryException error) {
            return new ContactResult(null, error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the flag stops a recreated activity from opening a second picker while the
        // first is still showing.
        pickerOpen = savedInstanceState != null
                && savedInstanceState.getBoolean("pickerOpen", false);
        if (!pickerOpen) {
            launchContactPicker();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pickerOpen", pickerOpen);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.info_contact;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void parseArgs(Bundle args) {
    }

    @Override
    public String getPageName() {
        return getString(R.string.ga_page_view_contact_list);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass.
        if (requestCode != 1041) {
            return;
        }
        // Cleared before the outcome is checked, so a later retry can open the picker again.
        pickerOpen = false;

        Uri selectedContact = data == null ? null : data.getData();
        // A cancelled pick or a missing URI closes the activity without a dialog.
        if (resultCode != RESULT_OK || selectedContact == null) {
            finish();
            return;
        }

        loadContactAsync(selectedContact);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a running load, and removing callbacks drops an already posted
        // result so no UI work runs after destroy.
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void launchContactPicker() {
        // SDK levels of 37 and above use the session picker; lower levels use the legacy postal
        // picker.
        PickerMode pickerMode = Build.VERSION.SDK_INT >= 37
                ? PickerMode.SESSION
                : PickerMode.LEGACY_POSTAL_DATA;
        Intent contactIntent = pickerMode == PickerMode.SESSION
                ? new Intent("android.provider.action.PICK_CONTACTS")
                : new Intent(Intent.ACTION_PICK);
        contactIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        List<String> requestedFields = pickerMode == PickerMode.SESSION
                ? Arrays.asList(
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
        )
                : Collections.emptyList();

        if (pickerMode == PickerMode.SESSION) {
            contactIntent.putStringArrayListExtra(
                    "android.provider.extra.PICK_CONTACTS_REQUESTED_DATA_FIELDS",
                    new ArrayList<>(requestedFields)
            );
            // False, so a contact does not need every requested field to be offered.
            contactIntent.putExtra(
                    "android.provider.extra.PICK_CONTACTS_MATCH_ALL_DATA_FIELDS",
                    false
            );
        } else {
            contactIntent.setType(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_TYPE);
        }

        // pickerOpen becomes true only after the picker actually started; if no activity can
        // handle the intent or it is refused, the invalid-address dialog is shown instead.
        try {
            startActivityForResult(contactIntent, 1041);
            pickerOpen = true;
        } catch (ActivityNotFoundException | SecurityException e) {
            showInvalidAddressDialog();
        }
    }

    private void loadContactAsync(Uri contactUri) {
        // The background task holds the application context rather than the activity.
        Context appContext = getApplicationContext();
        executor.execute(() -> loadContact(appContext, contactUri));
    }

    private void loadContact(Context context, Uri contactUri) {
        ContactResult result;
        try {
            // Only ContactQueryException is turned into an error result; the loaded contact or the
            // error is then posted back.
            result = ContactResult.fromContact(
                    ContactDataLoader.loadContact(context, contactUri)
            );
        } catch (ContactDataLoader.ContactQueryException e) {
            result = ContactResult.fromError(e);
        }

        // Copied into an effectively final variable so the posted lambda can capture it.
        ContactResult finalResult = result;
        mainHandler.post(() -> handleContactResult(finalResult));
    }

    private void handleContactResult(ContactResult result) {
        openContactDetail(result);
    }

    private void openContactDetail(ContactResult result) {
        // The result may arrive after the activity began finishing, so it is dropped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (result.error != null) {
            showInvalidAddressDialog();
            return;
        }

        ContactDataLoader.ContactInfo contact = result.contact;
        // A contact without addresses is treated like a failed load.
        if (contact == null || !contact.hasAddresses()) {
            showInvalidAddressDialog();
            return;
        }

        Intent contactIntent = new Intent(this, UIInfoContactInfo.class);
        contactIntent.putExtra("Contact_NAME", contact.getName());
        contactIntent.putExtra("Address", contact.getAddresses());
        contactIntent.putExtra("PhoneNumber", contact.getPhones());

        byte[] photo = contact.getPhoto();
        // The photo extra is added only when the byte array is non-empty.
        if (photo.length > 0) {
            contactIntent.putExtra("ContactPhoto", photo);
        }

        startActivity(contactIntent);
        // Finishes so going back from the detail screen skips this picker host.
        finish();
    }

    private void showInvalidAddressDialog() {
        // Skips the dialog once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.contact_picker_invalid_address)
                .setPositiveButton(R.string.contact_picker_retry, this::onRetryClick)
                .setNegativeButton(R.string.contact_picker_cancel, this::onCancelClick)
                .setOnCancelListener(this::onDialogDismissed)
                .show();
    }

    private void onRetryClick(DialogInterface dialog, int which) {
        // Retry opens the picker again; pickerOpen is set again only if it starts.
        launchContactPicker();
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Dismissing the dialog with back or an outside tap closes the activity, as the cancel button
     * does.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }
}
