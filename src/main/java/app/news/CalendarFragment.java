/*
 * Builds a bottom sheet that shows today's date in three calendars and the events for that date.
 * onCreateView applies the theme and the "fa" locale, then reads date parts from PersianDate and
 * from a JalaliCalendar shifted by the "calendarz" day offset, and fills the date labels. It then
 * fills the event lists: exact Jalali date matches from the raw events JSON, and per-source
 * month/day rows from EventDatabase, with each query wrapped in open and db.close. Lists and cards
 * that have no rows are hidden. onConfigurationChanged repeats only the theme and locale steps.
 */
package app.news;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.obbefen.news.R;
import app.news.ui.EventDatabase;
import app.news.ui.EventItem;
import app.news.ui.EventItem2;
import app.news.ui.EventRecordAdapter;
import app.news.ui.HolidayAdapter;
import app.news2.PersianDate;
import app.news2.Prefs;
import calendar.JalaliCalendar;
import common.LocaleConfigApplier;
import common.LocaleSetter;
import theme.ThemeHelper;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFragment extends BottomSheetDialogFragment {
    /**
     * Gregorian date parts copied from persianDate; the calendarz offset is not applied to them.
     */
    public int gregorianYear, gregorianMonth, gregorianDay;
    /**
     * Jalali date parts from persianDate. They drive the JSON event match, the "piran" and
     * "pancient" sections and the "pafghanistan" query.
     */
    public int jalaliYear, jalaliMonth, jalaliDay;
    public PersianDate persianDate;

    /**
     * Read from JalaliCalendar after the calendarz day shift, with the month 1-based (MONTH + 1).
     * Used for the "iiran" and "iafghanistan" queries.
     */
    public int hijriYear, hijriMonth, hijriDay;
    /**
     * Created in onCreateView. loadSection and the inline queries open it before each findEvents
     * and close its db afterwards, so it must exist before any of them run.
     */
    public EventDatabase eventDatabase;
    public View rootView;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        int nightMode = 0;
        // Maps "themez" to the value passed to ThemeHelper: 0 gives -1, 1 gives 1, 2 gives 2, and
        // any other stored value falls back to -1. With nothing stored, the default 0 also gives
        // -1.
        int theme = Prefs.getInt("themez", nightMode);
        if (theme == 0) nightMode = -1;
        else if (theme == 1) nightMode = 1;
        else if (theme == 2) nightMode = 2;
        else nightMode = -1;
        ThemeHelper.setNightMode(nightMode);
        Context c = requireActivity();
        Prefs.getInt("language", 0);
        // The locale is built from the fixed tag "fa" and applied to the activity's resource
        // configuration before the layout is inflated at the next step.
        Locale locale = LocaleSetter.setDefaultLocale("fa");
        android.content.res.Resources resources = c.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);
        rootView = inflater.inflate(R.layout.bottom_cal, container, false);
        FragmentActivity activity = requireActivity();
        eventDatabase = new EventDatabase(activity);
        // PersianDate is built with no arguments and supplies the Jalali and Gregorian parts and
        // the julianDayNumber used below, none of them shifted by calendarz.
        persianDate = new PersianDate();
        jalaliYear = persianDate.iranianYear;
        jalaliMonth = persianDate.iranianMonth;
        jalaliDay = persianDate.iranianDay;

        // Today shifted by the user's "calendarz" day offset (-2..+2)
        Context contextn = this.requireContext();
        // Stored 0, 1, 2, 3, 4 add -2, -1, 0, +1, +2 days. The default 2 adds nothing, and any
        // value outside 0..4 also adds nothing. Example: stored 4 adds two days, so hijriDay is
        // read for the day after tomorrow.
        int dayOffsetSetting = Prefs.getInt("calendarz", 2);
        Calendar todayCalendarn = Calendar.getInstance();
        int days = 0;
        if (dayOffsetSetting == 0) days -= 2;
        else if (dayOffsetSetting == 1) days -= 1;
        else if (dayOffsetSetting == 2) days += 0;
        else if (dayOffsetSetting == 3) days += 1;
        else if (dayOffsetSetting == 4) days += 2;
        todayCalendarn.add(Calendar.DATE, days);
        // The calendar is set to the shifted instant, so its DATE field is read for that day
        // rather than for today.
        JalaliCalendar jalaliCalendarn = new JalaliCalendar(contextn);
        jalaliCalendarn.setTime(todayCalendarn.getTime());
        Locale englishLocale = Locale.ENGLISH;
        hijriDay = jalaliCalendarn.get(JalaliCalendar.DATE);

        Context context1 = this.requireContext();
        // The same offset mapping is repeated to read the month, and this block builds its own
        // Calendar from the current time.
        int monthOffsetSetting = Prefs.getInt("calendarz", 2);
        Calendar todayCalendar = Calendar.getInstance();
        int daysz = 0;
        if (monthOffsetSetting == 0) daysz -= 2;
        else if (monthOffsetSetting == 1) daysz -= 1;
        else if (monthOffsetSetting == 2) daysz += 0;
        else if (monthOffsetSetting == 3) daysz += 1;
        else if (monthOffsetSetting == 4) daysz += 2;
        todayCalendar.add(Calendar.DATE, daysz);
        JalaliCalendar jalaliCalendar = new JalaliCalendar(context1);
        jalaliCalendar.setTime(todayCalendar.getTime());
        // The +1 turns the zero-based Calendar MONTH into the 1-based number that
        // getIslamicMonthName and findEvents receive, so index 0 becomes 1.
        hijriMonth = jalaliCalendar.get(JalaliCalendar.MONTH) + 1;

        Context context = this.requireContext();
        // A third copy of the offset and calendar steps, used this time for the year.
        int yearOffsetSetting = Prefs.getInt("calendarz", 2);
        Calendar todayCalendarr = Calendar.getInstance();
        int dayss = 0;
        if (yearOffsetSetting == 0) dayss -= 2;
        else if (yearOffsetSetting == 1) dayss -= 1;
        else if (yearOffsetSetting == 2) dayss += 0;
        else if (yearOffsetSetting == 3) dayss += 1;
        else if (yearOffsetSetting == 4) dayss += 2;
        todayCalendarr.add(Calendar.DATE, dayss);
        JalaliCalendar jalaliCalendarr = new JalaliCalendar(context);
        jalaliCalendarr.setTime(todayCalendarr.getTime());
        hijriYear = jalaliCalendarr.get(JalaliCalendar.YEAR);

        gregorianDay = persianDate.gregorianDay;
        gregorianMonth = persianDate.gregorianMonth;
        gregorianYear = persianDate.gregorianYear;
        jalaliYear = persianDate.iranianYear;
        jalaliMonth = persianDate.iranianMonth;
        jalaliDay = persianDate.iranianDay;
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        List<EventItem> eventItems;
        // fridayCard keeps its layout visibility unless the check after the JSON list makes it
        // visible.
        CardView fridayCard = rootView.findViewById(R.id.card_friday);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        FragmentActivity activityVal = requireActivity();
        // The JSON events are matched against the unshifted Jalali date from persianDate.
        int year = jalaliYear;
        int month = jalaliMonth;
        int day = jalaliDay;
        eventItems = new ArrayList<>();
        try {
            InputStream json = requireContext().getResources().openRawResource(R.raw.events);
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty stream yields "", which JSONObject rejects with a
            // JSONException.
            Scanner scanner = new Scanner(json).useDelimiter("\\A");
            String jsonStr = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            // Any JSONException, including a missing key in one event, ends the loop. Matches
            // added before it stay in the list, and the error is only printed.
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray eventsArray = jsonObject.getJSONArray("events");
            for (int i = 0; i < eventsArray.length(); i++) {
                JSONObject event = eventsArray.getJSONObject(i);
                int y = event.getInt("year");
                int m = event.getInt("month");
                int dday = event.getInt("day");
                String title = event.getString("title");
                boolean holiday = event.getBoolean("holiday");
                // All three parts must equal the Jalali date, so an event stored for the same
                // month and day of another year is skipped.
                if (y == year && m == month && dday == day) {
                    EventItem eventItem = new EventItem(y, m, dday, title, holiday);
                    eventItems.add(eventItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HolidayAdapter adapter = new HolidayAdapter(activityVal, eventItems);
        recyclerView.setAdapter(adapter);
        // This is the only place the list is made visible. With no matches it keeps its layout
        // visibility.
        if (adapter.getItemCount() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Remainder 4 of julianDayNumber selects the same slot of daysOfWeek used below. This code
        // shows the card only if the event list is still GONE after the step above, so it never
        // turns the card on next to visible JSON events.
        if (persianDate.julianDayNumber % 7 == 4 && recyclerView.getVisibility() == View.GONE) {
            fridayCard.setVisibility(View.VISIBLE);
        }
        TextView date_ar = rootView.findViewById(R.id.date_ar);
        TextView date_fa = rootView.findViewById(R.id.date_fa);
        TextView date_en = rootView.findViewById(R.id.date_en);
        date_fa.setText(persianDate.formatIranian());

        Context context23 = this.requireContext();
        int dateOffsetSetting = Prefs.getInt("calendarz", 2);
        Calendar todayCalendar2 = Calendar.getInstance();
        int days2 = 0;
        if (dateOffsetSetting == 0) days2 -= 2;
        else if (dateOffsetSetting == 1) days2 -= 1;
        else if (dateOffsetSetting == 2) days2 += 0;
        else if (dateOffsetSetting == 3) days2 += 1;
        else if (dateOffsetSetting == 4) days2 += 2;
        todayCalendar2.add(Calendar.DATE, days2 + 0);
        JalaliCalendar jalaliCalendar2 = new JalaliCalendar(context23);
        jalaliCalendar2.setTime(todayCalendar2.getTime());
        // The English locale keeps ASCII digits. setCalendar makes the year, month and day fields
        // come from jalaliCalendar2, the shifted date, and a day field of 5 prints as "05".
        SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy/MM/dd", englishLocale);
        formatter1.setCalendar(jalaliCalendar2);
        String formattedDate1 = formatter1.format(jalaliCalendar2.getTime());
        date_ar.setText(formattedDate1);
        date_en.setText(persianDate.formatGregorian());
        TextView dayofweek_p = rootView.findViewById(R.id.text_dayofweek_p);
        TextView date_day = rootView.findViewById(R.id.text_date_day);
        TextView date_month = rootView.findViewById(R.id.text_date_month);
        TextView date_year = rootView.findViewById(R.id.text_date_year);
        TextView date_day_g = rootView.findViewById(R.id.text_date_day_g);
        TextView date_month_g = rootView.findViewById(R.id.text_date_month_g);
        TextView date_year_g = rootView.findViewById(R.id.text_date_year_g);
        TextView date_day_i = rootView.findViewById(R.id.text_date_day_i);
        TextView date_month_i = rootView.findViewById(R.id.text_date_month_i);
        TextView date_year_i = rootView.findViewById(R.id.text_date_year_i);
        TextView date_p = rootView.findViewById(R.id.text_date_p);
        TextView date_i = rootView.findViewById(R.id.text_date_i);
        TextView date_g = rootView.findViewById(R.id.text_date_g);
        String[] daysOfWeek = {"\u062f\u0648\u200c\u0634\u0646\u0628\u0640\u0640\u0647",
                "\u0633\u0647\u200c\u200c\u0634\u0646\u0628\u0640\u0640\u0647",
                "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
                "\u067e\u0646\u062c\u200c\u0634\u0646\u0628\u0640\u0647",
                "\u062c\u0645\u0639\u0640\u0640\u0640\u0640\u0647",
                "\u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0647",
                "\u06cc\u06a9\u200c\u0634\u0646\u0628\u0640\u0640\u0647"};
        // The index is julianDayNumber % 7, which is 0..6 for a non-negative number. The label
        // order in daysOfWeek must follow that remainder.
        String dayOfWeek = daysOfWeek[persianDate.julianDayNumber % 7];
        dayofweek_p.setText(dayOfWeek);
        String persianMonthName = persianDate.getIranianMonthName(jalaliMonth);
        date_month.setText(persianMonthName);
        date_year.setText(String.valueOf(jalaliYear));

        String gregorianMonthName = persianDate.getGregorianMonthName(gregorianMonth);
        date_month_g.setText(gregorianMonthName);
        date_year_g.setText(String.valueOf(gregorianYear));

        String islamicMonthName = persianDate.getIslamicMonthName(hijriMonth);
        date_month_i.setText(islamicMonthName);
        date_year_i.setText(String.valueOf(hijriYear));
        // Pads single-digit days with a leading zero: 7 becomes "07" and 12 stays "12".
        String currentDay = jalaliDay > 9 ? String.valueOf(jalaliDay) : "0" + jalaliDay;
        date_day.setText(currentDay);
        String currentDay_g = gregorianDay > 9 ? String.valueOf(gregorianDay) : "0" + gregorianDay;
        date_day_g.setText(currentDay_g);
        String currentDay_i = hijriDay > 9 ? String.valueOf(hijriDay) : "0" + hijriDay;
        date_day_i.setText(currentDay_i);
        // The long forms join day, month name and year with two spaces and no padding, so day 7
        // shows as "7". date_i receives the Gregorian parts and date_g the hijri parts.
        String formattedDate2 = jalaliDay + "  " + persianDate.getIranianMonthName(jalaliMonth) + "  " + jalaliYear;
        date_p.setText("" + formattedDate2);
        String formattedDate3 = gregorianDay + "  " + persianDate.getGregorianMonthName(gregorianMonth) + "  " + gregorianYear;
        date_i.setText("" + formattedDate3);
        String formattedDate4 = hijriDay + "  " + persianDate.getIslamicMonthName(hijriMonth) + "  " + hijriYear;
        date_g.setText("" + formattedDate4);

        RecyclerView recyclerViewp = rootView.findViewById(R.id.recycler_view_p);
        CardView cardViewp = rootView.findViewById(R.id.card_p);
        // "piran" and "pancient" are looked up by Jalali month and day, and "iiran" by the hijri
        // month and day. Each call hides its card when its query returns no rows.
        loadSection(recyclerViewp, cardViewp, "piran", jalaliMonth, jalaliDay);
        RecyclerView recyclerViewo = rootView.findViewById(R.id.recycler_view_o);
        CardView cardViewo = rootView.findViewById(R.id.card_o);
        loadSection(recyclerViewo, cardViewo, "pancient", jalaliMonth, jalaliDay);
        RecyclerView recyclerViewi = rootView.findViewById(R.id.recycler_view_i);
        CardView cardViewi = rootView.findViewById(R.id.card_i);
        loadSection(recyclerViewi, cardViewi, "iiran", hijriMonth, hijriDay);
        RecyclerView recyclerViewg = rootView.findViewById(R.id.recycler_view_g);
        RecyclerView recyclerViewgz = rootView.findViewById(R.id.recycler_view_gz);
        CardView cardViewg = rootView.findViewById(R.id.card_g);
        int month2 = gregorianMonth;
        int day2 = gregorianDay;
        // The database is opened once for both Gregorian queries and closed through its db field
        // afterwards, since findEvents needs the open connection.
        eventDatabase.open();
        List<EventItem2> giranEvent = eventDatabase.findEvents("giran", month2, day2);
        List<EventItem2> gworldEvent = eventDatabase.findEvents("gworld", month2, day2);
        eventDatabase.db.close();
        FragmentActivity contextw = requireActivity();
        EventRecordAdapter giranEventAdapter = new EventRecordAdapter(contextw, giranEvent);
        FragmentActivity contextww = requireActivity();
        EventRecordAdapter gworldEventAdapter = new EventRecordAdapter(contextww, gworldEvent);
        RecyclerView.LayoutManager layoutManagerg = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewg.setLayoutManager(layoutManagerg);
        RecyclerView.LayoutManager layoutManagergg = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewgz.setLayoutManager(layoutManagergg);
        recyclerViewg.setAdapter(giranEventAdapter);
        recyclerViewgz.setAdapter(gworldEventAdapter);
        // Each empty list is hidden on its own, but the card goes only when both are empty. If one
        // source has rows, the card stays and shows just that list.
        if (giranEventAdapter.getItemCount() == 0) {
            recyclerViewg.setVisibility(View.GONE);
        }
        if (gworldEventAdapter.getItemCount() == 0) {
            recyclerViewgz.setVisibility(View.GONE);
        }
        if (giranEventAdapter.getItemCount() == 0 && gworldEventAdapter.getItemCount() == 0) {
            cardViewg.setVisibility(View.GONE);
        }
        RecyclerView recyclerViewa = rootView.findViewById(R.id.recycler_view_a);
        RecyclerView recyclerViewaz = rootView.findViewById(R.id.recycler_view_az);
        RecyclerView recyclerViewazz = rootView.findViewById(R.id.recycler_view_azz);
        CardView cardViewa = rootView.findViewById(R.id.card_a);
        // Each source uses its own calendar: "pafghanistan" the Jalali parts, "iafghanistan" the
        // hijri parts and "gafghanistan" the Gregorian parts.
        int monthvz = jalaliMonth;
        int monthz = hijriMonth;
        int month2z = gregorianMonth;
        int dayz = jalaliDay;
        int dayzz = hijriDay;
        int day2zz = gregorianDay;
        eventDatabase.open();
        List<EventItem2> pafghanEvent = eventDatabase.findEvents("pafghanistan", monthvz, dayz);
        List<EventItem2> iafghanEvent = eventDatabase.findEvents("iafghanistan", monthz, dayzz);
        List<EventItem2> gafghanEvent = eventDatabase.findEvents("gafghanistan", month2z, day2zz);
        eventDatabase.db.close();
        FragmentActivity context4a = requireActivity();
        EventRecordAdapter pafghanEventAdapter = new EventRecordAdapter(context4a, pafghanEvent);
        FragmentActivity context4az = requireActivity();
        EventRecordAdapter iafghanEventAdapter = new EventRecordAdapter(context4az, iafghanEvent);
        FragmentActivity context4azz = requireActivity();
        EventRecordAdapter gafghanEventAdapter = new EventRecordAdapter(context4azz, gafghanEvent);
        RecyclerView.LayoutManager layoutManagerpa = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewa.setLayoutManager(layoutManagerpa);
        RecyclerView.LayoutManager layoutManagerpaz = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewaz.setLayoutManager(layoutManagerpaz);
        RecyclerView.LayoutManager layoutManagerpazz = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerViewazz.setLayoutManager(layoutManagerpazz);
        recyclerViewa.setAdapter(pafghanEventAdapter);
        recyclerViewaz.setAdapter(iafghanEventAdapter);
        recyclerViewazz.setAdapter(gafghanEventAdapter);
        if (pafghanEventAdapter.getItemCount() == 0) {
            recyclerViewa.setVisibility(View.GONE);
        }
        if (iafghanEventAdapter.getItemCount() == 0) {
            recyclerViewaz.setVisibility(View.GONE);
        }
        if (gafghanEventAdapter.getItemCount() == 0) {
            recyclerViewazz.setVisibility(View.GONE);
        }
        // The card is hidden only when all three queries return nothing; otherwise it keeps
        // whichever lists have rows.
        if (pafghanEventAdapter.getItemCount() == 0 && iafghanEventAdapter.getItemCount() == 0 && gafghanEventAdapter.getItemCount() == 0) {
            cardViewa.setVisibility(View.GONE);
        }
        return rootView;
    }
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the theme mapping and the "fa" locale steps of onCreateView. The views already
        // built are not refilled here.
        int nightMode = 0;
        int theme = Prefs.getInt("themez", nightMode);
        if (theme == 0) nightMode = -1;
        else if (theme == 1) nightMode = 1;
        else if (theme == 2) nightMode = 2;
        else nightMode = -1;
        ThemeHelper.setNightMode(nightMode);
        Context c = getActivity();
        Prefs.getInt("language", 0);
        Locale locale = LocaleSetter.setDefaultLocale("fa");
        android.content.res.Resources resources = c.getResources();
        android.content.res.Configuration configuration = resources.getConfiguration();
        LocaleConfigApplier.applyLocale(configuration, locale, resources, configuration);
    }
    /**
     * Queries one event source for a month and day, binds the rows to recyclerView with a new
     * vertical LinearLayoutManager, and hides cardView when there are none; the recycler itself is
     * not hidden. Needs eventDatabase set and the fragment attached, since requireActivity and
     * requireContext throw IllegalStateException otherwise.
     */
    public final void loadSection(RecyclerView recyclerView, CardView cardView, String source, int month, int day) {
        eventDatabase.open();
        List<EventItem2> eventEntries = eventDatabase.findEvents(source, month, day);
        // Closed right after the query, so each section opens and closes its own connection.
        eventDatabase.db.close();
        FragmentActivity context = requireActivity();
        EventRecordAdapter eventAdapter = new EventRecordAdapter(context, eventEntries);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(eventAdapter);
        if (eventAdapter.getItemCount() == 0) {
            cardView.setVisibility(View.GONE);
        }
    }
}
