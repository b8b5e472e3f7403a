/*
 * Tests the product screens of MainActivity against the items kept by
 * MainActivity.getItemsManager. It covers adding and editing through the product form, the Home
 * list with search, dates and reload, deleting behind a password, and updating rates. store seeds
 * items by briefly switching the stored user id, so rows can belong to user 1 or 2. stored reads
 * back only the current user's items, and logIn makes every test run as user 1. Screens are opened
 * by side-menu taps or MainActivity's static helpers. Results are read from form fields and their
 * errors, confirm dialogs, the snackbar text and the list adapter; list() lays the RecyclerView
 * out at a fixed size so row() can find bound rows.
 */
package com.alrelix.developer.ghp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelix.developer.ghp.adapter.ItemsAdapter;
import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProductsTest extends AppTestCase {

    /**
     * Field errors that several tests compare with; the PLU message states the accepted range of 1
     * to 2000.
     */
    private static final String PLU = "Please enter a PLU no from 1 to 2000";
    private static final String RATE = "Please enter the rate";
    private static final String DAYS = "Please enter the expiry days";
    /**
     * Pattern for the created and updated stamps: four-digit year, month and day, then hours,
     * minutes and seconds.
     */
    private static final String STAMP = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    @Before
    public void logIn() {
        // Runs before each test, so the screens and stored() act as user 1.
        PreferenceUtils.getInstance().setUserId(1);
    }

    @Test
    public void addProductSavesAfterConfirmAndClearsTheForm() {
        // Tea has item id 41 under user 1 and Salt has 99 under user 2, so the new item's id shows
        // which user's ids are counted.
        store(1, 41, 7, "Tea", 10);
        store(2, 99, 8, "Salt", 5);
        MainActivity activity = startMainActivity();
        MainActivity.tv_sidemenu_add_product.performClick();
        idle();
        assertEquals("Add Product", header(activity));
        View form = screen(activity);
        // PLU 2000 is the top of the allowed range and is accepted.
        fill(form, "2000", "Milk", "12.5", "3", "8901234567890");
        form.findViewById(R.id.btn_save).performClick();
        idle();
        // Save alone only asks for confirmation; nothing is stored until Yes is clicked.
        assertEquals(1, stored().size());

        clickYes();
        // get(1): the new item comes after Tea in user 1's list.
        ItemData milk = stored().get(1);
        // 42 is one more than user 1's highest id 41; user 2's 99 is not counted.
        assertEquals(42, milk.getItemId());
        assertEquals(2000, milk.getPluNo());
        assertEquals("Milk", milk.getName());
        assertEquals(12.5, milk.getRate(), 0);
        assertEquals(3, milk.getExpiryDays());
        assertEquals("8901234567890", milk.getBarcode());
        assertTrue(milk.getCreatedDate().matches(STAMP));
        assertTrue(milk.getUpdatedDate().matches(STAMP));
        assertEquals("Data saved successfully", bar(activity).getText().toString());
        assertTrue(bar(activity).isShown());
        // The snackbar's parent carries the background; 0xFF32CD32 is the colour for success,
        // while a failed delete uses 0xFFD32F2F.
        assertEquals(0xFF32CD32, ((ColorDrawable) ((View) bar(activity).getParent()).getBackground()).getColor());
        for (int id : new int[]{R.id.edt_plu_no, R.id.edt_name, R.id.edt_rate, R.id.edt_expiry_days, R.id.edt_barcode}) {
            assertEquals("", text(form, id));
        }
        // After three seconds the snackbar is gone, so bar() finds no view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(bar(activity));
    }

    @Test
    public void addProductRefusesInvalidFieldsAndClearsAfterConfirm() {
        // User 1 owns PLU 7 and user 2 owns PLU 8, so only 7 clashes for user 1 and 8 is free.
        store(1, 1, 7, "Tea", 10);
        store(2, 1, 8, "Salt", 5);
        MainActivity activity = startMainActivity();
        // Opens the form directly with a null bundle, so there is no item to edit.
        MainActivity.gotoAddProductFragment(activity, null);
        idle();
        View form = screen(activity);
        // Kept so each case can prove that no confirm dialog was opened.
        Dialog before = ShadowDialog.getLatestDialog();
        // Each row gives PLU, rate, expiry days and barcode, then the expected error for those
        // four fields in the same order, null meaning none. Empty input fails all four. 2001
        // exceeds the range, a lone dot is no rate and 0 expiry days is refused, while barcode 5
        // passes. PLU 7 is user 1's own and alone fails. Rate 0 fails while user 2's PLU 8 is
        // accepted.
        String[][] cases = {
                {"", "", "", "", PLU, RATE, DAYS, "Please enter the barcode"},
                {"2001", ".", "0", "5", PLU, RATE, DAYS, null},
                {"7", "1", "1", "5", "This PLU no already exists", null, null, null},
                {"8", "0", "1", "5", null, RATE, null, null},
        };
        int[] ids = {R.id.edt_plu_no, R.id.edt_rate, R.id.edt_expiry_days, R.id.edt_barcode};
        for (String[] c : cases) {
            fill(form, c[0], "Milk", c[1], c[2], c[3]);
            form.findViewById(R.id.btn_save).performClick();
            idle();
            for (int i = 0; i < ids.length; i++) {
                CharSequence error = ((EditText) form.findViewById(ids[i])).getError();
                // The expected error sits at c[4 + i]; the whole row is the failure message.
                assertEquals(Arrays.toString(c), c[4 + i], error == null ? null : error.toString());
            }
            // A refused save must not open the confirmation dialog.
            assertSame(before, ShadowDialog.getLatestDialog());
        }

        form.findViewById(R.id.btn_clear).performClick();
        idle();
        // Declining the clear keeps the inputs, such as PLU 8 from the last case.
        latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("8", text(form, R.id.edt_plu_no));
        form.findViewById(R.id.btn_clear).performClick();
        idle();
        // Confirming empties every field, name included, and stores nothing, so only Tea remains.
        clickYes();
        for (int id : ids) {
            assertEquals("", text(form, id));
        }
        assertEquals("", text(form, R.id.edt_name));
        assertEquals(1, stored().size());
    }

    @Test
    public void tappingHomeRowEditsThatProduct() {
        store(1, 41, 7, "Tea", 10);
        // Both items belong to user 1, so Home lists Tea in row 0.
        store(1, 42, 8, "Sugar", 20);
        MainActivity activity = startMainActivity();
        row(list(activity), 0).performClick();
        idle();
        // Editing shows the back icon in place of the menu icon.
        assertEquals("Edit Product", header(activity));
        assertTrue(activity.findViewById(R.id.iv_back).isShown());
        assertFalse(activity.findViewById(R.id.iv_menu).isShown());
        View form = screen(activity);
        assertEquals("7", text(form, R.id.edt_plu_no));
        assertEquals("Tea", text(form, R.id.edt_name));
        // The rate 10 is shown with two decimals; expiry 3 and barcode 890 are the values store
        // always sets.
        assertEquals("10.00", text(form, R.id.edt_rate));
        assertEquals("3", text(form, R.id.edt_expiry_days));
        assertEquals("890", text(form, R.id.edt_barcode));

        ((EditText) form.findViewById(R.id.edt_plu_no)).setText("8");
        form.findViewById(R.id.btn_save).performClick();
        idle();
        // Sugar's PLU 8 clashes, while the edited item's own PLU 7 is accepted on the next save.
        assertEquals("This PLU no already exists", ((EditText) form.findViewById(R.id.edt_plu_no)).getError().toString());
        ((EditText) form.findViewById(R.id.edt_plu_no)).setText("7");
        ((EditText) form.findViewById(R.id.edt_rate)).setText("11");
        form.findViewById(R.id.btn_save).performClick();
        idle();
        clickYes();
        // Tea is updated in place: it keeps item id 41 and its position, and Sugar's rate is
        // untouched.
        List<ItemData> items = stored();
        assertEquals(2, items.size());
        assertEquals(7, items.get(0).getPluNo());
        assertEquals(41, items.get(0).getItemId());
        assertEquals(11, items.get(0).getRate(), 0);
        assertEquals(20, items.get(1).getRate(), 0);
        assertEquals("Data saved successfully", bar(activity).getText().toString());
        // After an edit the form keeps the saved values instead of clearing them.
        assertEquals("11", text(form, R.id.edt_rate));

        // Edit arguments without an item: saving reports the failure and stores nothing.
        activity.onBackPressed();
        // Back to Home, then three seconds pass so the earlier snackbar is gone before the next
        // one is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // An empty Bundle opens the form with no item; the save still reaches the confirmation,
        // then fails with the red message and stores nothing.
        MainActivity.gotoAddProductFragment(activity, new Bundle());
        idle();
        fill(screen(activity), "9", "Rice", "5", "2", "123");
        screen(activity).findViewById(R.id.btn_save).performClick();
        idle();
        clickYes();
        assertEquals("Something went wrong", bar(activity).getText().toString());
        assertEquals(2, stored().size());
    }

    @Test
    public void homeListsTheUsersItemsWithSearchDatesAndReload() {
        // Tea (PLU 12) and Sugar (PLU 305) are user 1's; Salt belongs to user 2 and must not be
        // listed.
        store(1, 1, 12, "Tea", 10);
        store(1, 2, 305, "Sugar", 20);
        store(2, 1, 77, "Salt", 5);
        // Taken before start, it is the lower bound for the picker's maximum date.
        long start = System.currentTimeMillis();
        MainActivity activity = startMainActivity();
        View home = screen(activity);
        RecyclerView list = list(activity);
        assertEquals(Arrays.asList("Tea", "Sugar"), names(list));
        assertEquals(View.GONE, home.findViewById(R.id.tv_not_found).getVisibility());
        // Both date fields start at today's date in dd/MM/yyyy.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(today, text(home, R.id.edt_start_date));
        assertEquals(today, text(home, R.id.edt_end_date));
        // With the default report type the button reads PDF; type 1 turns it to CSV at the end of
        // the test.
        assertEquals("PDF", text(home, R.id.btn_csv));

        EditText search = home.findViewById(R.id.edt_search);
        // 12 keeps only Tea, whose PLU is 12; Sugar's values contain no 12.
        search.setText("12");
        assertEquals(Arrays.asList("Tea"), names(list));
        // Name search ignores case, so sUG finds Sugar.
        search.setText("sUG");
        assertEquals(Arrays.asList("Sugar"), names(list));
        // Salt is user 2's, so the search finds nothing and the not-found text appears.
        search.setText("Salt");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_not_found).getVisibility());
        // Clearing the search brings back both rows.
        search.setText("");
        assertEquals(2, list.getAdapter().getItemCount());

        home.findViewById(R.id.edt_start_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The start-date picker's maximum is the current time, so it must fall between the test's
        // start and now.
        long max = picker.getDatePicker().getMaxDate();
        assertTrue(max >= start && max <= System.currentTimeMillis());
        picker.dismiss();

        // Rice is stored after start and appears only once btn_search reloads the list.
        store(1, 3, 400, "Rice", 30);
        home.findViewById(R.id.btn_search).performClick();
        idle();
        assertEquals(Arrays.asList("Tea", "Sugar", "Rice"), names(list));
        store(1, 4, 500, "Oil", 40);
        // Clicking the report button also brings the list up to four rows, Oil included.
        home.findViewById(R.id.btn_csv).performClick();
        idle();
        assertEquals(4, list.getAdapter().getItemCount());
        // The select-all box selects every row; the ids come back in storage order.
        home.findViewById(R.id.cb_bill).performClick();
        List<Integer> ids = new ArrayList<>();
        for (ItemData item : stored()) {
            ids.add(item.getId());
        }
        assertEquals(ids, ((ItemsAdapter) list.getAdapter()).getSelectedItemIds());

        // Report type 1 shows only when Home is built again, after leaving for Add Product and
        // coming back.
        PreferenceUtils.getInstance().setReportFileType(1);
        MainActivity.tv_sidemenu_add_product.performClick();
        idle();
        activity.onBackPressed();
        idle();
        assertEquals("CSV", text(screen(activity), R.id.btn_csv));
    }

    @Test
    public void deletingOneItemNeedsThePassword() {
        store(1, 1, 7, "Tea", 10);
        store(1, 2, 8, "Sugar", 20);
        store(1, 3, 9, "Rice", 30);
        MainActivity activity = startMainActivity();
        RecyclerView list = list(activity);
        // The row's delete opens a dialog with a password field.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        idle();
        AlertDialog dialog = latestAlert();
        EditText password = editText(dialog.getWindow().getDecorView());
        // Empty and wrong passwords keep the dialog open with an error and delete nothing.
        for (String wrong : new String[]{"", "0000"}) {
            password.setText(wrong);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(dialog.isShowing());
            assertEquals("Wrong password", password.getError().toString());
            assertEquals(3, stored().size());
        }
        // 1234 is accepted: Tea goes from storage and list, and the dialog closes.
        password.setText("1234");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Sugar", "Rice"), names(stored()));
        assertEquals(Arrays.asList("Sugar", "Rice"), names(list(activity)));
        assertEquals("Deleted successfully", bar(activity).getText().toString());

        // A left swipe on row 1, Rice after Tea's removal, opens the same password dialog.
        swipeLeft(list, 1);
        enterPassword("1234");
        assertEquals(Arrays.asList("Sugar"), names(stored()));
        assertEquals(Arrays.asList("Sugar"), names(list(activity)));
    }

    @Test
    public void headerDeleteRemovesSelectedOrAllAfterThePassword() {
        store(1, 1, 7, "Tea", 10);
        store(1, 2, 8, "Sugar", 20);
        store(1, 3, 9, "Rice", 30);
        store(2, 1, 7, "Salt", 5);
        MainActivity activity = startMainActivity();
        RecyclerView list = list(activity);
        // Selects row 1, Sugar, for the header's delete-selected entry.
        row(list, 1).findViewById(R.id.cb_select).performClick();
        headerDelete(activity, R.id.delete_selected);
        enterPassword("1234");
        assertEquals(Arrays.asList("Tea", "Rice"), names(stored()));
        assertEquals(Arrays.asList("Tea", "Rice"), names(list(activity)));
        // Deleted rows leave the selection, so it ends empty.
        assertTrue(((ItemsAdapter) list(activity).getAdapter()).getSelectedItemIds().isEmpty());

        // Delete-all removes only user 1's items; switching to user 2 shows Salt still stored.
        headerDelete(activity, R.id.delete_all);
        enterPassword("1234");
        assertEquals(0, stored().size());
        assertEquals(0, list(activity).getAdapter().getItemCount());
        PreferenceUtils.getInstance().setUserId(2);
        assertEquals(Arrays.asList("Salt"), names(stored()));
    }

    @Test
    public void failedDeleteShowsTheRedBar() {
        store(1, 1, 7, "Tea", 10);
        store(1, 2, 8, "Sugar", 20);
        MainActivity activity = startMainActivity();
        // The store is emptied first, so the later delete-all reports failure.
        MainActivity.getItemsManager(activity).deleteAll();
        headerDelete(activity, R.id.delete_all);
        enterPassword("1234");
        assertEquals("Something went wrong", bar(activity).getText().toString());
        assertEquals(0xFFD32F2F, ((ColorDrawable) ((View) bar(activity).getParent()).getBackground()).getColor());
    }

    @Test
    public void updateRatesWritesTheEnteredPricesSortedByName() {
        // Stored as Tea, Bread, Milk, but the screen lists them by name: Bread, Milk, Tea.
        store(1, 1, 7, "Tea", 10);
        store(1, 2, 8, "Bread", 20);
        store(1, 3, 9, "Milk", 30);
        MainActivity activity = startMainActivity();
        MainActivity.tv_sidemenu_update_rates.performClick();
        idle();
        View screen = screen(activity);
        RecyclerView list = list(activity);
        assertEquals("Bread", text(row(list, 0), R.id.tv_name));
        assertEquals("Milk", text(row(list, 1), R.id.tv_name));
        assertEquals("Tea", text(row(list, 2), R.id.tv_name));
        EditText search = screen.findViewById(R.id.edt_search);
        // EA matches Bread and Tea regardless of case, not Milk.
        search.setText("EA");
        assertEquals(2, list.getAdapter().getItemCount());
        search.setText("zz");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_record_not_found).getVisibility());
        search.setText("");
        // Clearing the search and calling list() lays out all three rows again so row() can find
        // them.
        list(activity);

        // Saving with no price entered shows the rate message in an alert.
        screen.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(RATE, text(latestAlert().getWindow().getDecorView(), android.R.id.message));
        ((EditText) row(list, 0).findViewById(R.id.edt_price)).setText("0");
        ((EditText) row(list, 1).findViewById(R.id.edt_price)).setText("35.5");
        // Rows 0 and 1 are Bread with 0 and Milk with 35.5; the save runs while filtered to Tea,
        // so entries made before searching must still be written.
        search.setText("Tea");
        screen.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("Rates updated successfully", ShadowToast.getTextOfLatestToast());
        // stored() keeps storage order Tea, Bread, Milk; a price of 0 leaves Bread at 20, and Tea,
        // left blank, keeps 10.
        List<ItemData> items = stored();
        assertEquals(10, items.get(0).getRate(), 0);
        assertEquals(20, items.get(1).getRate(), 0);
        assertEquals(35.5, items.get(2).getRate(), 0);
    }

    // region helpers

    private static void store(int userId, int itemId, int plu, String name, double rate) {
        // The item goes in under the given user, after which the id returns to 1, so the caller
        // stays user 1; barcode 890 and expiry 3 are fixed.
        PreferenceUtils.getInstance().setUserId(userId);
        ItemData item = new ItemData();
        item.setItemId(itemId);
        item.setPluNo(plu);
        item.setName(name);
        item.setRate(rate);
        item.setBarcode("890");
        item.setExpiryDays(3);
        MainActivity.getItemsManager(RuntimeEnvironment.getApplication()).addItem(item);
        PreferenceUtils.getInstance().setUserId(1);
    }

    private static List<ItemData> stored() {
        // Returns only the current user's items, in storage order.
        return MainActivity.getItemsManager(RuntimeEnvironment.getApplication()).getItems();
    }

    private static List<String> names(List<ItemData> items) {
        List<String> names = new ArrayList<>();
        for (ItemData item : items) {
            names.add(item.getName());
        }
        return names;
    }

    private static List<String> names(RecyclerView list) {
        // Reads the adapter's rows, which follow the search filter, rather than storage.
        List<ItemData> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            items.add(((ItemsAdapter) list.getAdapter()).getItem(i));
        }
        return names(items);
    }

    private static String header(MainActivity activity) {
        // The title is looked up inside the toolbar only.
        return text(activity.findViewById(R.id.toolbar), R.id.tv_header);
    }

    private static TextView bar(MainActivity activity) {
        // The snackbar's text view, or null once the snackbar is gone.
        return activity.findViewById(R.id.snackbar_text);
    }

    private static View screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_fragment_container).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void fill(View form, String plu, String name, String rate, String expiry, String barcode) {
        ((EditText) form.findViewById(R.id.edt_plu_no)).setText(plu);
        ((EditText) form.findViewById(R.id.edt_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_rate)).setText(rate);
        ((EditText) form.findViewById(R.id.edt_expiry_days)).setText(expiry);
        ((EditText) form.findViewById(R.id.edt_barcode)).setText(barcode);
    }

    private static RecyclerView list(MainActivity activity) {
        // Measured and laid out at 480 by 800 so the RecyclerView binds its rows; without this no
        // view holder exists for a position.
        RecyclerView list = screen(activity).findViewById(R.id.recycler_view);
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(800, EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // Works only for rows bound by the last list() call, so list() is called again after the
        // data changes.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickYes() {
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first search in child order that returns the first EditText found, or null if there is
     * none.
     */
    private static EditText editText(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    private static void enterPassword(String password) {
        // Idles first so the password dialog opened by the previous step is showing and is the
        // latest dialog.
        idle();
        editText(latestAlert().getWindow().getDecorView()).setText(password);
        clickYes();
    }

    /** Taps the header's delete and picks an entry of the popup it opens. */
    private static void headerDelete(MainActivity activity, int entry) {
        activity.findViewById(R.id.toolbar).findViewById(R.id.tv_delete).performClick();
        // Robolectric records the latest PopupMenu; the chosen entry is passed straight to its
        // listener instead of being tapped.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(entry));
    }

    private static void swipeLeft(RecyclerView list, int position) {
        View row = row(list, position);
        // Vertical middle of the row, in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // The drag starts 10 px inside the right edge of the 480-wide list.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 470, y, 0));
        // Ten moves of 40 px each, 20 ms apart, carry the touch from x 470 to 70.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE, 470 - i * 40, y, 0));
        }
        // Lifts at x 70 after 220 ms, ending a 400 px drag to the left.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, 70, y, 0));
        // Advances the main looper by one second so work posted by the swipe runs before the
        // password dialog is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // endregion helpers
}
