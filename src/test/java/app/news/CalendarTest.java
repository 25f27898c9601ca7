/*
 * Robolectric tests of the calendar sheet and of JalaliCalendar. Expected dates are computed
 * independently, Persian through ICU's calendar and Hijri through java.time's HijrahDate, then
 * compared with the sheet's text views; events are inserted straight into the event table before
 * the sheet opens, and each list's bound rows are read after the main looper idles.
 */
package app.news;

import static java.time.temporal.ChronoField.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.widget.TextView;
import app.news.ui.EventDatabase;
import app.news2.Prefs;
import app.obbefen.news.*;
import calendar.JalaliCalendar;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.time.*;
import java.time.chrono.HijrahDate;
import java.util.*;
import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

/** The calendar sheet, its three dates, holidays and events; the "calendarz" offset; JalaliCalendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class CalendarTest {

    /** The day in ICU's Persian calendar (independent of the app's PersianDate). */
    static int[] persian(LocalDate day) {
        // The time is set to noon of the day in the default zone, well inside the day, so the zone
        // cannot move the result to a neighbouring date.
        android.icu.util.Calendar c = android.icu.util.Calendar.getInstance(new android.icu.util.ULocale("fa_IR@calendar=persian"));
        c.setTime(Date.from(day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant()));
        return new int[] {c.get(c.YEAR), c.get(c.MONTH) + 1, c.get(c.DATE)};
    }

    static int[] hijri(LocalDate day) {
        HijrahDate h = HijrahDate.from(day);
        return new int[] {h.get(YEAR), h.get(MONTH_OF_YEAR), h.get(DAY_OF_MONTH)};
    }

    /**
     * Unpadded: {1403, 5, 9} gives "1403/5/9", the form expected for the Persian and Gregorian
     * dates.
     */
    static String ymd(int[] d) {
        return d[0] + "/" + d[1] + "/" + d[2];
    }

    /**
     * Zero-padded: {1445, 1, 1} gives "1445/01/01", the form expected for the Hijri date.
     */
    static String padded(int[] d) {
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", d[0], d[1], d[2]);
    }

    /**
     * Only month and day are stored, as text; the year in date is dropped.
     */
    static void event(MainActivity main, String type, int[] date, String title) {
        EventDatabase events = new EventDatabase(main).open();
        ContentValues row = new ContentValues();
        row.put("month", String.valueOf(date[1]));
        row.put("day", String.valueOf(date[2]));
        row.put("type", type);
        row.put("title", title);
        events.db.insert("event", null, row);
        events.db.close();
    }

    static String text(CalendarFragment sheet, int id) {
        return ((TextView) sheet.rootView.findViewById(id)).getText().toString();
    }

    static List<String> shown(CalendarFragment sheet, int id) {
        // Idling the main looper lets pending layout and binds run before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        return AppRun.texts(sheet.rootView.findViewById(id));
    }

    @Test
    public void calendarSheetShowsTodayHolidaysAndEvents() throws Exception {
        AppRun.launch(null); // the first run puts the shipped database in place
        MainActivity main = AppRun.next();
        LocalDate today = LocalDate.now();
        int[] p = persian(today), h = hijri(today), g = {today.getYear(), today.getMonthValue(), today.getDayOfMonth()};
        String[] sources = {"piran", "pancient", "pafghanistan", "iiran", "iafghanistan", "giran", "gworld", "gafghanistan"};
        // Each source gets its own calendar's date: p sources the Persian, i sources the Hijri, g
        // sources the Gregorian.
        int[][] dates = {p, p, p, h, h, g, g, g};
        for (int i = 0; i < sources.length; i++) {
            event(main, sources[i], dates[i], "امروز " + sources[i]);
        }
        // An event for tomorrow must stay out of every list, proving rows are filtered by day.
        event(main, "piran", persian(today.plusDays(1)), "فردا");

        CalendarFragment sheet = GoldTest.openFeed(main, "تقویم", CalendarFragment.class);
        // The three dates are joined with spaces to compare in one assertion: Persian and
        // Gregorian unpadded, Hijri zero-padded.
        assertEquals(ymd(p) + " " + ymd(g) + " " + padded(h), text(sheet, R.id.date_fa) + " " + text(sheet, R.id.date_en) + " " + text(sheet, R.id.date_ar));

        // holidays of today's Jalali date in raw/events.json; the Friday card only on a Friday without one
        List<String> holidays = new ArrayList<>();
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.events)) {
            // The \A delimiter makes the Scanner return the whole resource as one token.
            JSONArray all = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("events");
            for (int i = 0; i < all.length(); i++) {
                JSONObject e = all.getJSONObject(i);
                if (ymd(p).equals(e.getInt("year") + "/" + e.getInt("month") + "/" + e.getInt("day"))) {
                    holidays.add("●  " + e.getString("title"));
                }
            }
        }
        assertEquals(holidays, shown(sheet, R.id.recycler_view));
        // The Friday card is expected exactly when today is Friday and no holiday matched.
        assertEquals(today.getDayOfWeek() == DayOfWeek.FRIDAY && holidays.isEmpty(), sheet.rootView.findViewById(R.id.card_friday).isShown());

        int[] lists = {R.id.recycler_view_p, R.id.recycler_view_o, R.id.recycler_view_a, R.id.recycler_view_i, R.id.recycler_view_az,
                R.id.recycler_view_g, R.id.recycler_view_gz, R.id.recycler_view_azz};
        for (int i = 0; i < sources.length; i++) {
            List<String> rows = shown(sheet, lists[i]);
            assertTrue(sources[i] + " " + rows, rows.contains("●  امروز " + sources[i]) && !rows.contains("●  فردا"));
        }
    }

    /** "calendarz" 0..4 moves the Hijri date and its "iiran" events -2..+2 days (others: 0), nothing else. */
    @Test
    public void calendarzShiftsOnlyTheHijriDate() throws Exception {
        AppRun.launch(null);
        MainActivity main = AppRun.next();
        LocalDate today = LocalDate.now();
        event(main, "iiran", hijri(today.plusDays(2)), "دو روز بعد");
        // Pairs of {calendarz, expected day shift}: 3 expects hijri(today + 1), and 7, outside
        // 0..4, expects no shift.
        for (int[] c : new int[][] {{0, -2}, {1, -1}, {3, 1}, {4, 2}, {7, 0}}) {
            Prefs.putInt("calendarz", c[0]);
            CalendarFragment sheet = GoldTest.openFeed(main, "تقویم", CalendarFragment.class);
            int[] h = hijri(today.plusDays(c[1]));
            assertEquals(padded(h), text(sheet, R.id.date_ar));
            assertEquals(h[2] + "  " + sheet.persianDate.getIslamicMonthName(h[1]) + "  " + h[0], text(sheet, R.id.text_date_g));
            // The Persian and Gregorian dates must stay on today whatever the offset.
            assertEquals(ymd(persian(today)) + " " + today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth(), text(sheet, R.id.date_fa) + " " + text(sheet, R.id.date_en));
            // The event two Hijri days ahead appears only when the shift is +2.
            assertEquals(c[1] == 2, shown(sheet, R.id.recycler_view_i).contains("●  دو روز بعد"));
            sheet.dismiss();
            AppRun.waitFor(() -> !sheet.isAdded());
        }
    }

    /** JalaliCalendar gives the Hijri date through SimpleDateFormat.setCalendar, on known days. */
    @Test
    public void jalaliCalendarPrintsTheHijriDate() {
        for (String known : new String[] {"2023-07-19 1445/01/01", "2024-06-16 1445/12/10", "2025-03-30 1446/10/01"}) {
            LocalDate day = LocalDate.parse(known.split(" ")[0]);
            assertEquals(known.split(" ")[1], padded(hijri(day)));
            JalaliCalendar calendar = new JalaliCalendar(RuntimeEnvironment.getApplication());
            // 23:30 local time: the calendar converts the Gregorian fields of its own zone, so a
            // late evening still maps to that day's Hijri date.
            Date time = Date.from(day.atTime(23, 30).atZone(ZoneId.systemDefault()).toInstant());
            calendar.setTime(time);
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            // SimpleDateFormat reads YEAR, MONTH and DAY_OF_MONTH from the calendar it is given,
            // so the printed yyyy/MM/dd is the Hijri date.
            format.setCalendar(calendar);
            assertEquals(known.split(" ")[1], format.format(time));
        }
    }
}
