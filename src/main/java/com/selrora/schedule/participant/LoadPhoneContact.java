/*
 * Reads the device's phone-number rows from the contacts provider, optionally filtered by display
 * name, and turns valid numbers into Participant rows. A caller sets the exclude list with
 * setExcludeList and then calls loadContacts, which skips any row whose converted number matches
 * an excluded participant. Any error ends the scan and returns what was collected up to that
 * point.
 */
package com.selrora.schedule.participant;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.selrora.schedule.comm.util.ErrorUtils;
import com.selrora.schedule.participant.items.Participant;
import com.webcash.sws.comm.util.ComUtil;
import com.webcash.sws.comm.util.Convert;

import java.util.ArrayList;
import java.util.List;

public class LoadPhoneContact {
    final Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    /**
     * The column order fixes the indices read in loadContacts: 0 is the name, 1 the has-number
     * flag and 2 the number.
     */
    final String[] projection = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };
    /**
     * Starts empty; setExcludeList may replace it with null, which the filter treats as nothing to
     * exclude.
     */
    List excludeList = new ArrayList();

    /**
     *
     * 전화번호 포함 여부 체크
     *
     * @param numbers
     * @param phone
     * @return boolean
     */
    private boolean containsPhoneNumber(List<Participant> numbers, String phone) {
        // Compares with equals, so both sides must hold the number in the same converted form.
        for (final Participant num : numbers) {
            if (num.getPhoneNumber().equals(phone))
                return true;
        }
        return false;
    }
    public ArrayList<Participant> loadContacts(Context context, String keyword) {

        ArrayList<Participant> contacts = new ArrayList<>();
        Cursor cursor = null;

        try {
            contacts.clear();

            // An empty or null keyword lists all numbers; otherwise the name must contain keyword,
            // which is passed as a bound LIKE argument.
            if(TextUtils.isEmpty(keyword)) {
                cursor = context.getContentResolver().query(phoneUri, projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            }
            else {
                String where = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " LIKE ?";
                String[] whereArgs = new String[]{"%" + keyword + "%"};
                cursor = context.getContentResolver().query(phoneUri, projection, where, whereArgs, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            }

            // A null cursor fails here and lands in the Exception handler, leaving the returned
            // list empty.
            if(cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    if (cursor.getInt(1) == 1) {
                        //Phone Number Validation
                        if(ComUtil.isPhoneNumber(cursor.getString(2))){

                            Participant participant = new Participant();
                            participant.setName(cursor.getString(0));
                            // The number stored for matching is Convert.getNumber of the raw
                            // value, and the display form formats that same result.
                            participant.setPhoneNumber(Convert.getNumber(cursor.getString(2)));
                            participant.setDisplayPhone(Convert.PhoneNum.formatPhoneNum(Convert.getNumber(cursor.getString(2))));

                            //Filter the already existing numbers
                            if (null != excludeList && excludeList.size() > 0) {
                                if (containsPhoneNumber(excludeList, participant.getPhoneNumber())) {
                                    continue;
                                }
                            }

                            contacts.add(participant);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            ErrorUtils.reportException(e);
        }
        catch (Throwable t)
        {
            // Errors are swallowed; the contacts gathered so far are returned
        }
        finally
        {
            // The cursor is closed whether the scan finished or failed.
            if(cursor != null) cursor.close();
        }
        return contacts;
    }

    public void setExcludeList(List excludeList) {
        this.excludeList = excludeList;
    }

}
