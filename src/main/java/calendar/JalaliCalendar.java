package calendar;

import android.content.Context;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.GregorianCalendar;

/**
 * A calendar whose YEAR, MONTH (0-based) and DATE / DAY_OF_MONTH are the Hijri date of its time.
 * Only setTime and reading the fields are meant: setting a field reads them back as Gregorian.
 */
public class JalaliCalendar extends GregorianCalendar {

    public JalaliCalendar(Context context) {
        super();
    }

    @Override
    protected void computeFields() {
        super.computeFields();
        // The Gregorian fields just computed (in this calendar's time zone) give the day, which
        // HijrahDate turns into the Hijri year, month and day.
        LocalDate day = LocalDate.of(fields[YEAR], fields[MONTH] + 1, fields[DAY_OF_MONTH]);
        HijrahDate hijrah = HijrahDate.from(day);
        fields[YEAR] = hijrah.get(ChronoField.YEAR);
        fields[MONTH] = hijrah.get(ChronoField.MONTH_OF_YEAR) - 1;
        fields[DAY_OF_MONTH] = hijrah.get(ChronoField.DAY_OF_MONTH);
    }
}
