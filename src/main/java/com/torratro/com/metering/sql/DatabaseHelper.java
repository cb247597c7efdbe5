/*
 * SQLite storage for one user table holding an id, a name and a password. The constructor
 * registers the schema version, and the platform calls onCreate or onUpgrade on first access.
 * createUser inserts a row with the password replaced by a salted hash, then calls printUsers,
 * which writes every stored name to standard output.
 */
package com.torratro.com.metering.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Logcat tag
    private static final String LOG = DatabaseHelper.class.getName();

    // Database Version
    private static final int DATABASE_VERSION = 1;
    private static final int DATABASE_VERSION_OLD = DATABASE_VERSION + 1;

    // Database Name
    private static final String DATABASE_NAME = "UserRegister";

    // Table Names
    private static final String USER_TABLE = "user";

    // User table - column names
    private static final String KEY_USER = "user_id";
    private static final String NAME_USER = "name";
    private static final String PASSWORD_USER = "password";

    // Table Create Statements
    // User table create statement
    private static final String SQL_USER_CREATE = "CREATE TABLE " + USER_TABLE
            + "(" + KEY_USER + " INTEGER PRIMARY KEY, " + NAME_USER
            + " TEXT, " + PASSWORD_USER + " TEXT)";

    public DatabaseHelper(Context context) {
        // No cursor factory is given, so queries return default cursors; version 1 is compared
        // with the stored schema version to decide between onCreate and onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        Log.e("SQL CREATE", SQL_USER_CREATE);
        database.execSQL(SQL_USER_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("Actualiza");
        // on upgrade drop older tables and create them again
        db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE);
        onCreate(db);
    }


    /**
     * Returns the row id from insert, or -1 if the insert fails. Because user_id is the INTEGER
     * PRIMARY KEY, an id already present makes the insert fail. A null password throws at
     * toCharArray.
     */
    public long createUser(long user_id, String name, String password) {
        SQLiteDatabase db = this.getWritableDatabase();


            System.out.println("Insert user=" + user_id + "-" + name);
            ContentValues values = new ContentValues();
            values.put(KEY_USER, user_id);
            values.put(NAME_USER, name);
            // Only a salted PBKDF2 hash of the password is kept, as Base64 "salt:hash".
            byte[] salt = new byte[16];
            // A fresh salt on each call makes equal passwords produce different stored strings.
            new SecureRandom().nextBytes(salt);
            try {
                // A 256-bit key gives a 32-byte hash. Base64 turns the 16-byte salt into 24 chars
                // and the hash into 44, so the stored value is 69 chars; NO_WRAP keeps newlines
                // out of it.
                byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                        .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
                values.put(PASSWORD_USER, Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
            } catch (GeneralSecurityException e) {
                // If the algorithm is unavailable, the caller gets an unchecked exception and no
                // row is inserted.
                throw new IllegalStateException(e);
            }

            // insert row
            long row_id = db.insert(USER_TABLE, null, values);
            printUsers();
        return row_id;

    }




    public void printUsers() {
        String nom;
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + USER_TABLE;
        Cursor c = db.rawQuery(selectQuery, null);
        // On an empty table moveToFirst returns false and nothing is printed.
        if (c.moveToFirst()) {
            do {
                nom = c.getString(c.getColumnIndex(NAME_USER));
                System.out.println("Nombre=" + nom);
            } while (c.moveToNext());
        }
        c.close();
    }



}
