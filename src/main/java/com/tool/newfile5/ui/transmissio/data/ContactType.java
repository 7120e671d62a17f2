/*
 * Queries the phone-number table of the contacts provider for name and number, sorted by name
 * ascending, and turns each row into a PhoneNameInfo. A contact with two numbers yields two
 * entries.
 */
package com.tool.newfile5.ui.transmissio.data;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the phone's contacts: one entry per phone number, sorted by name.
 */
public class ContactType {

    private final Context context;

    public ContactType(Context context) {
        this.context = context;
    }

    /**
     * includeEmptyNumber false leaves out entries without a number. Needs READ_CONTACTS.
     */
    public List<PhoneNameInfo> getInformation(boolean includeEmptyNumber) {
        List<PhoneNameInfo> list = new ArrayList<>();
        // Column order fixes the indexes read below: 0 is the name, 1 the number.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor; a null cursor skips the loop and yields an empty
        // list.
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (!includeEmptyNumber && TextUtils.isEmpty(number)) {
                    continue;
                }
                // A null number becomes "" and spaces are stripped, e.g. "555 0100" becomes
                // "5550100".
                list.add(new PhoneNameInfo(name, number == null ? "" : number.replace(" ", "")));
            }
        }
        return list;
    }
}
