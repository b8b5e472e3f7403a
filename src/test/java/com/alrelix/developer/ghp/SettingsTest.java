/*
 * Robolectric tests that drive the settings screen of MainActivity and check what it stores and
 * does. Each test seeds state first, through the PreferenceUtils singleton or the items manager.
 * It then opens settings from the side menu and works the spinners, the delay field, the dialogs
 * or the document picker. Finally it checks the stored preferences, toasts, written files and the
 * item list. The helpers share one flow: click a view, idle the looper, tap a button on the newest
 * dialog, then feed the picker a result and advance the main looper. The preferences, the GHP.db
 * database and files in the cache directory are the state that test code and app code both read.
 */
package com.alrelix.developer.ghp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.adapter.ItemsAdapter;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestCase {

    /**
     * Seventeen column names in the order row() writes its values, so a header line plus row()
     * lines form a file the import accepts.
     */
    private static final String HEADER = "user_id,company_id,item_id,plu_no,name,unit,rate,stock,gst_enabled,gst_perc,gst_inc,"
            + "disc_perc,barcode,expiry_days,is_deleted,created_date,updated_date";
    /**
     * Used both as the item dates in addItem and inside row(), so exported rows compare equal to
     * row() output.
     */
    private static final String DATE = "2024-01-01 10:00:00";

    /**
     * Values set here are the same ones the activity reads when it builds the settings screen.
     */
    private final PreferenceUtils prefs = PreferenceUtils.getInstance();

    @Before
    public void logIn() {
        // Runs before every test; this user id is the first column of every exported row, as row()
        // expects.
        prefs.setUserId(1);
    }

    @Test
    public void spinnersAndDelayShowStoredValuesAndStoreNewChoices() {
        // With these stored values the spinners should show Weighing Scale, Kg, Blue, CSV and
        // Landscape, and the delay field should show 500.
        prefs.setConnectionType(1);
        prefs.setScaleUnitId(1);
        prefs.setWeightColor(3);
        prefs.setReportFileType(1);
        prefs.setAppOrientation(6);
        prefs.setDelay(500);
        MainActivity activity = openSettings();
        assertShown(activity, "Weighing Scale", "Kg", "Blue", "CSV", "Landscape", "500");

        // Spinner positions are not always the stored values: orientation position 1 stores 7 and
        // position 0 stores 6, while the other spinners store their positions.
        choose(activity, R.id.sp_connect, 0);
        choose(activity, R.id.sp_unit, 0);
        choose(activity, R.id.sp_weight_color, 4);
        choose(activity, R.id.sp_report_file_type, 0);
        choose(activity, R.id.sp_orientation_type, 1);
        EditText delay = activity.findViewById(R.id.edt_delay);
        // An empty delay field stores 200, the same value the next test sees as the default.
        delay.setText("");
        assertEquals(200, prefs.getDelay());
        // Each text change is stored at once; no button has to be pressed.
        delay.setText("350");
        assertEquals(0, prefs.getConnectionType());
        assertEquals(0, prefs.getScaleUnitId());
        assertEquals(4, prefs.getWeightColor());
        assertEquals(0, prefs.getReportFileType());
        assertEquals(7, prefs.getAppOrientation());
        // The chosen orientation is applied to the running activity, not only stored.
        assertEquals(7, activity.getRequestedOrientation());
        assertEquals(350, prefs.getDelay());

        // Going home and back rebuilds the settings screen from the stored values, and the home
        // button label follows the report file type.
        MainActivity.tv_sidemenu_home.performClick();
        idle();
        assertEquals("PDF", ((TextView) activity.findViewById(R.id.btn_csv)).getText().toString());
        MainActivity.tv_sidemenu_settings.performClick();
        idle();
        assertShown(activity, "None", "Gm", "White", "PDF", "Portrait", "350");
    }

    @Test
    public void landscapeAndCsvChoicesReachTheNextStartAndHome() {
        MainActivity activity = openSettings();
        // With no seeded preferences, these are the values shown by default.
        assertShown(activity, "None", "Gm", "Green", "PDF", "Portrait", "200");

        choose(activity, R.id.sp_orientation_type, 0);
        choose(activity, R.id.sp_report_file_type, 1);
        assertEquals(6, activity.getRequestedOrientation());
        MainActivity.tv_sidemenu_home.performClick();
        idle();
        assertEquals("CSV", ((TextView) activity.findViewById(R.id.btn_csv)).getText().toString());

        // A newly started activity applies the stored orientation 6.
        assertEquals(6, startMainActivity().getRequestedOrientation());
    }

    @Test
    public void headerFooterDialogIsPrefilledAndSavedOnSaveOnly() {
        // Same order as printTexts(), so the field at index i maps to the expected value "new" +
        // i.
        int[] ids = {R.id.edt_header, R.id.edt_sub_header1, R.id.edt_sub_header2, R.id.edt_sub_header3, R.id.edt_sub_header4,
                R.id.edt_footer1, R.id.edt_footer2, R.id.edt_footer3, R.id.edt_footer4};
        prefs.setPrintHeader("h");
        prefs.setPrintSubHeader1("s1");
        prefs.setPrintSubHeader2("s2");
        prefs.setPrintSubHeader3("s3");
        prefs.setPrintSubHeader4("s4");
        prefs.setPrintFooter1("f1");
        prefs.setPrintFooter2("f2");
        prefs.setPrintFooter3("f3");
        prefs.setPrintFooter4("f4");
        MainActivity activity = openSettings();

        // The first pass cancels and the second saves. The prefill check on the second pass proves
        // that cancelling stored none of the typed values.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            activity.findViewById(R.id.tv_header_footer).performClick();
            idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(Arrays.asList("h", "s1", "s2", "s3", "s4", "f1", "f2", "f3", "f4"), printTexts());
            for (int i = 0; i < ids.length; i++) {
                ((EditText) dialog.findViewById(ids[i])).setText("new" + i);
            }
            dialog.getButton(button).performClick();
            idle();
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("new0", "new1", "new2", "new3", "new4", "new5", "new6", "new7", "new8"), printTexts());
    }

    @Test
    public void changedPasswordIsTheOneHomeDeleteTakes() {
        // With a fresh database this item gets item id 1 and is the only row in the home list.
        addItem(11, "Apple");
        MainActivity activity = openSettings();
        activity.findViewById(R.id.tv_settings_change_password).performClick();
        idle();
        answer(ShadowDialog.getLatestDialog(), "4321");
        assertEquals("4321", prefs.getUserPassword());

        MainActivity.tv_sidemenu_home.performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The old default password no longer deletes: the dialog stays open and the item remains.
        answer(dialog, PreferenceUtils.DEFAULT_PASSWORD);
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList("Apple"), names());
        answer(dialog, "4321");
        assertFalse(dialog.isShowing());
        assertEquals(new ArrayList<String>(), names());
    }

    @Test
    public void changePasswordRefusesEmptyEntryAndCancelKeepsTheOld() {
        MainActivity activity = openSettings();
        activity.findViewById(R.id.tv_settings_change_password).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        answer(dialog, "");
        assertTrue(dialog.isShowing());
        // An empty entry keeps the dialog open and puts this error on its field instead of storing
        // anything.
        assertEquals("Please enter the password", field(dialog).getError().toString());
        field(dialog).setText("9999");
        // The dialog is cancelled after new text is typed, so the stored password must still be
        // the default.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(PreferenceUtils.DEFAULT_PASSWORD, prefs.getUserPassword());
    }

    @Test
    public void exportWritesHeaderAndOneRowPerProduct() throws Exception {
        addItem(12, "Bread");
        addItem(11, "Apple");
        MainActivity activity = openSettings();
        activity.findViewById(R.id.tv_export_products).performClick();
        idle();
        // The picker result points at this file, so the export writes into it.
        File file = new File(activity.getCacheDir(), "products.csv");
        Intent started = pick(activity, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file));
        assertTrue(started.getStringExtra(Intent.EXTRA_TITLE).endsWith(".csv"));
        assertEquals("File saved successfully", ShadowToast.getTextOfLatestToast());

        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            // Quotes are stripped so the check passes whether or not the writer quotes its fields.
            lines.add(line.replace("\"", ""));
        }
        // Rows come out in insertion order with item ids 1 and 2, while the PLU values 12 and 11
        // come from addItem.
        assertEquals(Arrays.asList(HEADER, row(1, 12, "Bread"), row(2, 11, "Apple")), lines);
    }

    @Test
    public void importReplacesItemsWithTheRowsOfTheCsv() throws Exception {
        addItem(11, "Apple");
        MainActivity activity = openSettings();
        // The replace turns ",5,0," (expiry 5, is_deleted 0) into ",5,1," in Milk's row, so that
        // row is imported as deleted.
        File file = csv(activity, "products.csv", HEADER, row(4, 21, "Tea"), row(5, 22, "Milk").replace(",5,0,", ",5,1,"));
        importFile(activity, file);

        assertEquals("Products imported successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Tea", "Milk"), names());
        // Apple is gone and the items keep the CSV order, so index 0 is Tea, with its fields taken
        // from row(4, 21, "Tea").
        ItemData tea = MainActivity.getItemsManager(activity).getItems().get(0);
        assertEquals(4, tea.getItemId());
        assertEquals(21, tea.getPluNo());
        assertEquals(12.5, tea.getRate(), 0);
        assertEquals("123", tea.getBarcode());
        assertEquals(5, tea.getExpiryDays());
        assertEquals(1, MainActivity.getItemsManager(activity).getItems().get(1).getIsDeleted());
    }

    @Test
    public void importRefusesWrongHeaderAndNonCsvNameAndNo() throws Exception {
        addItem(11, "Apple");
        MainActivity activity = openSettings();
        // A header with a renamed column is rejected before any row is read.
        importFile(activity, csv(activity, "products.csv", HEADER.replace("plu_no", "plu"), row(4, 21, "Tea")));
        assertEquals("This file is not a products file, please try again", ShadowToast.getTextOfLatestToast());
        // A name not ending in .csv gets this message, even though the file exists.
        importFile(activity, csv(activity, "products.txt", HEADER, row(4, 21, "Tea")));
        assertEquals("File does not exist, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Apple"), names());
        // A short, malformed row after a good one fails the whole import. Tea is not kept and
        // Apple survives.
        importFile(activity, csv(activity, "products.csv", HEADER, row(4, 21, "Tea"), "1,0,5,x"));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Apple"), names());

        // Answering no to the confirm dialog must start no picker.
        activity.findViewById(R.id.tv_import_products).performClick();
        idle();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void backupWritesACopyOfTheDatabase() throws Exception {
        addItem(11, "Apple");
        MainActivity activity = openSettings();
        activity.findViewById(R.id.tv_backup).performClick();
        idle();
        File file = new File(activity.getCacheDir(), "backup.db");
        Intent started = pick(activity, Intent.ACTION_CREATE_DOCUMENT, Uri.fromFile(file));
        assertTrue(started.getStringExtra(Intent.EXTRA_TITLE).endsWith(".db"));
        assertEquals("File saved successfully", ShadowToast.getTextOfLatestToast());
        // The backup must match the live database byte for byte.
        byte[] database = Files.readAllBytes(activity.getDatabasePath("GHP.db").toPath());
        assertTrue(database.length > 0);
        assertArrayEquals(database, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void restoreReplacesTheDatabaseWithThePickedFile() throws Exception {
        addItem(11, "Apple");
        // The saved copy holds only Apple. After deleteAll and the new item, the live database
        // holds only Bread.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "backup.db");
        Files.copy(RuntimeEnvironment.getApplication().getDatabasePath("GHP.db").toPath(), file.toPath());
        MainActivity.getItemsManager(RuntimeEnvironment.getApplication()).deleteAll();
        addItem(12, "Bread");
        MainActivity activity = openSettings();
        restoreFile(activity, Uri.fromFile(file));
        assertEquals(Arrays.asList("Apple"), names());

        // The home list is rebuilt from the restored database, not kept from before the restore.
        MainActivity.tv_sidemenu_home.performClick();
        idle();
        ItemsAdapter shown = (ItemsAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(1, shown.getItemCount());
        assertEquals("Apple", shown.getItem(0).getName());
    }

    @Test
    public void restoreRefusesNonDbNameAndNo() throws Exception {
        addItem(11, "Apple");
        MainActivity activity = openSettings();
        File file = new File(activity.getCacheDir(), "backup.txt");
        // This is a real database copy with a .txt name, so only the name check can reject it. The
        // empty item list shows the database was not replaced.
        Files.copy(activity.getDatabasePath("GHP.db").toPath(), file.toPath());
        MainActivity.getItemsManager(activity).deleteAll();
        restoreFile(activity, Uri.fromFile(file));
        assertEquals("File does not exist, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(new ArrayList<String>(), names());
        Uri broken = Uri.parse("content://docs/broken.db");
        // The stream throws on its first read, so the restore fails while copying. The failure
        // shows as a generic toast rather than an exception.
        shadowOf(activity.getContentResolver()).registerInputStream(broken, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed");
            }
        });
        restoreFile(activity, broken);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_restore).performClick();
        idle();
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    // region helpers

    private MainActivity openSettings() {
        // The activity that starts on the home screen is switched to settings through the static
        // side-menu view.
        MainActivity activity = startMainActivity();
        MainActivity.tv_sidemenu_settings.performClick();
        idle();
        return activity;
    }

    /**
     * Setting the selection and then idling lets the spinner's listener store the value before the
     * caller asserts.
     */
    private static void choose(Activity activity, int id, int position) {
        ((Spinner) activity.findViewById(id)).setSelection(position);
        idle();
    }

    /**
     * Values are given in the order of these spinners, followed by the delay text.
     */
    private static void assertShown(Activity activity, String... values) {
        int[] ids = {R.id.sp_connect, R.id.sp_unit, R.id.sp_weight_color, R.id.sp_report_file_type, R.id.sp_orientation_type};
        List<String> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(((Spinner) activity.findViewById(id)).getSelectedItem().toString());
        }
        shown.add(((EditText) activity.findViewById(R.id.edt_delay)).getText().toString());
        assertEquals(Arrays.asList(values), shown);
    }

    /**
     * Order matches the field ids in the header/footer test.
     */
    private List<String> printTexts() {
        return Arrays.asList(prefs.getPrintHeader(), prefs.getPrintSubHeader1(), prefs.getPrintSubHeader2(),
                prefs.getPrintSubHeader3(), prefs.getPrintSubHeader4(), prefs.getPrintFooter1(), prefs.getPrintFooter2(),
                prefs.getPrintFooter3(), prefs.getPrintFooter4());
    }

    /** Types text into the latest dialog's field and taps its positive button. */
    private static void answer(Dialog dialog, String text) {
        // The text is set before the tap because the positive button reads the field when clicked.
        field(dialog).setText(text);
        tap(AlertDialog.BUTTON_POSITIVE);
    }

    /**
     * Breadth-first search from the dialog's decor view for the first EditText. It returns null if
     * none is found, and callers then fail on a null dereference.
     */
    private static EditText field(Dialog dialog) {
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof EditText) {
                return (EditText) view;
            }
            if (view instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) view).getChildCount(); j++) {
                    views.add(((ViewGroup) view).getChildAt(j));
                }
            }
        }
        return null;
    }

    /** Plays the document picker: checks the started intent, returns the file as the pick, runs the delayed work. */
    private static Intent pick(Activity activity, String action, Uri uri) {
        // Takes the next started intent, so it fails if no picker was launched by the preceding
        // click.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());
        // The intent being answered is the one the activity started, so its result handler gets
        // this URI as the chosen document.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return started.intent;
    }

    /** Taps a button of the latest AppCompat dialog. */
    private static void tap(int button) {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling after the click lets the button's handler and any dialog it opens finish.
        idle();
    }

    /**
     * The flow is: click import, confirm with the positive button, then answer the picker with the
     * file.
     */
    private static void importFile(Activity activity, File file) {
        activity.findViewById(R.id.tv_import_products).performClick();
        idle();
        tap(AlertDialog.BUTTON_POSITIVE);
        pick(activity, Intent.ACTION_OPEN_DOCUMENT, Uri.fromFile(file));
    }

    /**
     * Same flow as importFile, but it takes a Uri so a content URI with a failing stream can be
     * used.
     */
    private static void restoreFile(Activity activity, Uri uri) {
        activity.findViewById(R.id.tv_restore).performClick();
        idle();
        tap(AlertDialog.BUTTON_POSITIVE);
        pick(activity, Intent.ACTION_OPEN_DOCUMENT, uri);
    }

    private static File csv(Activity activity, String name, String... lines) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        // Lines are joined with "\n" and no trailing newline, in UTF-8.
        Files.write(file.toPath(), String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static String row(int itemId, int plu, String name) {
        // Matches HEADER: user 1, company 0, unit 0, rate 12.5, zeros for stock and the tax and
        // discount fields, barcode 123, expiry 5, not deleted, then both dates.
        return "1,0," + itemId + "," + plu + "," + name + ",0,12.5,0.0,0,0.0,0,0.0,123,5,0," + DATE + "," + DATE;
    }

    private static void addItem(int plu, String name) {
        ItemData item = new ItemData();
        // Ids start at max + 1, so on an empty database two calls give item ids 1 and 2, as the
        // export expects.
        item.setItemId((int) MainActivity.getItemsManager(RuntimeEnvironment.getApplication()).getMaxId() + 1);
        item.setPluNo(plu);
        item.setName(name);
        item.setRate(12.5);
        item.setBarcode("123");
        item.setExpiryDays(5);
        item.setCreatedDate(DATE);
        item.setUpdatedDate(DATE);
        // The item goes through the application-level items manager, so it is in the database
        // before any activity starts.
        MainActivity.getItemsManager(RuntimeEnvironment.getApplication()).addItem(item);
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        // Names follow the order getItems returns, which the assertions treat as insertion or
        // import order.
        for (ItemData item : MainActivity.getItemsManager(RuntimeEnvironment.getApplication()).getItems()) {
            names.add(item.getName());
        }
        return names;
    }

    // endregion helpers
}
