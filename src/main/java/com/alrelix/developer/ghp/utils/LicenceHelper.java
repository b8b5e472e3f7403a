package com.alrelix.developer.ghp.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Calendar;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LicenceHelper
{
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5PADDING";
    private static final String initVector = "encryptionIntVec";
    public static String splitKey = "#";

    public static String getSplitKey() {
        return splitKey;
    }

    /**
     * Uppercases the device id, then cuts it to 16 characters or pads it with '0', so "A1B2"
     * becomes "A1B2000000000000". If the id lookup throws, the result is empty.
     */
    public static String getSerialKey(Context mContext) {
        StringBuilder idString = new StringBuilder();
        try {
            idString = new StringBuilder(Utils.getDeviceID(mContext).toUpperCase());

            if (idString.length() > 16) {
                idString = new StringBuilder(idString.substring(0, 16));
            } else {
                while (idString.length() < 16) {
                    idString.append("0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idString.toString();
    }

    // Moves the first half of the serial key behind the second half
    public static String getSwipeKey(String serialKey) {
        // Needs at least 16 characters or substring throws; "AAAABBBBCCCCDDDD" becomes
        // "CCCCDDDDAAAABBBB".
        return serialKey.substring(8, 12) + serialKey.substring(12, 16) + serialKey.substring(0, 4) + serialKey.substring(4, 8);
    }

    /**
     * Returns the last '#'-separated field when the licence matches this serial key and app tag,
     * else an empty string. The result is stored as the saved validity even when empty, which
     * makes checkValidity false. If anything throws first, for example a serial key too short to
     * swap, nothing is stored.
     */
    public static String getValidity(String licenseKey, String serialKey) {
        String validity = "";
        try {
            // split takes a regex, but '#' has no special meaning there, so "X#Y#Z" splits into
            // three fields; fields between index 1 and the last are ignored.
            if (licenseKey.contains(LicenceHelper.getSplitKey()))
            {
                // 0 - Swiped Serial Key
                // 1 - App Name
                // Last - Expiry Date
                String[] d = licenseKey.split(LicenceHelper.getSplitKey());

                if (d.length >= 3 && d[0].equals(LicenceHelper.getSwipeKey(serialKey)) && d[1].equals(Constant.TAG))
                {
                    // fetch expiry date
                    validity = d[d.length - 1];
                }
            }
            /**
             * Set Date On Preference
             */
            PreferenceUtils.getInstance().setLicenceValidity(validity);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return validity;
    }

    public static boolean checkValidity()
    {
        try {
            String validity = PreferenceUtils.getInstance().getLicenceValidity();
            // An empty stored validity means no licence, so it falls through to false.
            if (!TextUtils.isEmpty(validity))
            {
                // The stored text is parsed with DATE_FORMAT, and the licence holds only while the
                // current moment is before that date; any parse failure gives false.
                Date date = Utils.getDateInFormat(validity, Constant.DATE_FORMAT);
                return Calendar.getInstance().getTime().before(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Decodes Base64 without padding, then decrypts AES in CBC mode with PKCS5 padding and the
     * fixed IV. Bad input or a decryption error returns null, and the bytes become a String in the
     * default charset.
     */
    public static String decrypt(String encrypted) {
        try
        {
            IvParameterSpec iv = new IvParameterSpec(initVector.getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("YOUR_SECRET_KEY!".getBytes("UTF-8"), ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

            byte[] original = cipher.doFinal(Base64.decode(encrypted, Base64.NO_PADDING));

            return new String(original);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
