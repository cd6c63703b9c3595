/*
 * Keeps the shopping cart in a local SQLite table, one row per added item, with prices, quantities
 * and totals stored as text and the item image as a blob. addtoCart creates rows, UpdateData and
 * DeleteData change and remove them by item name, getAllData lists them and getTotalAmount sums
 * them. The index-based readers depend on the column order fixed in onCreate, so the table layout
 * and those readers must change together.
 */
package com.weldalix.kbnuts.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.weldalix.kbnuts.model.CartData;

import java.util.ArrayList;

public class OfflineDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "KBBnutsData";
    private static final String TABLE_NAME = "KBBnuts";
    /**
     * The padding keeps the names separated when they are concatenated into SQL text, and SQLite
     * ignores the surrounding whitespace.
     */
    private static final String KEY_ID = " cart_id ";
    private static final String ITEM_NAME = " itemname ";
    private static final String RATE = " price ";
    private static final String QTY = " qty ";
    private static final String UNIT = " unit ";
    private static final String IMAGE = " image ";
    private static final String ITEMGST = " itemgst ";
    private static final String ITEM_DISCOUNT = " discount ";
    private static final String ITEM_TOTAL_AMOUNT = " finalamount ";
    private static final String ITEM_ALTUNIT = " altunit ";
    private static final String ITEM_ALTQTY = " altqty ";
    private static final String ITEM_CONFACTOR = " confactor ";
    private static final String ITEM_DISCOUNT_AMT = " disamt ";
    private static final String ITEM_AFTER_DISCOUNT_AMT = " afterdisamt ";

    public OfflineDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        // Column positions become cart_id 0, itemname 1, price 2, qty 3, image 4, unit 5, itemgst
        // 6, discount 7, finalamount 8, altunit 9, altqty 10, confactor 11, disamt 12, afterdisamt
        // 13. getAllData and getTotalAmount read by these indexes.
        String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ITEM_NAME + " TEXT, " +
                RATE + " TEXT, " +
                QTY + " TEXT, " +
                IMAGE + " BLOB " + ", " +
                UNIT + " TEXT, " +
                ITEMGST + " TEXT, " +
                ITEM_DISCOUNT + " TEXT, " +
                ITEM_TOTAL_AMOUNT + " TEXT, " +
                ITEM_ALTUNIT + " TEXT, " +
                ITEM_ALTQTY + " TEXT, " +
                ITEM_CONFACTOR + " TEXT, " +
                ITEM_DISCOUNT_AMT + " TEXT, " +
                ITEM_AFTER_DISCOUNT_AMT + " TEXT" + " )";
        sqLiteDatabase.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading discards every cart row, since the table is dropped and rebuilt empty.
        sqLiteDatabase.execSQL(" DROP TABLE " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public boolean CheckIfNameExist(String name) {

        SQLiteDatabase sqlite = this.getReadableDatabase();

        // LIKE without wildcards acts as a whole-name match that ignores ASCII case, so Cashew and
        // cashew count as the same item.
        String GET_ITEM = "SELECT * FROM KBBnuts WHERE " + ITEM_NAME + " like ? ";
        Cursor cursor = sqlite.rawQuery(GET_ITEM, new String[]{String.valueOf(name)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Inserts a new row without checking for an existing one, with the row id coming from
     * AUTOINCREMENT. db.insert reports failure as -1, which this method turns into false.
     */
    public boolean addtoCart(String itemname,
                             String rate,
                             String itemgst,
                             String qty,
                             String unit,
                             byte[] image,
                             String discount,
                             String totalamt,
                             String altUnit,
                             String altQty,
                             String confactor,
                             String discountAmount,
                             String afterDiscountAmount) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(ITEM_NAME, itemname);
        cv.put(RATE, rate);
        cv.put(QTY, qty);
        cv.put(IMAGE, image);
        cv.put(UNIT, unit);
        cv.put(ITEMGST, itemgst);
        cv.put(ITEM_DISCOUNT, discount);
        cv.put(ITEM_TOTAL_AMOUNT, totalamt);
        cv.put(ITEM_ALTUNIT, altUnit);
        cv.put(ITEM_ALTQTY, altQty);
        cv.put(ITEM_CONFACTOR, confactor);
        cv.put(ITEM_DISCOUNT_AMT, discountAmount);
        cv.put(ITEM_AFTER_DISCOUNT_AMT, afterDiscountAmount);
        long insert = db.insert(TABLE_NAME, null, cv);
        return insert != -1;
    }

    public boolean UpdateData(String itemName,
                              String price,
                              String itemGst,
                              String quantity,
                              String unit,
                              String discount,
                              String finalAmount,
                              String altUnit,
                              String altQty,
                              String discountAmt,
                              String afterDiscountAmt) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put(ITEM_NAME, itemName);
        cv.put(RATE, String.valueOf(price));
        cv.put(QTY, quantity);
        cv.put(UNIT, unit);
        cv.put(ITEMGST, itemGst);
        cv.put(ITEM_DISCOUNT, discount);
        cv.put(ITEM_TOTAL_AMOUNT, finalAmount);
        cv.put(ITEM_ALTUNIT, altUnit);
        cv.put(ITEM_ALTQTY, altQty);
        cv.put(ITEM_DISCOUNT_AMT, discountAmt);
        cv.put(ITEM_AFTER_DISCOUNT_AMT, afterDiscountAmt);

        // ITEMNAME matches the column itemname because SQLite column names ignore case. Image and
        // confactor are not in cv, so they keep their stored values.
        long updated = db.update(TABLE_NAME, cv, "ITEMNAME = ?", new String[]{itemName});
        // Returns true only when exactly one row changed. If addtoCart stored the same name twice,
        // both rows change and this still returns false.
        return updated == 1;
    }

    /**
     * Builds one CartData per row from columns 1 to 13 in table order, skipping cart_id. An empty
     * table gives an empty list.
     */
    public ArrayList<CartData> getAllData() {

        ArrayList<CartData> cartItems = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM KBBnuts", null);
        try {
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    cartItems.add(new CartData(cursor.getString(1),
                                    cursor.getString(2),
                                    cursor.getString(3),
                                    cursor.getBlob(4),
                                    cursor.getString(5),
                                    cursor.getString(6),
                                    cursor.getString(7),
                                    cursor.getString(8),
                                    cursor.getString(9),
                                    cursor.getString(10),
                                    cursor.getString(11),
                                    cursor.getString(12),
                                    cursor.getString(13)
                            )
                    );
                } while (cursor.moveToNext());
            }
            db.close();
        } catch (Exception e) {
            // Any read error is logged, and the rows gathered so far are returned.
            Log.e("Log", e.toString());
        } finally {
            // The cursor is closed whether or not reading failed, but the database itself is
            // closed only on the success path.
            cursor.close();
        }
        return cartItems;
    }

    /**
     * Removes rows whose name equals itemName exactly, without the case folding of
     * CheckIfNameExist's LIKE. It reports true only when exactly one row was removed.
     */
    public boolean DeleteData(String itemName) {
        SQLiteDatabase db = this.getReadableDatabase();
        long result = db.delete(TABLE_NAME, "ITEMNAME = ?", new String[]{itemName});
        return result == 1;
    }

    /**
     * Counts rows with queryNumEntries, which gives the number of cart lines rather than the sum
     * of quantities.
     */
    public long getItemsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        long cnt = DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        Log.e("ffde", "" + cnt);
        db.close();
        return cnt;
    }

    /**
     * Empties the table. AUTOINCREMENT keeps its counter, so later ids continue from the highest
     * one used.
     */
    public void deleteAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, null, null);
        db.execSQL("DELETE FROM " + TABLE_NAME);
        db.close();
    }

    /**
     * Adds up column 8, finalamount, parsed as a float. Rows holding 120.50 and 79.50 give 200.0,
     * and an empty cart gives 0. A null or non-numeric amount throws from parseFloat.
     */
    public float getTotalAmount() {

        float totalAmt = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME, null);

        if (cursor != null && cursor.moveToFirst()) {
            do {
                totalAmt = totalAmt + Float.parseFloat(cursor.getString(8));

            } while (cursor.moveToNext());
        }

        cursor.close();

        return totalAmt;
    }
}
