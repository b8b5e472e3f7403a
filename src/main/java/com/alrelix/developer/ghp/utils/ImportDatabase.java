/*
 * Overwrites the app's database file with the bytes of a stream given at construction.
 * copyDataBase reads the stream in 1024-byte chunks, writes each chunk to the database path,
 * closes both streams and rethrows any failure after printing it.
 */
package com.alrelix.developer.ghp.utils;

import android.util.Log;

import com.alrelix.developer.ghp.App;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class ImportDatabase
{
    InputStream ips;

    public ImportDatabase(InputStream ins)
    {
        ips = ins;
    }

    public void copyDataBase() throws IOException
    {
        // Opening the FileOutputStream truncates any existing database file, so a failed copy
        // leaves it partly written.
        try (InputStream input = ips; OutputStream databaseOutputStream = new FileOutputStream(App.getAppContext().getDatabasePath(Constant.DATABASE_NAME))) {

            byte[] mBuffer = new byte[1024];
            int length;
            while ((length = ips.read(mBuffer)) > 0) {
                databaseOutputStream.write(mBuffer, 0, length);
                Log.e("In-copyDataBase", "while : " + Arrays.toString(mBuffer));
            }

            ips.close();
            databaseOutputStream.flush();
            databaseOutputStream.close();
            Log.e("In-copyDataBase", "databaseOutputStream");
        }
        catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
