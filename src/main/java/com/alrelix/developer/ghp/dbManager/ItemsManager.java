/*
 * Stores and reads ItemData rows in one SQLite table created through DbHelper, scoped by the user
 * id held in PreferenceUtils. Each query or write method gets the database from the shared
 * DbHelper and runs one statement built by string concatenation. All of them except addItems then
 * call closeDb, which closes the handle and the cursor kept in this object's fields. Reads copy
 * every column of a row onto a new ItemData. Writes copy every ItemData field into ContentValues
 * but take user_id and company_id from the preferences. Exceptions are printed and turned into a
 * return value: -1, an empty list, 0 or false.
 */
package com.alrelix.developer.ghp.dbManager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alrelix.developer.ghp.pojo.ItemData;
import com.alrelix.developer.ghp.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemsManager {

    public static final String TableName = "ItemsTable";

    /**
     * These names are used as the column names in CREATE_TABLE, as the ContentValues keys and in
     * the cursor lookups, so changing one changes the column everywhere in this class.
     */
    public static final String id = "id";
    public static final String user_id = "user_id";
    public static final String company_id = "company_id";
    public static final String item_id = "item_id";
    public static final String plu_no = "plu_no";
    public static final String name = "name";
    public static final String unit = "unit";
    public static final String rate = "rate";
    public static final String stock = "stock";
    public static final String gst_enabled = "gst_enabled";
    public static final String gst_perc = "gst_perc";
    public static final String gst_inc = "gst_inc";
    public static final String disc_perc = "disc_perc";
    public static final String barcode = "barcode";
    public static final String expiry_days = "expiry_days";
    public static final String is_deleted = "is_deleted";
    public static final String created_date = "created_date";
    public static final String updated_date = "updated_date";


    /**
     * id is the local autoincrement key that updateItem and the delete methods match on; item_id
     * is a separate stored value that getMaxId takes the maximum of. SQLite does not enforce
     * DECIMAL precision, and such values are read back with getDouble.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TableName + " (" + id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + user_id + " INTEGER," + company_id + " INTEGER," + item_id + " INTEGER," + plu_no + " INTEGER," + name + " TEXT," + unit + " INTEGER," + rate + " DECIMAL(7,2),"
            + stock + " DECIMAL(7,2)," + gst_enabled + " INTEGER," + gst_perc + " DECIMAL(3,2)," + gst_inc + " INTEGER," + disc_perc + " DECIMAL(3,2)," + barcode + " TEXT," + expiry_days + " INTEGER,"
            + is_deleted + " INTEGER," + created_date + " TEXT," + updated_date + " TEXT" + ")";

    /**
     * Drops the whole table; dropTable does not use this and only deletes rows.
     */
    public static final String DELETE_TABLE = "DROP TABLE IF EXISTS " + TableName;

    /**
     * These hold the handle and cursor of the most recent call so that closeDb can close them;
     * each call overwrites them.
     */
    private SQLiteDatabase sqLiteDatabase;
    private Cursor cursor = null;
    private final DbHelper dbHelper;

    public ItemsManager(Context context) {
        // All ItemsManager instances share the one DbHelper returned by getInstance.
        dbHelper = DbHelper.getInstance(context);
    }

    public long addItem(ItemData data) {
        long item = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            try {
                // The owner columns come from the current preferences, not from data, so the row
                // is stored under whichever user is set at insert time.
                contentValues.put(user_id, PreferenceUtils.getInstance().getUserId());
                contentValues.put(company_id, PreferenceUtils.getInstance().getCompanyId());
                contentValues.put(item_id, data.getItemId());
                contentValues.put(plu_no, data.getPluNo());
                contentValues.put(name, data.getName());
                contentValues.put(unit, data.getUnit());
                contentValues.put(rate, data.getRate());
                contentValues.put(stock, data.getStock());
                contentValues.put(gst_enabled, data.getGstEnabled());
                contentValues.put(gst_perc, data.getGstPerc());
                contentValues.put(gst_inc, data.getGstInc());
                contentValues.put(disc_perc, data.getDiscPerc());
                contentValues.put(barcode, data.getBarcode());
                contentValues.put(expiry_days, data.getExpiryDays());
                contentValues.put(is_deleted, data.getIsDeleted());
                contentValues.put(created_date, data.getCreatedDate());
                contentValues.put(updated_date, data.getUpdatedDate());

            } catch (Exception e) {
                // If a getter throws, the values put before it stay in contentValues and the
                // insert below still runs with only those columns.
                e.printStackTrace();
            }
            // insert returns the new row id, or -1 if the row could not be inserted.
            item = sqLiteDatabase.insert(TableName, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return item;
    }

    /**
     * Inserts the items in list order and returns the row id of the last insert, so an empty list
     * returns -1. This method does not call closeDb, so the handle is still open when it returns.
     */
    public long addItems(ArrayList<ItemData> itemDataArrayList) {
        long item = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();

            for (ItemData data : itemDataArrayList) {
                ContentValues contentValues = new ContentValues();
                try {
                    contentValues.put(user_id, PreferenceUtils.getInstance().getUserId());
                    contentValues.put(company_id, PreferenceUtils.getInstance().getCompanyId());
                    contentValues.put(item_id, data.getItemId());
                    contentValues.put(plu_no, data.getPluNo());
                    contentValues.put(name, data.getName());
                    contentValues.put(unit, data.getUnit());
                    contentValues.put(rate, data.getRate());
                    contentValues.put(stock, data.getStock());
                    contentValues.put(gst_enabled, data.getGstEnabled());
                    contentValues.put(gst_perc, data.getGstPerc());
                    contentValues.put(gst_inc, data.getGstInc());
                    contentValues.put(disc_perc, data.getDiscPerc());
                    contentValues.put(barcode, data.getBarcode());
                    contentValues.put(expiry_days, data.getExpiryDays());
                    contentValues.put(is_deleted, data.getIsDeleted());
                    contentValues.put(created_date, data.getCreatedDate());
                    contentValues.put(updated_date, data.getUpdatedDate());

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // No transaction wraps the loop, so each insert is stored on its own. Rows
                // inserted before an exception stay in the table, and item keeps the id of the
                // last insert that ran.
                item = sqLiteDatabase.insert(TableName, null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    public long updateItem(ItemData data) {
        long item = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            try {
                contentValues.put(user_id, PreferenceUtils.getInstance().getUserId());
                contentValues.put(company_id, PreferenceUtils.getInstance().getCompanyId());
                contentValues.put(item_id, data.getItemId());
                contentValues.put(plu_no, data.getPluNo());
                contentValues.put(name, data.getName());
                contentValues.put(unit, data.getUnit());
                contentValues.put(rate, data.getRate());
                contentValues.put(stock, data.getStock());
                contentValues.put(gst_enabled, data.getGstEnabled());
                contentValues.put(gst_perc, data.getGstPerc());
                contentValues.put(gst_inc, data.getGstInc());
                contentValues.put(disc_perc, data.getDiscPerc());
                contentValues.put(barcode, data.getBarcode());
                contentValues.put(expiry_days, data.getExpiryDays());
                contentValues.put(is_deleted, data.getIsDeleted());
                contentValues.put(created_date, data.getCreatedDate());
                contentValues.put(updated_date, data.getUpdatedDate());

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Matches the local row key, and the result is the number of rows changed: for
            // example, getId() 5 gives "id = 5", and 0 comes back if no row has that id. user_id
            // and company_id are also overwritten with the current preference values.
            item = sqLiteDatabase.update(TableName, contentValues, id + " = " + data.getId(), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return item;
    }

    public ArrayList<ItemData> getItems() {
        ArrayList<ItemData> itemDataArrayList = new ArrayList<>();
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // Only rows of the current user are returned; company_id is not filtered.
            String query = "SELECT * FROM " + TableName + " WHERE " + user_id + " = " + PreferenceUtils.getInstance().getUserId();

            cursor = sqLiteDatabase.rawQuery(query, null);
            // moveToFirst is false for an empty result, so the method then returns an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ItemData data = new ItemData();
                    data.setId(cursor.getInt(cursor.getColumnIndex(id)));
                    data.setUserId(cursor.getInt(cursor.getColumnIndex(user_id)));
                    data.setCompanyId(cursor.getInt(cursor.getColumnIndex(company_id)));
                    data.setItemId(cursor.getInt(cursor.getColumnIndex(item_id)));
                    data.setPluNo(cursor.getInt(cursor.getColumnIndex(plu_no)));
                    data.setName(cursor.getString(cursor.getColumnIndex(name)));
                    data.setUnit(cursor.getInt(cursor.getColumnIndex(unit)));
                    data.setRate(cursor.getDouble(cursor.getColumnIndex(rate)));
                    data.setStock(cursor.getDouble(cursor.getColumnIndex(stock)));
                    data.setGstEnabled(cursor.getInt(cursor.getColumnIndex(gst_enabled)));
                    data.setGstPerc(cursor.getDouble(cursor.getColumnIndex(gst_perc)));
                    data.setGstInc(cursor.getInt(cursor.getColumnIndex(gst_inc)));
                    data.setDiscPerc(cursor.getDouble(cursor.getColumnIndex(disc_perc)));
                    data.setBarcode(cursor.getString(cursor.getColumnIndex(barcode)));
                    data.setExpiryDays(cursor.getInt(cursor.getColumnIndex(expiry_days)));
                    data.setIsDeleted(cursor.getInt(cursor.getColumnIndex(is_deleted)));
                    data.setCreatedDate(cursor.getString(cursor.getColumnIndex(created_date)));
                    data.setUpdatedDate(cursor.getString(cursor.getColumnIndex(updated_date)));

                    itemDataArrayList.add(data);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return itemDataArrayList;
    }

    /**
     * sortByColumnName is inserted into the SQL unquoted and must be a column name. For example,
     * name gives "... ORDER BY name ASC".
     */
    public ArrayList<ItemData> getItems(String sortByColumnName) {
        ArrayList<ItemData> itemDataArrayList = new ArrayList<>();
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            String query = "SELECT * FROM " + TableName + " WHERE " + user_id + " = " + PreferenceUtils.getInstance().getUserId() + " ORDER BY " + sortByColumnName + " ASC";

            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ItemData data = new ItemData();
                    data.setId(cursor.getInt(cursor.getColumnIndex(id)));
                    data.setUserId(cursor.getInt(cursor.getColumnIndex(user_id)));
                    data.setCompanyId(cursor.getInt(cursor.getColumnIndex(company_id)));
                    data.setItemId(cursor.getInt(cursor.getColumnIndex(item_id)));
                    data.setPluNo(cursor.getInt(cursor.getColumnIndex(plu_no)));
                    data.setName(cursor.getString(cursor.getColumnIndex(name)));
                    data.setUnit(cursor.getInt(cursor.getColumnIndex(unit)));
                    data.setRate(cursor.getDouble(cursor.getColumnIndex(rate)));
                    data.setStock(cursor.getDouble(cursor.getColumnIndex(stock)));
                    data.setGstEnabled(cursor.getInt(cursor.getColumnIndex(gst_enabled)));
                    data.setGstPerc(cursor.getDouble(cursor.getColumnIndex(gst_perc)));
                    data.setGstInc(cursor.getInt(cursor.getColumnIndex(gst_inc)));
                    data.setDiscPerc(cursor.getDouble(cursor.getColumnIndex(disc_perc)));
                    data.setBarcode(cursor.getString(cursor.getColumnIndex(barcode)));
                    data.setExpiryDays(cursor.getInt(cursor.getColumnIndex(expiry_days)));
                    data.setIsDeleted(cursor.getInt(cursor.getColumnIndex(is_deleted)));
                    data.setCreatedDate(cursor.getString(cursor.getColumnIndex(created_date)));
                    data.setUpdatedDate(cursor.getString(cursor.getColumnIndex(updated_date)));

                    itemDataArrayList.add(data);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return itemDataArrayList;
    }

    public boolean deleteAll() {
        int count = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // Removes only the current user's rows. The method returns false both when none were
            // deleted and when the delete threw.
            count = sqLiteDatabase.delete(TableName, user_id + " = " + PreferenceUtils.getInstance().getUserId(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return count > 0;
    }

    public boolean deleteItem(int id) {
        int count = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // The class prefix is needed because the parameter id hides the column constant;
            // deleteItem(4) gives "id = 4".
            count = sqLiteDatabase.delete(TableName, ItemsManager.id + " = " + id, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return count > 0;
    }

    public boolean deleteItems(List<Integer> itemsIds) {
        int count = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();

            // The ids are joined with commas, so [3, 7] becomes "id IN (3,7)".
            count = sqLiteDatabase.delete(TableName, ItemsManager.id + " IN (" + TextUtils.join(",", itemsIds) + ")", null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return count > 0;
    }

    public long getMaxId() {
        long itemId = 0;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // Takes the maximum of item_id, not of the autoincrement id, over the current user's
            // rows only.
            String query = "SELECT MAX(" + item_id + ") FROM " + TableName + " WHERE " + user_id + " = " + PreferenceUtils.getInstance().getUserId();
            cursor = sqLiteDatabase.rawQuery(query, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The first and only column is the aggregate, read as int and widened to long.
                // itemId stays 0 if there is no row or the query threw.
                itemId = cursor.getInt(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return itemId;
    }

    public boolean isPLUNoExists(int plu) {
        int count = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // Selects rows that have both the current user and this PLU, so the same PLU under
            // another user does not count.
            String query = "SELECT " + item_id + " FROM " + TableName + " WHERE " + user_id + " = " + PreferenceUtils.getInstance().getUserId() + " AND " + plu_no + " = " + plu;

            cursor = sqLiteDatabase.rawQuery(query, null);
            // If the query throws, count stays -1 and the method returns false.
            count = cursor.getCount();

        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return count > 0;
    }

    public boolean dropTable() {
        int count = -1;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // With a null where clause every row of every user is deleted. The table itself is
            // kept, and the result is true only if at least one row was removed.
            count = sqLiteDatabase.delete(TableName, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDb();
        return count > 0;
    }

    /**
     * Also closes the last query's cursor. The helper's next getWritableDatabase reopens the
     * database, so later calls still work after this.
     */
    public void closeDb() {
        // The cursor is closed before the database handle, and each is closed only if it is still
        // open, so repeated calls do nothing extra.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
