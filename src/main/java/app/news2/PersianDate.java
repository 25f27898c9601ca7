/*
 * Captures today's date on construction and derives a Julian day number, the Gregorian and Julian
 * calendar dates computed back from it, and the Iranian solar date, found by placing the year
 * within a table of leap-cycle break years. All results live in public int fields filled once by
 * the constructor. The format and toString methods only read them, and the month-name methods are
 * independent lookups.
 */
package app.news2;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class PersianDate {
    public int gregorianDay;
    public int gregorianMonth;
    public int gregorianYear;
    public int iranianDay;
    public int iranianMonth;
    public int iranianYear;
    public int julianDay;
    public int julianDayNumber;
    public int julianMonth;
    public int julianYear;
    /**
     * Ranges from 0 to 4. The value 1 adds one day when the date falls before the start of the
     * Iranian year.
     */
    public int leapCycleIndex;

    public PersianDate() {
        Calendar calendar = new GregorianCalendar();
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH counts from 0, hence
        // the plus one.
        int year = calendar.get(1);
        int month = calendar.get(2) + 1;
        int day = calendar.get(5);
        this.gregorianYear = year;
        this.gregorianMonth = month;
        this.gregorianDay = day;
        this.julianDayNumber = toJulianDayNumber(year, month, day);
        computeGregorian();
        // The Iranian year starts as the Gregorian year minus 621 and is lowered later if the date
        // falls before the Iranian new year.
        int iranianYearValue = this.iranianYear = this.gregorianYear - 621;
        // Years at which the Iranian leap year cycle changes.
        int[] breaks = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210, 1635, 2060, 2097, 2192, 2262, 2324, 2394,
                2456, 3178};
        this.gregorianYear = iranianYearValue + 621;
        int previousBreak = breaks[0];
        int leapCount = -14;
        int index = 1;
        int currentBreak;
        int jump;
        int currentYear;
        // Walks the breaks while the year is at or past the next one, adding 8 leaps per full 33
        // years of each passed segment plus one per 4 leftover years; a 70-year segment adds 2*8 +
        // 4/4 = 17. On a normal exit, jump is the length of the segment holding the year.
        do {
            currentBreak = breaks[index];
            jump = currentBreak - previousBreak;
            currentYear = this.iranianYear;
            if (currentYear >= currentBreak) {
                int cycleLeaps = jump / 33 * 8;
                leapCount = jump % 33 / 4 + cycleLeaps + leapCount;
                previousBreak = currentBreak;
            }
        } while (++index < 20 && currentYear >= currentBreak);
        int yearsSinceBreak = currentYear - previousBreak;
        int cycleLeaps = yearsSinceBreak / 33 * 8;
        // Leaps in the current segment round up, so 1 to 4 years in count one. A year exactly 4
        // before a break, in a segment whose length leaves remainder 4, gets one more.
        int leapDays = (yearsSinceBreak % 33 + 3) / 4 + cycleLeaps + leapCount;
        int leapDaysAdjusted = jump % 33 == 4 && jump - yearsSinceBreak == 4 ? leapDays + 1 : leapDays;
        int gregorianYearValue = this.gregorianYear;
        // Day of March on which the Iranian year begins.
        int marchDay = leapDaysAdjusted + 20
                - (gregorianYearValue / 4 - (gregorianYearValue / 100 + 1) * 3 / 4 - 150);
        int cycleYears = jump - yearsSinceBreak < 6 ? yearsSinceBreak - jump + (jump + 4) / 33 * 33 : yearsSinceBreak;
        if ((this.leapCycleIndex = ((cycleYears + 1) % 33 - 1) % 4) == -1) {
            this.leapCycleIndex = 4;
        }
        int yearStart = toJulianDayNumber(gregorianYearValue, 3, marchDay);
        int dayNumber = this.julianDayNumber;
        // dayOffset is the zero-based day of the Iranian year, and it is negative before the
        // year's start.
        int dayOffset = dayNumber - yearStart;
        int dayInMonth;
        if (dayOffset >= 0) {
            // The first six months have 31 days and the rest have 30, so offset 185 is month 6 day
            // 31 and offset 186 is month 7 day 1.
            if (dayOffset <= 185) {
                this.iranianMonth = dayOffset / 31 + 1;
                dayInMonth = dayOffset % 31;
            } else {
                dayOffset -= 186;
                this.iranianMonth = dayOffset / 30 + 7;
                dayInMonth = dayOffset % 30;
            }
        } else {
            // Offset -1 plus 179 is 178, which gives month 178/30+7 = 12 and day 29, or day 30
            // when leapCycleIndex is 1.
            this.iranianYear--;
            dayOffset += 179;
            if (this.leapCycleIndex == 1) {
                dayOffset++;
            }
            this.iranianMonth = dayOffset / 30 + 7;
            dayInMonth = dayOffset % 30;
        }
        this.iranianDay = dayInMonth + 1;
        // The Julian calendar date uses the same arithmetic as computeGregorian without its
        // century correction term.
        int julianBase = dayNumber * 4 + 139361631;
        int julianOffset = julianBase % 1461 / 4 * 5 + 308;
        this.julianDay = julianOffset % 153 / 5 + 1;
        int julianMonthValue = this.julianMonth = julianOffset / 153 % 12 + 1;
        int julianYearBase = julianBase / 1461 - 100100;
        this.julianYear = (8 - julianMonthValue) / 6 + julianYearBase;
        // Rewrites all three Gregorian fields from the day number alone.
        computeGregorian();
    }

    public String formatGregorian() {
        return this.gregorianYear + "/" + this.gregorianMonth + "/" + this.gregorianDay;
    }

    public String formatIranian() {
        return this.iranianYear + "/" + this.iranianMonth + "/" + this.iranianDay;
    }

    /**
     * Each month-name lookup expects 1 to 12 and throws ArrayIndexOutOfBoundsException otherwise;
     * the array is rebuilt on every call.
     */
    public String getGregorianMonthName(int month) {
        return new String[]{"\u0698\u0627\u0646\u0648\u06cc\u0647", "\u0641\u0648\u0631\u06cc\u0647",
                "\u0645\u0627\u0631\u0633", "\u0622\u0648\u0631\u06cc\u0644", "\u0645\u0640\u0647",
                "\u0698\u0648\u0626\u0646", "\u0698\u0648\u0626\u06cc\u0647", "\u0627\u0648\u062a",
                "\u0633\u067e\u062a\u0627\u0645\u0628\u0631", "\u0627\u06a9\u062a\u0628\u0631",
                "\u0646\u0648\u0627\u0645\u0628\u0631", "\u062f\u0633\u0627\u0645\u0628\u0631"}[month - 1];
    }

    public String getIranianMonthName(int month) {
        return new String[]{"\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
                "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0640\u0631\u062f\u0627\u062f",
                "\u062a\u06cc\u0640\u0640\u0631", "\u0645\u0640\u0631\u062f\u0627\u062f",
                "\u0634\u0647\u0631\u06cc\u0648\u0631", "\u0645\u0647\u0640\u0640\u0631",
                "\u0622\u0628\u0640\u0627\u0646", " \u0622\u0630\u0631 ", " \u062f\u06cc ",
                "\u0628\u0647\u0645\u0640\u0646", "\u0627\u0633\u0641\u0646\u0640\u062f"}[month - 1];
    }

    public String getIslamicMonthName(int month) {
        return new String[]{"\u0645\u0640\u064f\u062d\u0640\u064e\u0631\u0651\u064e\u0645",
                "\u0635\u064e\u0640\u0641\u0640\u0640\u064e\u0631",
                "\u0631\u0628\u06cc\u0640\u0639\u200c\u0627\u0644\u0627\u0648\u0644",
                "\u0631\u0628\u06cc\u0639\u200c\u0627\u0644\u062b\u0627\u0646\u06cc",
                "\u062c\u0645\u0627\u062f\u0649\u200c\u0627\u0644\u0627\u0648\u0644\u0649",
                "\u062c\u0645\u0627\u062f\u06cc\u200c\u0627\u0644\u062b\u0627\u0646\u06cc\u0647",
                "\u0631\u062c\u0640\u0628", "\u0634\u0639\u0628\u0640\u0627\u0646",
                "\u0631\u0645\u0636\u0640\u0627\u0646", "\u0634\u0640\u0640\u0648\u0627\u0644",
                "\u0630\u06cc\u200c\u0627\u0644\u0642\u0639\u062f\u0647",
                "\u0630\u06cc\u200c\u0627\u0644\u062d\u062c\u0647"}[month - 1];
    }

    @Override
    public String toString() {
        // Weekday names, indexed by the Julian day number modulo 7 (0 is Monday).
        String[] weekdayNames = {"\u062f\u0648 \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u0633\u0647 \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0640\u0640\u0640\u0647",
                "\u067e\u0646\u062c \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0647",
                "\u062c\u0645\u0639\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0640\u0647",
                "\u06cc\u06a9 \u0634\u0646\u0628\u0640\u0640\u0640\u0640\u0640\u0647"};
        String formatGregorian = formatGregorian();
        String str = this.julianYear + "/" + this.julianMonth + "/" + this.julianDay;
        // Each date is written as year/month/day without zero padding.
        return weekdayNames[this.julianDayNumber % 7] + ", Gregorian:[" + formatGregorian + "], Julian:[" + str + "], Iranian:[" + formatIranian() + "]";
    }

    public final int toJulianDayNumber(int year, int month, int day) {
        // Java division truncates toward zero, so (1-8)/6 = -1 and (3-8)/6 = 0. January and
        // February are counted with the previous year.
        int monthShift = (month - 8) / 6;
        int yearDays = (year + monthShift + 100100) * 1461 / 4;
        // (month+9)%12 numbers March as 0, and (index*153+2)/5 counts the days from March to that
        // month; for May, (2*153+2)/5 = 61.
        return ((month + 9) % 12 * 153 + 2) / 5 + yearDays + day - 34840408 - (year + 100100 + monthShift) / 100 * 3 / 4 + 752;
    }

    // Sets the Gregorian date fields from the Julian day number.
    public final void computeGregorian() {
        int dayNumber = this.julianDayNumber;
        int base = (dayNumber * 4 + 183187720) / 146097 * 3 / 4 * 4 - 3908 + (dayNumber * 4 + 139361631);
        int offset = base % 1461 / 4 * 5 + 308;
        this.gregorianDay = offset % 153 / 5 + 1;
        int month = this.gregorianMonth = offset / 153 % 12 + 1;
        int yearBase = base / 1461 - 100100;
        // (8-month)/6 is 1 for January and February and 0 otherwise, moving those months into the
        // calendar year after their March-based year.
        this.gregorianYear = (8 - month) / 6 + yearBase;
    }
}
