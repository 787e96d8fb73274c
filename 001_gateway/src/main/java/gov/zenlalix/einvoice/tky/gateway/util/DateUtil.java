/*
 * Converts between 17-digit timestamp strings (year, month, day, hour, minute, second,
 * millisecond) and Calendar objects, checks such strings strictly, and compares two of them.
 * String comparisons parse both sides through getCalendarFromDts and hand the Calendars to the
 * Calendar overload.
 */
package gov.zenlalix.einvoice.tky.gateway.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtil {
	private static final Logger log = LoggerFactory.getLogger(DateUtil.class);

	public static String getDtsFromCalendar(Calendar time) {
		// Each %t conversion consumes its own argument, so the calendar is passed seven times,
		// giving 4+2+2+2+2+2+3 = 17 digits.
		return String.format("%tY%tm%td%tH%tM%tS%tL", time, time, time, time, time, time, time);
	}

	public static String getCurrentDts() {
		return getDtsFromCalendar(new GregorianCalendar());
	}

	public static Calendar getCalendarFromDts(String dts) {
		try {
			// An 8-digit date is padded to midnight with zero milliseconds.
			if (dts.length() == 8) {
				dts += "000000000";
			}

			if (dts.length() < 17) {
				return null;
			}

			Calendar time = new GregorianCalendar();
			// The calendar stays lenient, so out-of-range parts such as month 13 roll over instead
			// of failing.
			time.set(Calendar.YEAR, Integer.parseInt(dts.substring(0, 4)));
			// Calendar months are zero-based.
			time.set(Calendar.MONTH, Integer.parseInt(dts.substring(4, 6)) - 1);
			time.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dts.substring(6, 8)));
			time.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dts.substring(8, 10)));
			time.set(Calendar.MINUTE, Integer.parseInt(dts.substring(10, 12)));
			time.set(Calendar.SECOND, Integer.parseInt(dts.substring(12, 14)));
			time.set(Calendar.MILLISECOND, Integer.parseInt(dts.substring(14, 17)));

			return time;
		} catch (NumberFormatException e) {
			// Non-digit input yields null rather than an exception.
			return null;
		}
	}

	public static Boolean vaildDate(String dts) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		if (dts.length() == 8) {
			sdf = new SimpleDateFormat("yyyyMMdd");
		}
		// Any length other than 17 is parsed with the 8-digit date pattern.
		if (dts.length() == 17) {
			sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		}
		sdf.setLenient(false);
		try {
			Date date = sdf.parse(dts);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	public static Boolean isLaterTheDate(String targetDts) {
		if (!vaildDate(targetDts)) {
			return false;
		}

		// The empty second argument makes the comparison against today at midnight.
		return isLaterTheDate(targetDts, "");
	}

	public static Boolean isLaterTheDate(String targetDts, String theDts) {
		// an empty argument stands for today at midnight
		String sysdate = getCurrentDts().substring(0, 8) + "000000000";
		Calendar targetDts_ = getCalendarFromDts(sysdate);
		Calendar theDts_ = getCalendarFromDts(sysdate);
		if (!Objects.toString(targetDts, "").isEmpty()) {
			targetDts_ = getCalendarFromDts(targetDts);
		}

		if (!Objects.toString(theDts, "").isEmpty()) {
			theDts_ = getCalendarFromDts(theDts);
		}

		// An unparseable side gives false instead of throwing.
		if (Objects.isNull(targetDts_) || Objects.isNull(theDts_)) {
			return false;
		}

		return isLaterTheDate(targetDts_, theDts_);
	}

	public static Boolean isLaterTheDate(Calendar targetDts, Calendar theDts) {
		// Equal instants give false.
		return targetDts.compareTo(theDts) > 0;
	}
}
