/*
 * Static helpers for the app, with no fields and no state kept between calls. They parse, format
 * and classify dates and times in the device's default time zone and locale, and average or sum
 * lists of numeric strings. They also check email, plate, NCD and expiry input, and load, scale,
 * rotate and save picked images through the content resolver. Most time checks parse their input
 * with parseDateTime, which yields null on bad text, so isDaytimeHour, isWeekend and getTimePeriod
 * then fall back to hour or weekday 0. Images flow from copyImage to loadScaledBitmap, which asks
 * getImageOrientation for rotation, then to insertProfileImage.
 */
package com.calsavio.cansense.app;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CanSenseUtils {

    /**
     * Computes a random int between a int min and int max
     * @param min Integer, inclusive min
     * @param max Integer, inclusive max
     * @return Integer, random number between min/max
     */
    public static int randomInRange(int min, int max) {

        // Equal bounds also throw, so a range holding a single value cannot be requested.
        if(min >= max) throw new IllegalArgumentException("max must be greater than min");
        Random rand = new Random();
        // nextInt(n) yields 0 to n-1, with n = max - min + 1; e.g. min 3, max 5 gives nextInt(3) +
        // 3, which is one of 3, 4 or 5.
        return rand.nextInt((max - min) + 1) + min;

    }

    public static int getImageOrientation(Context context, Uri uri) {
        // Asks only for the orientation column, which the media store keeps as rotation in
        // degrees.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, null, null, null);
        // Anything other than exactly one row gives -1, which loadScaledBitmap leaves unrotated
        // because it rotates only on positive values.
        if (cursor.getCount() != 1) {
            cursor.close();
            return -1;
        }
        cursor.moveToFirst();
        int orientation = cursor.getInt(0);
        cursor.close();
        return orientation;
    }

    /**
     * Get the difference in day of year between two given Date's
     * @param earlier Date, earlier
     * @param later Date, later
     * @return int, number of days between
     */
    public static int daysBetween(Date earlier, Date later)
    {
        Calendar dateA = Calendar.getInstance();
        dateA.setTime(earlier);
        Calendar dateB = Calendar.getInstance();
        dateB.setTime(later);
        // The day-of-year fields are subtracted; e.g. 10 Mar (day 69) to 15 Mar (day 74) in a
        // non-leap year gives 5. Each year from earlier's to later's adds its length, so 30 Dec to
        // 2 Jan gives 3.
        int date1 = dateA.get(Calendar.DAY_OF_YEAR);
        int date2 = dateB.get(Calendar.DAY_OF_YEAR);
        for (int year = dateA.get(Calendar.YEAR); year < dateB.get(Calendar.YEAR); year++) {
            date2 += new GregorianCalendar(year, Calendar.JANUARY, 1).getActualMaximum(Calendar.DAY_OF_YEAR);
        }

        // Time of day plays no part, only calendar dates. If earlier falls after later, the loop
        // adds nothing and the result can be negative.
        return date2-date1;
    }

    public static int ceilingAverage(List<String> list) {
        int total = 0;
        for (int i = 0; i < list.size(); i++) {
           total += Integer.parseInt(list.get(i));
        }
        // Each string must parse as an int or NumberFormatException propagates; e.g. "3", "4"
        // gives 7 / 2 = 3.5, rounded up to 4. An empty list gives 0.0 / 0 = NaN, which the int
        // cast turns into 0.
        return (int) Math.ceil((double)total / list.size());
    }

    public static Uri insertProfileImage (Context context, Bitmap photo) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap under the title cs_profile and returns the new entry's Uri
        // as text, which is parsed back into a Uri here.
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), photo, "cs_profile", null);
        return Uri.parse(path);
    }

    /**
     * Scales the picked image as loadScaledBitmap does and saves the result as the profile image;
     * returns the saved image's Uri.
     */
    public static Uri copyImage(Context context, Uri uri) throws IOException {
        return insertProfileImage(context, loadScaledBitmap(context, uri));
    }

    /**
     * A Uri the media store can be asked for the image's file path: a content Uri as it is, a file
     * Uri through the media store row with that path, which is added when there is none.
     */
    public static Uri getImageContentUri(Context context, Uri imageUri) {
        if (ContentResolver.SCHEME_CONTENT.equals(imageUri.getScheme())) {
            return imageUri;
        }
        String path = imageUri.getPath();
        // Looks for the image row whose DATA column holds exactly this file path and uses its _ID
        // to build the content Uri.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + " = ?",
                new String[]{path}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * True when the app is built debuggable; the server's extra tuning values are read only then.
     */
    public static boolean isDebugMode() {
        AppController app = AppController.getInstance();
        // A null application instance gives false instead of throwing; otherwise the debuggable
        // bit is masked out of the app's flags.
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }


    public static String formatDateTime(long timeInMillis){
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // DateFormat.format(Object) takes a Number as epoch milliseconds, so the long is rendered
        // in the device's default time zone.
        return format.format(timeInMillis);
    }

    public static String formatDate(Date dateObj){
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        return format.format(dateObj);
    }

    /**
     * Classifies today by DAY_OF_WEEK.
     */
    public static String getDayType(boolean satWdays) {
        String dayType;
	    Calendar calendar = Calendar.getInstance();
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        // Uses the device's current day in its default time zone: Sunday maps to sun_ph, Saturday
        // to sat, and Monday to Thursday to wdays.
        if (weekday == Calendar.SUNDAY) {
            dayType = "sun_ph";
        } else if (weekday == Calendar.SATURDAY) {
            dayType = "sat";
        } else if (weekday == Calendar.FRIDAY) {
            // Fridays count as Saturdays when satWdays is set
            if (satWdays) {
                dayType = "sat";
            } else {
                dayType = "wdays";
            }
        } else {
            dayType = "wdays";
        }
        return dayType;
    }

    public static Date parseDateTime(String dateStr){
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = null;

        try
        {
            // On a ParseException the stack trace is printed and null is returned;
            // DateFormat.parse reads from the start and ignores any text after a matching prefix.
            date = format.parse(dateStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return date;
    }

    public static boolean isNightTime(){
        boolean isNightHour = false;
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        // Night runs from 20:00 to 06:59; hour 19 still counts as day.
        if ((hourOfDay > 19 && hourOfDay <= 23) ||
            (hourOfDay >= 0 && hourOfDay < 7)){
            isNightHour = true;
        }

        return isNightHour;
    }

    public static double averageOfDoubles(List<String> list) {
        double total = 0;
        for (int i = 0; i < list.size(); i++) {
            total += Double.parseDouble(list.get(i));
        }
        // Non-numeric entries throw NumberFormatException; an empty list returns NaN (0.0 / 0).
        return total / list.size();
    }

    public static long secondsBetween(Date earlier, Date later)
    {
        // The absolute difference makes argument order irrelevant, and integer division drops
        // partial seconds, e.g. 1500 ms gives 1.
        return Math.abs((later.getTime()-earlier.getTime()))/1000;
    }

    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws IOException
    {
        InputStream inputStream = context.getContentResolver().openInputStream(uri);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, without pixels; the stream is then spent, so
        // it is closed and reopened for the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        int orientation = getImageOrientation(context, uri);
        int width;
        int height;
        if(orientation == 90 || orientation == 270) {
            width = options.outHeight;
            height = options.outWidth;
        } else {
            width = options.outWidth;
            height = options.outHeight;
        }
        inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap;
        if(width > 1280 || height > 1280) {
            // The larger of the two overshoot ratios drives the reduction; e.g. 4000x3000 gives
            // max(3.125, 2.34) = 3.125.
            float ratio = Math.max(width / 1280.0f, height / 1280.0f);
            BitmapFactory.Options scaledOptions = new BitmapFactory.Options();
            // The cast truncates 3.125 to 3. BitmapFactory rounds inSampleSize down to a power of
            // two, so the decode is at 1/2, i.e. 2000x1500, and results can stay above 1280.
            // Ratios between 1 and 2 give 1, with no reduction.
            scaledOptions.inSampleSize = (int)ratio;
            bitmap = BitmapFactory.decodeStream(inputStream, null, scaledOptions);
        } else {
            bitmap = BitmapFactory.decodeStream(inputStream);
        }
        inputStream.close();

        // The -1 and 0 values keep the decoded bitmap as it is. Positive degrees produce a
        // rotated, filtered copy, so the returned image is upright.
        if(orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);

            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }


        return bitmap;
    }

    public static java.sql.Date toSqlDate(Date date) {
        // Keeps the same millisecond instant; only the type changes.
        return new java.sql.Date(date.getTime());
    }

    public static Date parseDate(String dateStr){
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 31/04 rolls into
        // the next month rather than failing. Unparseable text returns null.
        SimpleDateFormat format = new SimpleDateFormat(
                "dd/MM/yyyy", Locale.getDefault());
        Date date = null;

        try
        {
            date = format.parse(dateStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return date;
    }

    public static boolean isEarlyMorning(){
        boolean isEarlyMorningHour = false;
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

        // True from 00:00 to 05:59 device time.
        if (hourOfDay >= 0 && hourOfDay < 6){
            isEarlyMorningHour = true;
        }

        return isEarlyMorningHour;
    }

    /**
     * Weighted average of (weight, value) pairs, rounded up.
     * @param list String list of integers as String
     * @return int rounded up weighted average
     */
    public static int weightedAverage(List<String> list) {
        // The list alternates weight and value; e.g. ["2","10","1","40"] gives sum 2*10 + 1*40 =
        // 60 over total weight 3, so 20. An odd-sized list throws IndexOutOfBoundsException on the
        // missing value, and an empty one yields 0 via NaN.
        int total = 0;
        int weight = 0;
        int sum = 0;
        for (int i = 0; i < list.size(); i=i+2) {
            weight = Integer.parseInt(list.get(i));
            total += Integer.parseInt(list.get(i));
            sum += weight * Integer.parseInt(list.get(i + 1));
        }
        return (int) Math.ceil((double)sum / total);
    }

    public static String generateLuhnNumber(){

        // Math.random is below 1, so the added part stays under 100000000000 and the base always
        // has 15 digits, between 588200000000000 and 588299999999999.
        long randIdentifier = 588200000000000L + (long)(Math.random() * 100000000000L);
        String finalIdentifier = String.valueOf(randIdentifier);

        char[] digits = finalIdentifier.toCharArray();
        int sum = 0;
        // alt starts true because the check digit will be appended on the right, which makes the
        // current last digit second from the right, the first one the Luhn scheme doubles.
        boolean alt = true;
        for (int i = digits.length - 1; i >= 0; --i) {
            int digit = digits[i] - '0';
            if (alt) {
                digit *= 2;
                if (digit > 9) {
                    // Subtracting 9 from a doubled digit equals summing its two digits, e.g. 7
                    // becomes 14, then 5.
                    digit -= 9;
                }
            }
            sum += digit;
            alt = !alt;
        }

        // The check digit brings the total to a multiple of 10; e.g. a sum of 67 appends 3, and
        // the result has 16 digits.
        if (sum % 10 == 0) {
            finalIdentifier += "0";
        } else {
            int checksum = 10 - (sum % 10);
            finalIdentifier += String.valueOf(checksum);
        }

      return finalIdentifier;
    }

    public static Date parseIsoDate(String dateStr){
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        Date date = null;

        try
        {
            // Same contract as parseDateTime but date only; it returns null on failure.
            date = format.parse(dateStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Sums the values at the even indexes of the given list
     * @param list String list of integers as String
     * @return int total value based on iteration of even indexes in given list
     */
    public static int sumEvenIndexed(List<String> list) {
        // Example: ["2","10","1","40"] sums indexes 0 and 2 to 3, the same total weight that
        // weightedAverage divides by.
        int total = 0;
        for (int i = 0; i < list.size(); i=i+2) {
            total += Integer.parseInt(list.get(i));
        }
        return total;
    }

    /**
     * From ISO format date-time to Human readable date-time
     * e.g. 2015-03-30 15:38:04 -> 30 Mar 2015, 3:38 PM
     * @param isoDateTime String
     * @return String ISO format date-time formatted to human-readable
     */
    public static String reformatDateTime(String isoDateTime) {
        SimpleDateFormat formatFrom = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat formatTo = new SimpleDateFormat(
                "dd MMM yyyy, h:mm a", Locale.getDefault());
        String displayDateTime = null;
        try {
            // Returns null when the input does not parse; the output uses the default locale's
            // month abbreviations and AM/PM markers.
            Date fromDate = formatFrom.parse(isoDateTime);
            displayDateTime = formatTo.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDateTime;
    }

    /**
     * Larger of the sum of the even-indexed values and the span between
     * the first and the last pair
     * @param list String list of integers as String
     * @return int maximum value
     */
    public static int computeMaxValue(List<String> list) {
        int total = 0;
        int startVal = 0;
        int endVal = 0;
        // startVal is the first pair's second value minus its first, and endVal is the last pair's
        // second value, set only when the size is even; e.g. ["5","100","3","130"] gives total 8,
        // span 130 - 95 = 35, so 35.
        for (int i = 0; i < list.size(); i=i+2) {
            total += Integer.parseInt(list.get(i));
            if (i==0) {
                startVal = Integer.parseInt(list.get(i+1)) - Integer.parseInt(list.get(i));
            }
            if (i==list.size() - 2) {
                endVal = Integer.parseInt(list.get(i + 1));
            }
        }
        return Math.max(total, endVal - startVal);
    }

    /**
     * From ISO format date (yyyy-MM-dd) to Human readable date
     * e.g. 2015-03-30 -> 30 Mar 2015
     * @param isoDate String
     * @return String ISO format date formatted to human-readable
     */
    public static String reformatDate(String isoDate) {
        SimpleDateFormat formatFrom = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat formatTo = new SimpleDateFormat(
                "dd MMM yyyy", Locale.getDefault());
        String displayDate = null;
        try {
            // Returns null when the input does not parse as yyyy-MM-dd.
            Date fromDate = formatFrom.parse(isoDate);
            displayDate = formatTo.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return displayDate;
    }

    public static boolean isDaytimeHour(String regDate){
        boolean isDaytimeHour = false;
        int hourOfDay = 0;

        Date date = parseDateTime(regDate);
        if(date != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        }

        // True from 07:00 to 19:59 of the given timestamp; unparseable input keeps hour 0 and
        // gives false.
        if (hourOfDay >= 7 && hourOfDay <= 19){
            isDaytimeHour = true;
        }

        return isDaytimeHour;
    }

    /**
     * Unparseable input leaves weekday at 0 and gives false.
     */
    public static boolean isWeekend(String regDate){
        boolean isWeekend = false;
        int weekday = 0;

        Date date = parseDateTime(regDate);
        if(date != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);
        }

        if (weekday == Calendar.SUNDAY || weekday == Calendar.SATURDAY) {
            isWeekend = true;
        }

        return isWeekend;
    }

    public static String getTimePeriod(String regDate){

        String timePeriod = "NO";
        int hourOfDay = 0;
        int minOfHour = 0;

        Date date = parseDateTime(regDate);
        if(date != null){
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            minOfHour = calendar.get(Calendar.MINUTE);
        }

        // Rebuilds only the clock time on the epoch day so it compares with the fixed bounds.
        // Parsing ignores pattern width, so "8:5" reads as 08:05.
        Date reg = parseTime(hourOfDay+":"+minOfHour);
        Date amStart = parseTime("7:30");
        Date amEnd = parseTime("9:30");
        Date pmStart = parseTime("17:00");
        Date pmEnd = parseTime("20:00");

        // Both bounds are strict: 7:30 and 17:00 exactly give NO, 8:00 gives AM, 19:59 gives PM.
        // Unparseable input becomes 0:0 and gives NO.
        if (amStart.before(reg) && amEnd.after(reg)){
            timePeriod = "AM";
        } else if(pmStart.before(reg) && pmEnd.after(reg)){
            timePeriod = "PM";
        }

        return timePeriod;
    }

    public static Date parseTime(String timeStr){
        SimpleDateFormat format = new SimpleDateFormat(
                "HH:mm", Locale.getDefault());
        Date date;

        try
        {
            date = format.parse(timeStr);
        }
        catch (ParseException e)
        {
            // Failure yields the epoch Date(0) instead of null, so getTimePeriod's before/after
            // calls always have a date to compare.
            date = new Date(0);
        }

        return date;
    }

    public static boolean isValidEmail(String target) {
        // Empty or null text is rejected before the platform's email pattern is tried.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidPlate(String target) {

        boolean isValid = false;
        // matches() needs the whole string: 1 to 3 letters, 1 to 4 digits, then 1 to 2 letters,
        // e.g. "XY123Z" passes and "XY123" fails.
        String regex = "[a-zA-Z]{1,3}[0-9]{1,4}[a-zA-Z]{1,2}";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(target);

        if(!TextUtils.isEmpty(target) && m.matches()){
            isValid = true;
        }

        return isValid;
    }

    public static boolean isValidNcd(String target) {

        boolean isValid = false;
        String regex = "^[0-5]?[0]$";// matches 0, 00, 10, 20, 30, 40 or 50

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(target);

        if(!TextUtils.isEmpty(target) && m.matches()){
            isValid = true;
        }

        return isValid;
    }

    /**
     * Scores a date in format dd/MM/yyyy with a year from the current year to 2030
     * @param target String
     * @return int 0 if not matching, else 4 for a future date, plus 2 for a valid
     * day of the month, plus 1 if not empty
     */
    public static int checkExpiry(String target) {

        int futurePoints = 4;
        int validDayPoints = 2;
        int notEmptyPoints = 1;

        String regex = "^(3[01]|[12][0-9]|0[1-9])/(1[0-2]|0[1-9])/[0-9]{4}$";

        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(target);

        // After this match, day is 01 to 31, month is 01 to 12 and year is four digits, so only
        // day-per-month, leap years and the date range are left to check.
        if (m.matches()) {

            int enteredDay = Integer.parseInt(target.split("/")[0]);
            int enteredMonth = Integer.parseInt(target.split("/")[1]);
            int enteredYear = Integer.parseInt(target.split("/")[2]);

            // get system date.
            Calendar calendar = Calendar.getInstance();
            int systemDay = calendar.get(Calendar.DAY_OF_MONTH);
            int systemMonth = calendar.get(Calendar.MONTH) + 1;
            int systemYear = calendar.get(Calendar.YEAR);


            // Years before the current one or after 2030 score 0.
            if (enteredYear >= systemYear && enteredYear <= 2030) {
                if (enteredMonth != 0 && enteredMonth <= 12) {
                    int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                    // Gregorian leap rule: divisible by 400, or by 4 but not by 100.
                    if (enteredYear % 400 == 0 || (enteredYear % 100 != 0 && enteredYear % 4 == 0)) {
                        daysInMonth[1] = 29;
                    }

                    // Today is rebuilt as a midnight date, so an expiry of today is not after it.
                    // With today as the 10th of May, 31/05 of this year scores 4+2+1 = 7 and 10/05
                    // scores 3. The date 31/04 scores 1: the day fails and the lenient parse rolls
                    // it to 1 May, which is not after today.
                    Date systemDate = CanSenseUtils.parseDate(systemDay
                            + "/" + systemMonth + "/" + systemYear);
                    Date checkDate = CanSenseUtils.parseDate(target);

                    if (TextUtils.isEmpty(target)) {
                        notEmptyPoints = 0;
                    }
                    if (enteredDay <= 0 || enteredDay > daysInMonth[enteredMonth - 1]) {
                        validDayPoints = 0;
                    }
                    if (!checkDate.after(systemDate)) {
                        futurePoints = 0;
                    }

                    return futurePoints + validDayPoints + notEmptyPoints;
                }
            }
        }

        return 0;
    }

    public static int countNonDollarChars(String aString) {
        int count = 0;

        for (int i = 0; i < aString.length(); i++) {
            // Counts every character except '$'; e.g. "$1$2" gives 2.
            if (aString.charAt(i) != '$') {
                ++count;
            }
        }
        return count;
    }

    public static String getMinutesOffsetFromSingapore(String regTimeStr) {
        String mins = "";

        if(regTimeStr != null && !regTimeStr.isEmpty()) {
            SimpleDateFormat regTime = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            Date now = new Date();
            // Now is formatted in the Singapore zone, then parsed back in the device zone with the
            // same pattern. Both times are thus read as the same kind of local clock time, and the
            // zone difference of the device drops out.
            DateFormat nowSinga = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            nowSinga.setTimeZone(TimeZone.getTimeZone("Singapore"));
            String nowSingaString = nowSinga.format(now);

            try {
                Date dateRegistered = regTime.parse(regTimeStr);
                Date dateAfter = regTime.parse(nowSingaString);
                long millisStart = dateRegistered.getTime();
                long millisEnd = dateAfter.getTime();
                long diff = millisStart - millisEnd;
                // Registration minus now, reduced to the minutes part within the hour: 125 minutes
                // gives "5" and -90 gives "-30". Null, empty or unparseable input returns "".
                long diffMinutes = diff / (60 * 1000) % 60;

                mins = String.valueOf(diffMinutes);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return mins;
    }

}
