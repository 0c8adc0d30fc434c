/*
 * Stateless static helpers over the Android context, the location tree, dates, amounts and text;
 * nothing is cached between calls except the three compiled date patterns. Many public methods are
 * aliases that only forward to one implementation, so a behaviour change belongs in
 * commaSeparatedToList, normalizeDateTime, normalizeDate, getZeroAmount, formatAmount or fromHtml.
 * Location names come from the LocationManager singleton, the date pattern from AppConfig and
 * currency symbols from SupportedCurrency, all read on every call.
 */
package com.ebay.app.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.fragment.app.FragmentActivity;

import com.ebay.app.common.activities.BaseActivity2;
import com.ebay.app.common.location.LocationManager;
import com.ebay.app.common.location.models.Location;
import com.ebay.app.common.models.SupportedCurrency;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small helpers about the device, lists of ids, dates, amounts and text.
 */
public final class DeviceUtils {
    /**
     * Two decimals, shared by getZeroAmount and formatAmount so both render amounts like "0.00".
     */
    private static final int PRICE_SCALE = 2;
    private static final int MIN_PASSWORD_LENGTH = 6;
    /**
     * Used by normalizeDateTime only at the end of the string: "+01:00" captures "+01" and "00".
     */
    private static final Pattern ZONE_WITH_COLON = Pattern.compile("([+-]\\d{2}):(\\d{2})$");
    private static final Pattern HAS_MILLIS = Pattern.compile("T\\d{2}:\\d{2}:\\d{2}\\.\\d+");
    /**
     * Matches only a four-digit zone, so it can apply only after the colon has been taken out of
     * the zone.
     */
    private static final Pattern SECONDS_THEN_ZONE = Pattern.compile("(T\\d{2}:\\d{2}:\\d{2})([+-]\\d{4})$");

    private DeviceUtils() {
    }

    // ---- activities

    /** The BaseActivity2 behind this context, or null when there is none. */
    public static BaseActivity2 getBaseActivity(Context context) {
        // Walks down the wrapper chain, so a themed wrapper around the activity still resolves; it
        // stops at the first context that is not a ContextWrapper.
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof BaseActivity2) {
                return (BaseActivity2) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    public static BaseActivity2 getActivity(Context context) {
        return getBaseActivity(context);
    }

    /** The FragmentActivity behind this context, or null when there is none. */
    public static FragmentActivity getFragmentActivity(Context context) {
        // Same walk as getBaseActivity, but any FragmentActivity qualifies.
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof FragmentActivity) {
                return (FragmentActivity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return null;
    }

    // ---- device

    public static int getScreenWidth(Context context) {
        // Pixels of the current display metrics, so the value changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isTablet(Context context) {
        // Smallest width does not change on rotation, so a device is a tablet in both orientations
        // or in neither.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        return isTablet(AppContext.getContext());
    }

    public static boolean hasCamera(Context context) {
        // A null context gives false; FEATURE_CAMERA_ANY accepts a front, back or external camera.
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /** Images are not loaded on low-memory devices. */
    public static boolean shouldSkipImageLoading(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Without the service the device is not treated as low-memory, so images still load.
        return manager != null && manager.isLowRamDevice();
    }

    /** A new, empty JPEG file in the app's picture folder for the camera to write into. */
    public static File createCameraImageFile(Context context, String folderName) {
        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), folderName);
        // When the subfolder can't be created, the file goes into the internal files directory
        // instead, without the folder name.
        if (!folder.exists() && !folder.mkdirs()) {
            folder = context.getFilesDir();
        }
        try {
            // createTempFile creates the file and adds random characters to the name, so two calls
            // in the same millisecond don't collide.
            return File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", folder);
        } catch (IOException e) {
            // This fallback File is only a name; nothing is created on disk.
            return new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        }
    }

    /** The path of the newest picture in the device gallery, or null when there is none. */
    public static String getCameraFolderImageThumbnailPath(Context context) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // Newest first by DATE_ADDED, so the first row is the latest picture; try-with-resources
        // closes the cursor and skips a null one.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    // ---- lists of ids

    public static String getOrDefault(String value, String defaultValue) {
        // Only null falls back; an empty string is returned as it is.
        return value != null ? value : defaultValue;
    }

    /** "1, 2,,3" gives [1, 2, 3]; null or empty gives an empty list. */
    public static List<String> commaSeparatedToList(String csv) {
        // Order and duplicates are kept: "a, ,a" gives [a, a].
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(csv)) {
            return result;
        }
        for (String part : csv.split(",")) {
            String trimmed = part.trim();
            if (!trimmed.isEmpty()) {
                result.add(trimmed);
            }
        }
        return result;
    }

    public static List<String> csvToList(String csv) {
        return commaSeparatedToList(csv);
    }

    public static List<String> convertCsvToList(String csv) {
        return commaSeparatedToList(csv);
    }

    public static Set<String> convertCsvToSet(String csv) {
        // The set drops repeats and keeps first-seen order: "3, 1, 3" gives [3, 1].
        return new LinkedHashSet<>(commaSeparatedToList(csv));
    }

    public static List<String> parseIdList(String ids) {
        return commaSeparatedToList(ids);
    }

    public static List<String> toLocationIds(String locationIds) {
        return commaSeparatedToList(locationIds);
    }

    public static String join(List<String> values) {
        // Joins with ", ", which commaSeparatedToList reads back into the same ids.
        return TextUtils.join(", ", values);
    }

    // ---- locations

