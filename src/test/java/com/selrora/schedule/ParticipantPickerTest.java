/*
 * Drives ParticipantSelectActivity under Robolectric in three set-ups. In the first, an ID user's
 * preferences are filled by logInById from StandInServer's state. In the second, a phone user's
 * device contacts are served by PhoneContacts from an in-memory SQLite table. In the third,
 * existing sharers are passed in under EditSchedule.participantExtraKey. The tests type into the
 * search bar, click list rows, drawer tabs and chip delete buttons, and then read the outcome
 * through pressOk, which finishes the picker and renders its parcelable result as "type:id:name"
 * entries. When the picker is opened from CreateSchedule, that result is handed back with
 * receiveResult to check the share summary on the create screen.
 */
package com.selrora.schedule;

import static com.selrora.schedule.Screens.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrora.schedule.comm.pref.BizPref;
import com.selrora.schedule.create.CreateSchedule;
import com.selrora.schedule.create.EditSchedule;
import com.selrora.schedule.participant.ParticipantParam;
import com.selrora.schedule.participant.ParticipantSelectActivity;
import com.selrora.schedule.standin.StandInServer;
import com.selrora.schedule.standin.State;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The participant picker: the directory of an ID user, the phone's contacts of a phone user, people passed in. */
@RunWith(RobolectricTestRunner.class)
public class ParticipantPickerTest {

    /** The phone's contacts: a provider at the contacts authority over SQLite that, like the real one, needs READ_CONTACTS. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Created in onCreate, and lives only as long as this provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, so each setupContentProvider call starts
            // with an empty phones table.
            db = SQLiteDatabase.create(null);
            // Only the three columns the tests insert are defined. The URI is ignored by query and
            // insert, so every contacts URI under this authority reaches this one table.
            db.execSQL("CREATE TABLE phones (" + Phone.DISPLAY_NAME + " TEXT, " + Phone.HAS_PHONE_NUMBER + " INTEGER, "
                    + Phone.NUMBER + " TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // This checks the permission before any read, so a picker that queries without
            // READ_CONTACTS gets a SecurityException, as the refused-permission test relies on.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("READ_CONTACTS");
            }
            return db.query("phones", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The SQLite row ID is appended to the URI given, whatever its path.
            return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return Phone.CONTENT_ITEM_TYPE;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The one permission every phone-contacts test grants, refuses or expects to be asked for.
     */
    private static final String CONTACTS = Manifest.permission.READ_CONTACTS;

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.state().reset();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What LoginByID stores (after Introduce stored the portal and channel of the menu gateway). */
    private static void logInById(String id) {
        // The user must exist in the server state. Its ID, name and organisation ID are copied
        // into the preferences together with the portal and channel IDs.
        State.User user = StandInServer.state().user(id);
        BizPref.Config.setPtlId(app(), StandInServer.state().portalId());
        BizPref.Config.setChannelId(app(), StandInServer.state().channelId());
        BizPref.Config.setUserId(app(), user.id);
        BizPref.Config.setUserName(app(), user.name);
        BizPref.Config.setUseInttId(app(), user.orgId);
        // Granted up front, so any contacts check in the picker already passes for the ID user.
        shadowOf(app()).grantPermissions(CONTACTS);
    }

