/*
 * Static helpers for three jobs: alert and password dialogs, number, text and date formatting, and
 * copying data between files and content URIs. The two password dialogs share one path:
 * newPasswordField builds the field, newInputDialog builds a non-cancelable dialog with no
 * positive listener, and showWithYesListener attaches that listener once the dialog is shown, so
 * the listener can keep the dialog open on bad input. The four Default dialogs, hideSoftKeyboard
 * and the file helpers catch every exception and print it, so callers get no error back; exportDB
 * and importDB also show an error toast.
 */
package com.alrelix.developer.ghp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.dbManager.DbHelper;
import com.google.gson.Gson;
import com.opencsv.CSVReader;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils
{

    // region dialogs

    public static void DefaultAlertDialog(Context context, String title, String message) {
        // Any exception while building or showing the dialog is printed, and no dialog appears.
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(context.getString(R.string.ok), null)
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-cancelable, so back or an outside tap cannot close it; each listener receives the tapped
     * button as its view, and a null listener leaves that button only closing the dialog.
     */
    public static void DefaultConfirmDialog(Context context, String title, String message, String yes, View.OnClickListener yesListener, String no, View.OnClickListener noListener) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(yes, onDialogClick(yesListener))
                    .setNegativeButton(no, onDialogClick(noListener))
                    .create()
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the user's password; the yes-listener runs only when it matches the stored one.
     * A wrong or empty entry keeps the dialog open with an error on the field.
     */
    public static void DefaultDialogPassword(Context context, String title, String message, String yes, final View.OnClickListener yesListener, String no, final View.OnClickListener noListener) {
        try {
            final EditText edt_password = newPasswordField(context, context.getString(R.string.password));
            final AlertDialog alertDialog = newInputDialog(context, title, message, edt_password, yes, no, noListener);
            showWithYesListener(alertDialog, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is compared exactly as typed, with no trim, whereas
                    // DefaultDialogChangePassword hands over a trimmed value.
                    if (edt_password.getText().toString().equals(PreferenceUtils.getInstance().getUserPassword())) {
                        // The dialog is closed first, then yesListener gets the positive button as
                        // its view.
                        alertDialog.dismiss();
                        yesListener.onClick(view);
                    } else {
                        edt_password.setError(context.getString(R.string.wrong_password));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for a new password and hands it to the yes-listener as the clicked view's tag. An
     * empty entry keeps the dialog open with an error on the field.
     */
    public static void DefaultDialogChangePassword(Context context, String title, String message, String yes, final View.OnClickListener yesListener, String no, final View.OnClickListener noListener) {
        try {
            final EditText edt_password = newPasswordField(context, context.getString(R.string.new_password));
            final AlertDialog alertDialog = newInputDialog(context, title, message, edt_password, yes, no, noListener);
            showWithYesListener(alertDialog, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimming makes an entry of only spaces count as empty: "  " becomes "" and
                    // fails the check below.
                    String password = edt_password.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        edt_password.setError(context.getString(R.string.plz_enter_password));
                    } else {
                        alertDialog.dismiss();
                        // The listener reads the new password back with view.getTag(), and the tag
                        // stays on the button view afterwards.
                        view.setTag(password);
                        yesListener.onClick(view);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static EditText newPasswordField(Context context, String hint) {
        EditText editText = new EditText(context);
        editText.setHint(hint);
        // Both flags are needed: the password variation takes effect only together with the text
        // class, and the two together mask what is typed.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return editText;
    }

    /**
     * An empty message becomes null, so the dialog shows no blank message area; the positive
     * button gets a null listener here because showWithYesListener sets the real one after show.
     */
    private static AlertDialog newInputDialog(Context context, String title, String message, View view, String yes, String no, View.OnClickListener noListener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(message) ? null : message)
                .setView(view)
                .setCancelable(false)
                .setPositiveButton(yes, null)
                .setNegativeButton(no, onDialogClick(noListener))
                .create();
    }

    // The clicked dialog button is handed to the listener as its view
    private static DialogInterface.OnClickListener onDialogClick(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    // which is a button constant such as BUTTON_POSITIVE, so getButton(which)
                    // returns the tapped button; only dialogs built by AlertDialog.Builder in this
                    // class reach this cast.
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
    }

    // The positive button gets its listener once shown, as getButton returns null before that,
    // and the listener decides itself when the dialog closes.
    private static void showWithYesListener(final AlertDialog alertDialog, final View.OnClickListener yesListener) {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Replacing the button's click listener also removes the dialog's own dismiss on
                // click, which is what lets the listener keep the dialog open.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(yesListener);
            }
        });
        // show() fires onShow above, so the listener is in place before the user can tap.
        alertDialog.show();
    }

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void ShowToastForShortTime(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * view supplies the window token, so it must be attached to the window whose keyboard is
     * showing; errors are printed and ignored.
     */
    public static void hideSoftKeyboard(View view, Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // endregion dialogs

    // region formatting

    // Two decimals, e.g. 12.5 gives "12.50"
    public static String formatDecimal(double value) {
        // Integer.MAX_VALUE leaves the whole part uncapped, so 123456.789 gives "123456.79".
        return formatDecimal(Integer.MAX_VALUE, 2, value);
    }

    // At most intDigits whole digits and exactly fractionDigits decimals: (4, 2, 12.5) gives "12.50"
    public static String formatDecimal(int intDigits, int fractionDigits, double value) {
        // Locale.US symbols make the separator a dot on every device, and the "0" pattern keeps
        // one whole digit, so 0.5 gives "0.50", never ".50".
        DecimalFormat decimalFormat = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        // A cap drops high-order digits instead of failing: (2, 2, 123.456) gives "23.46".
        decimalFormat.setMaximumIntegerDigits(intDigits);
        decimalFormat.setMinimumFractionDigits(fractionDigits);
        decimalFormat.setMaximumFractionDigits(fractionDigits);
        // HALF_UP rounds a tie away from zero: 0.125, which is exact in binary, gives "0.13",
        // where the default HALF_EVEN would give "0.12".
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(value);
    }

    // Pads on the left to exactly width chars: (4, '0', "12") gives "0012"
    public static String reversePaddedString(int width, char pad, String text) {
        return reversePaddedString(width, pad, StringAlignUtils.Alignment.RIGHT, text);
    }

    // LEFT puts the text before the padding, RIGHT after it; longer text is cut to width chars
    public static String reversePaddedString(int width, char pad, StringAlignUtils.Alignment alignment, String text) {
        // A null text is treated as empty, so (3, '-', null) gives "---".
        StringBuilder padded = new StringBuilder(text == null ? "" : text);
        // Text longer than width keeps its first width chars whatever the alignment: (3, ' ',
        // "abcdef") gives "abc".
        if (padded.length() > width) {
            padded.setLength(width);
        }
        while (padded.length() < width) {
            // LEFT appends, so (5, '*', LEFT, "ab") gives "ab***"; RIGHT inserts at the front one
            // char at a time.
            if (alignment == StringAlignUtils.Alignment.LEFT) {
                padded.append(pad);
            } else {
                padded.insert(0, pad);
            }
        }
        return padded.toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getFormattedDate(Date date, String format) {
        // A new SimpleDateFormat is made on each call, so nothing is shared between threads; month
        // and day names follow the device's default locale.
        return new SimpleDateFormat(format).format(date);
    }

    // Rewrites a date from one format to another; "" when it does not parse
    public static String getDateInFormat(String date, String fromFormat, String toFormat) {
        try {
            // Parses with fromFormat, then formats with toFormat; any failure, whether a parse
            // error or a bad pattern, is printed and gives "".
            return getFormattedDate(getDateInFormat(date, fromFormat), toFormat);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @SuppressLint("SimpleDateFormat")
    public static Date getDateInFormat(String date, String format) throws Exception {
        // parse reads from the start of date and can stop before its end, so trailing text is
        // ignored; text that cannot begin a match throws ParseException, and parsing is lenient by
        // default.
        return new SimpleDateFormat(format).parse(date);
    }

    public static String getJsonFromObject(Object object) {
        return new Gson().toJson(object);
    }

    public static Object getObjectFromJson(String json, Class<?> objectClass) {
        // The caller must cast the result to objectClass; malformed JSON makes Gson throw, and
        // nothing here catches it.
        return new Gson().fromJson(json, objectClass);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // endregion formatting

    // region files

    // Every row of the CSV document at uri; empty when it cannot be read
    public static List<String[]> importCSV(Context context, Uri uri) {
        // Starts empty, so a failure at any point, in openInputStream or in readAll, returns an
        // empty list rather than null.
        List<String[]> rows = new ArrayList<>();
        try {
            CSVReader csvReader = new CSVReader(new InputStreamReader(context.getContentResolver().openInputStream(uri)));
            // readAll returns every line, a header line included, each split into its fields.
            rows = csvReader.readAll();
            csvReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rows;
    }

    // Copies the database file at dbPath into the document at uri
    public static void exportDB(Context context, String dbPath, Uri uri) {
        try {
            InputStream inputStream = new FileInputStream(dbPath);
            OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the file, which ends the loop; the copy moves at most
            // 1024 bytes per pass.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            inputStream.close();
            outputStream.close();
            // The success toast comes only after both streams are closed; any failure before that
            // shows the error toast instead.
            ShowToast(context, context.getString(R.string.file_success));
        } catch (Exception e) {
            e.printStackTrace();
            ShowToast(context, context.getString(R.string.something_went_wrong));
        }
    }

    // Copies the document at uri over the database; the helper is closed first so the next
    // access opens the restored file
    public static void importDB(Context context, Uri uri) {
        try {
            DbHelper.getInstance(context).close();
            // No success toast is shown here; a failure in closing, opening uri or copying shows
            // the error toast.
            new ImportDatabase(context.getContentResolver().openInputStream(uri)).copyDataBase();
        } catch (Exception e) {
            e.printStackTrace();
            ShowToast(context, context.getString(R.string.something_went_wrong));
        }
    }

    // endregion files
}