    /** The names of the locations with these ids; ids not in the tree are left out. */
    public static List<String> toLocationNames(List<String> locationIds) {
        List<String> names = new ArrayList<>();
        for (String id : locationIds) {
            // One lookup per id; the result keeps the order of the input ids.
            Location location = LocationManager.getInstance().getLocation(id);
            if (location != null) {
                names.add(location.getName());
            }
        }
        return names;
    }

    /** One location shows its hierarchy ("Parent > Name"); several show their names joined. */
    public static String getLocationsDisplayText(List<Location> locations) {
        if (locations == null || locations.isEmpty()) {
            return "";
        }
        if (locations.size() == 1) {
            return locations.get(0).getHierarchyString();
        }
        // Two or more locations are shown only by their names, without hierarchy.
        return formatLocationTitle(locations);
    }

    public static String formatLocationTitle(List<Location> locations) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty list and so an empty string from join.
        if (locations != null) {
            for (Location location : locations) {
                names.add(location.getName());
            }
        }
        return join(names);
    }

    // ---- dates

    /**
     * Brings an API date-time into the form "yyyy-MM-dd'T'HH:mm:ss.SSSZ" parses: a "Z" or
     * "+01:00" zone becomes "+0000" / "+0100" and missing milliseconds become ".000". Blank input
     * gives "".
     */
    public static String normalizeDateTime(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        // Steps run in this order because each later pattern expects the form the earlier one
        // produced.
        String result = dateTime.trim();
        if (result.isEmpty()) {
            return result;
        }
        // A trailing "Z" becomes "+0000" first, so the colon pattern below no longer matches it.
        if (result.endsWith("Z")) {
            result = result.substring(0, result.length() - 1) + "+0000";
        }
        Matcher zone = ZONE_WITH_COLON.matcher(result);
        if (zone.find()) {
            result = zone.replaceFirst("$1$2");
        }
        // Example: "T10:15:30Z" becomes "T10:15:30+0000", then "T10:15:30.000+0000"; a value
        // without any zone gets no milliseconds, because SECONDS_THEN_ZONE needs a zone.
        if (!HAS_MILLIS.matcher(result).find()) {
            result = SECONDS_THEN_ZONE.matcher(result).replaceFirst("$1.000$2");
        }
        return result;
    }

    public static String cleanDateString(String dateTime) {
        return normalizeDateTime(dateTime);
    }

    /**
     * A date attribute value in the configured date pattern; a value in another form is only
     * trimmed.
     */
    public static String normalizeDate(String date) {
        if (date == null) {
            return null;
        }
        String trimmed = date.trim();
        // The pattern is read from AppConfig on every call, so a changed configuration applies at
        // once.
        String pattern = com.ebay.app.common.config.AppConfig.getInstance().getDatePattern();
        // A new formatter per call, because SimpleDateFormat holds parse state and must not be
        // shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // Strict parsing rejects out-of-range fields such as a month 13 instead of rolling them
        // over.
        format.setLenient(false);
        try {
            // parse(String) needs a match only from the start, so text after a valid date is
            // dropped when the date is formatted again.
            Date parsed = format.parse(trimmed);
            return parsed == null ? trimmed : format.format(parsed);
        } catch (java.text.ParseException e) {
            return trimmed;
        }
    }

    public static String formatDate(String date) {
        return normalizeDate(date);
    }

    // ---- amounts

    public static int getPriceScale() {
        return PRICE_SCALE;
    }

    public static BigDecimal getZeroAmount() {
        // Zero needs no rounding to gain two decimals, so this gives 0.00 without a rounding mode.
        return BigDecimal.ZERO.setScale(PRICE_SCALE);
    }

    public static BigDecimal zeroAmount() {
        return getZeroAmount();
    }

    /** "20" gives "20.00"; with the symbol, the default currency's symbol goes on its side. */
    public static String formatAmount(BigDecimal amount, boolean withCurrencySymbol) {
        // HALF_UP: 1.005 becomes "1.01", 2.004 becomes "2.00".
        String text = amount.setScale(PRICE_SCALE, RoundingMode.HALF_UP).toPlainString();
        if (!withCurrencySymbol) {
            return text;
        }
        String symbol = SupportedCurrency.getDefaultCurrencySymbol();
        // The symbol is that of the default currency, not of the amount; the side comes from
        // SupportedCurrency.
        return new SupportedCurrency().showCurrencySymbolOnTheLeft() ? symbol + text : text + symbol;
    }

    public static String formatAmount(String amount, boolean withCurrencySymbol) {
        // The text must be a plain decimal such as "1500.50"; a grouped "1,500" makes the
        // BigDecimal constructor throw NumberFormatException.
        return formatAmount(new BigDecimal(amount.trim()), withCurrencySymbol);
    }

    // ---- text

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        // Null becomes an empty Spanned; the one-argument fromHtml is deprecated on newer platform
        // levels, hence the suppression.
        return Html.fromHtml(html == null ? "" : html);
    }

    public static CharSequence formatText(String html) {
        return fromHtml(html);
    }

    public static CharSequence toDisplayText(String html) {
        return fromHtml(html);
    }

    public static boolean isValidEmail(CharSequence email) {
        // Null or empty is invalid; the platform pattern must match the whole text.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(CharSequence password) {
        // Only the length is checked, with spaces counted: six spaces pass.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }

    public static boolean isValidName(CharSequence name) {
        // Text made only of whitespace is not a name.
        return name != null && name.toString().trim().length() > 0;
    }
}