    /** A phone registered by SMS only, with three contacts on the device (one a service number). */
    private static void phoneUserWithContacts() {
        // A phone number without a user ID is what makes this a phone user.
        BizPref.Account.setPhoneNumber(app(), "01099990000");
        // Registered at the contacts authority, so the inserts through Phone.CONTENT_URI below
        // land in PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // 1588-1234 is the service number. The two 010 numbers are written with a dash and with
        // spaces, and the picker must reduce them to digits (010-3333-4444 → 01033334444).
        String[][] contacts = {{"최유나", "1588-1234"}, {"박서준", "010-3333-4444"}, {"김민지", "010 1111 2222"}};
        for (String[] c : contacts) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, c[0]);
            v.put(Phone.HAS_PHONE_NUMBER, 1);
            v.put(Phone.NUMBER, c[1]);
            app().getContentResolver().insert(Phone.CONTENT_URI, v);
        }
    }

    /**
     * setup() runs the picker through create, start and resume before the test touches it.
     */
    private static ParticipantSelectActivity open(Intent intent) {
        return Robolectric.buildActivity(ParticipantSelectActivity.class, intent).setup().get();
    }

    private static Intent picker() {
        return new Intent(app(), ParticipantSelectActivity.class);
    }

    /**
     * The share row starts the picker for a result. The same intent is later handed to
     * receiveResult, so the create screen sees the reply to its own request.
     */
    private static Intent shareIntent(CreateSchedule create) {
        create.findViewById(R.id.ll_share).performClick();
        return shadowOf(create).getNextStartedActivityForResult().intent;
    }

    /** The texts of view textId in each row of the list. */
    private static List<String> texts(ListView list, int textId) {
        // An absent adapter gives an empty list instead of failing, which lets Waits.until poll
        // before the list is filled.
        List<String> texts = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> names(ListView list) {
        return texts(list, R.id.tv_nm);
    }

    /**
     * Chips are the children of ll_selectList, read in the order in which they were added.
     */
    private static List<String> chipNames(Activity picker) {
        List<String> names = new ArrayList<>();
        ViewGroup chips = picker.findViewById(R.id.ll_selectList);
        for (int i = 0; i < chips.getChildCount(); i++) {
            names.add(((TextView) chips.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static void removeChip(Activity picker, String name) {
        ViewGroup chips = picker.findViewById(R.id.ll_selectList);
        chips.getChildAt(chipNames(picker).indexOf(name)).findViewById(R.id.iv_del).performClick();
        // Lets the work posted by the delete tap run before the chips or a dialog are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** OK: the picker closes with the chosen people, as "type:id:name" each. */
    private static String pressOk(Activity picker) {
        // ibtn_right is the OK button. The picker must finish with RESULT_OK, and its list extra
        // is keyed by the activity's simple class name. Each entry is rendered as, for example,
        // "U:kimys:김영수", separated by spaces, and the trailing space is trimmed.
        picker.findViewById(R.id.ibtn_right).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        StringBuilder s = new StringBuilder();
        for (ParticipantParam p : shadowOf(picker).getResultIntent()
                .<ParticipantParam>getParcelableArrayListExtra(ParticipantSelectActivity.class.getSimpleName())) {
            s.append(p.type).append(':').append(p.id).append(':').append(p.name).append(' ');
        }
        return s.toString().trim();
    }

    private static AlertDialog newDialog(AlertDialog before) {
        // This waits until the latest alert dialog differs from the one passed in. Passing null
        // waits for the first dialog of all.
        Waits.until("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void idUserPicksFromTheDirectoryForANewSchedule() {
        logInById("hong");
        CreateSchedule create = Robolectric.buildActivity(CreateSchedule.class).setup().get();
        Intent toPicker = shareIntent(create);
        ParticipantSelectActivity picker = open(toPicker);

        // the organisation's people without the caller, by name, 20 a page; the rest when scrolled to the end
        ListView list = picker.findViewById(R.id.lv_participant);
        // The organisation's people, sorted by name and without the caller, arrive 20 at a time.
        Waits.until("the first page", () -> names(list).size() == 20);
        assertEquals("강민호", names(list).get(0));
        // Selecting row 19 brings the end of the first page into view, which is what fetches the
        // remaining 4 (20 + 4 = 24).
        list.setSelection(19);
        Waits.until("the second page", () -> names(list).size() == 24);
        assertEquals("조아라", names(list).get(23));
        assertFalse(names(list).contains("홍길동"));

        // search by name, tap to pick; back to the list, pick two more and remove one
        ((EditText) picker.findViewById(R.id.searchBar)).setText("김영");
        ListView found = picker.findViewById(R.id.lv_participantSearch);
        Waits.until("the search", () -> names(found).equals(List.of("김영수")));
        // A tap on a search result adds that person as a chip. Clearing the bar brings back the
        // full list.
        found.performItemClick(null, 0, 0);
        ((EditText) picker.findViewById(R.id.searchBar)).setText("");
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, names(list).indexOf("박지현"), 0);
        // Chips keep the order of picking: the search pick first, then row 0, then 박지현.
        assertEquals(List.of("김영수", "강민호", "박지현"), chipNames(picker));
        removeChip(picker, "박지현");
        assertEquals(List.of("김영수", "강민호"), chipNames(picker));

        // a person whose picture can't be had shows the placeholder
        ImageView photo = ((ViewGroup) picker.findViewById(R.id.ll_selectList)).getChildAt(0).findViewById(R.id.iv_selectProfile);
        // Waits until the chip's picture, once its load has failed, is the person_icon
        // placeholder.
        Waits.until("the picture", () -> shadowOf(photo.getDrawable()).getCreatedFromResId() == R.drawable.person_icon);

        // OK: the employee by user id, the address-book contact by e-mail; the new schedule shows them
        assertEquals("U:kimys:김영수 E:kangmh@daehan.example:강민호", pressOk(picker));
        shadowOf(create).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The summary shows the first name and the number of the others: two people give "외 1명".
        assertEquals("김영수 외 1명", ((TextView) create.findViewById(R.id.tv_share_member_count)).getText().toString());
    }

    @Test
    public void drawerTabsPickTheListShown() {
        logInById("hong");
        ParticipantSelectActivity picker = open(picker());
        ListView people = picker.findViewById(R.id.lv_participant);
        Waits.until("the people", () -> names(people).size() == 20);

        // tab 0: contact groups
        ListView groups = picker.findViewById(R.id.lst_view);
        // Tab 0 lists the contact groups. The tap on the third, 골프 모임, replaces the people list
        // with that group's members.
        Waits.until("the contact groups", () -> texts(groups, R.id.tv_text).equals(List.of("거래처", "협력사", "골프 모임")));
        groups.getAdapter().getView(2, null, groups).findViewById(R.id.tv_text).performClick();
        Waits.until("the group's members", () -> names(people).equals(List.of("김영수", "배수연", "서동진")));

        // tab 1: the department tree; a department shows the people of it and of those under it
        picker.findViewById(R.id.tv_tab_department).performClick();
        // Idles the main looper so that the tab switch is applied before the tree is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView tree = picker.findViewById(R.id.lv_department);
        // The department tree is shown flattened, each parent before the departments under it.
        assertEquals(List.of("한빛상사", "영업부", "개발부", "플랫폼팀"), texts(tree, R.id.tv_title));
        tree.getAdapter().getView(0, null, tree).findViewById(R.id.tv_title).performClick();
        Waits.until("the department's people", () -> names(people).equals(List.of("김영수", "이서진")));

        // tab 2: employee groups
        picker.findViewById(R.id.tv_tab_employee).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The employee-group tab reuses the same lst_view list, now filled with employee groups.
        ListView employeeGroups = picker.findViewById(R.id.lst_view);
        assertEquals(List.of("주간회의", "신제품 TF"), texts(employeeGroups, R.id.tv_text));
        employeeGroups.getAdapter().getView(1, null, employeeGroups).findViewById(R.id.tv_text).performClick();
        Waits.until("the employee group's people", () -> names(people).equals(List.of("김영수", "이서진")));
    }

    @Test
    public void aQuickSearchShowsOnlyThePeopleOfTheLastWord() throws InterruptedException {
        logInById("hong");
        ParticipantSelectActivity picker = open(picker());
        Waits.until("the people", () -> names(picker.findViewById(R.id.lv_participant)).size() == 20);

        // the answer for 서 has come but is not shown yet when 동 is typed
        EditText bar = picker.findViewById(R.id.searchBar);
        // Polls for up to 1500 × 10 ms = 15 s while the main looper is idle, that is, until the
        // answer for "서" has been posted but has not yet run. "서동" is typed at that moment, so the
        // stale answer must not replace the newer one.
        bar.setText("서");
        for (int i = 0; i < 1500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        bar.setText("서동");
        View progress = picker.findViewById(R.id.searchProgressBar);
        // The progress bar hides when the last search has been shown.
        Waits.until("the search", () -> progress.getVisibility() == View.GONE);
        assertEquals(List.of("서동진"), names(picker.findViewById(R.id.lv_participantSearch)));
    }

    @Test
    public void peoplePassedInAreResolvedAndKeptOnlyForTheirOwnEdit() {
        logInById("hong");
        // No name is set here. The picker must resolve it from the user's name card, while the
        // phone entry brings its own name.
        ParticipantParam kim = new ParticipantParam();
        kim.type = "U";
        kim.id = "kimys";
        ParticipantParam phone = new ParticipantParam();
        phone.type = "CP";
        phone.id = "01077778888";
        phone.name = "최민수";
        ArrayList<ParticipantParam> shared = new ArrayList<>(List.of(kim, phone));

        // editing: the sharers come first as chips (a user through his name card) and can't be removed
        ParticipantSelectActivity edit = open(picker().putParcelableArrayListExtra(EditSchedule.participantExtraKey, shared));
        Waits.until("the sharers", () -> chipNames(edit).equals(List.of("김영수", "최민수")));
        // Remembered so that newDialog waits for the dialog raised by this removal, not for an
        // older one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        removeChip(edit, "김영수");
        assertEquals("기존 공유자는 삭제할 수 없습니다.", message(newDialog(before)));
        // Existing sharers stay in the result, with the resolved name filled in.
        assertEquals("U:kimys:김영수 CP:01077778888:최민수", pressOk(edit));

        // a new schedule afterwards: the same person is an ordinary pick
        ParticipantSelectActivity create = open(picker());
        ListView list = create.findViewById(R.id.lv_participant);
        Waits.until("the people", () -> names(list).size() == 20);
        // The same person picked for a new schedule is an ordinary chip, and the next line removes
        // it without a dialog.
        list.performItemClick(null, names(list).indexOf("김영수"), 0);
        removeChip(create, "김영수");
        assertEquals(List.of(), chipNames(create));

        // editing another schedule: its sharers are resolved again
        kim.id = "leesj";
        ParticipantSelectActivity again = open(picker().putParcelableArrayListExtra(EditSchedule.participantExtraKey,
                new ArrayList<>(List.of(kim))));
        Waits.until("the other sharers", () -> chipNames(again).equals(List.of("이서진")));
    }

    @Test
    public void phoneUserPicksFromThePhonesContacts() {
        phoneUserWithContacts();
        CreateSchedule create = Robolectric.buildActivity(CreateSchedule.class).setup().get();
        Intent toPicker = shareIntent(create);
        ParticipantSelectActivity picker = open(toPicker);

        // asked for READ_CONTACTS; granted
        String[] asked = shadowOf(picker).getLastRequestedPermission().requestedPermissions;
        // Exactly one permission, READ_CONTACTS, is requested.
        assertEquals(List.of(CONTACTS), List.of(asked));
        shadowOf(app()).grantPermissions(CONTACTS);
        // The grant is set on the shadow first, because the provider checks the real permission
        // state and not the result array.
        picker.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        // phone numbers only, by name; filter by name; tap; OK returns the number
        ListView list = picker.findViewById(R.id.lv_participant);
        // The service number 1588-1234 is left out, and the two mobile numbers are ordered by
        // name.
        assertEquals(List.of("김민지", "박서준"), names(list));
        ((EditText) picker.findViewById(R.id.searchBar)).setText("박");
        Waits.until("the filter", () -> names(list).equals(List.of("박서준")));
        list.performItemClick(null, 0, 0);
        assertEquals(List.of("박서준"), chipNames(picker));
        // The chosen contact comes back with type CP and its number reduced to digits.
        assertEquals("CP:01033334444:박서준", pressOk(picker));
        shadowOf(create).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("박서준", ((TextView) create.findViewById(R.id.tv_share_member_count)).getText().toString());
    }

    @Test
    public void phoneContactsAreFoundByNameAsWritten() {
        phoneUserWithContacts();
        ContentValues v = new ContentValues();
        v.put(Phone.DISPLAY_NAME, "Daniel Kim");
        v.put(Phone.HAS_PHONE_NUMBER, 1);
        v.put(Phone.NUMBER, "010-5555-6666");
        app().getContentResolver().insert(Phone.CONTENT_URI, v);
        // Granted before the picker opens, so the contacts load without a permission request.
        shadowOf(app()).grantPermissions(CONTACTS);
        ParticipantSelectActivity picker = open(picker());

        ListView list = picker.findViewById(R.id.lv_participant);
        ((EditText) picker.findViewById(R.id.searchBar)).setText("Dan");
        Waits.until("the filter", () -> names(list).equals(List.of("Daniel Kim")));
    }

    @Test
    public void refusedContactsPermissionAsksThroughThePopup() {
        phoneUserWithContacts();
        String[] contacts = {CONTACTS};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // refused, then 취소: the picker stays, without the phone's contacts
        ParticipantSelectActivity picker = open(picker());
        // A refusal raises the popup that explains why contacts are needed.
        picker.onRequestPermissionsResult(0, contacts, denied);
        AlertDialog popup = newDialog(null);
        assertEquals(picker.getString(R.string.perm_contact), message(popup));
        // The negative button closes only the popup. The picker stays open with an empty list.
        popup.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isFinishing());
        assertEquals(List.of(), names(picker.findViewById(R.id.lv_participant)));

        // refused, then 설정: allowed in the app's settings, the contacts are listed on return
        ParticipantSelectActivity second = open(picker());
        second.onRequestPermissionsResult(0, contacts, denied);
        // The positive button leads to the app's own settings page.
        newDialog(popup).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings;
        do {
            // Other activities started for a result are skipped until the settings intent for this
            // package is found.
            settings = shadowOf(second).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
        shadowOf(app()).grantPermissions(CONTACTS);
        // Settings reports CANCELED even after the grant, so the picker must check the permission
        // again on return rather than rely on the result code.
        shadowOf(second).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("김민지", "박서준"), names(second.findViewById(R.id.lv_participant)));
    }
}
