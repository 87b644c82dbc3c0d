/*
 * Checks an identifier string in stages and reports the first stage that fails, each failure as
 * its own decoded message string. validateIdCard checks the length and builds a 17-character body,
 * which isValidFormat then matches. It next checks the date fields with isValidDate and the
 * calendar, then the first two characters against the table from getRegionCodes, then a weighted
 * check character. All methods are static and share no state; every pattern, table and message is
 * decoded again on each call.
 */
package app.analytics.upload;

import app.support.text.crypt.strings.SecondaryStringDecoder;
import app.support.text.crypt.strings.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

public class IdCardValidator {
    /**
     * Uses matches(), so the whole input must fit the decoded pattern, not just a part of it; the
     * pattern is compiled again on each call.
     */
    public static boolean isValidFormat(String idCard) {
        Pattern pattern = Pattern.compile(SecondaryStringDecoder.decode(
                new byte[]{}, 60));
        return pattern.matcher(idCard).matches();
    }

    /**
     * Returns a decoded message rather than a boolean, so callers compare the text. Checks run in
     * a fixed order and the first failure returns at once. A later check can rely on an earlier
     * one, such as the substring calls on body relying on the format match.
     */
    public static String validateIdCard(String idCard) {
        // Eleven check characters, one for each possible value of a sum taken modulo 11 further
        // down.
        String[] ValCodeArr = new String[]{StringDecoder.decode(new byte[]{}, 164),
                StringDecoder.decode(new byte[]{}, 34),
                StringDecoder.decode(new byte[]{}, 86),
                SecondaryStringDecoder.decode(new byte[]{}, 60),
                StringDecoder.decode(new byte[]{}, 253),
                StringDecoder.decode(new byte[]{}, 57),
                StringDecoder.decode(new byte[]{}, 80),
                SecondaryStringDecoder.decode(new byte[]{}, 17),
                SecondaryStringDecoder.decode(new byte[]{}, 39),
                StringDecoder.decode(new byte[]{}, 223),
                StringDecoder.decode(new byte[]{}, 143)};
        // Seventeen weights, one for each position of the 17-character body, each parsed as an
        // integer in the loop below.
        String[] Wi = new String[]{StringDecoder.decode(new byte[]{}, 98),
                SecondaryStringDecoder.decode(new byte[]{}, 72),
                StringDecoder.decode(new byte[]{}, 161),
                SecondaryStringDecoder.decode(new byte[]{}, 131),
                StringDecoder.decode(new byte[]{}, 138),
                StringDecoder.decode(new byte[]{}, 60),
                StringDecoder.decode(new byte[]{}, 66),
                SecondaryStringDecoder.decode(new byte[]{}, 57),
                StringDecoder.decode(new byte[]{}, 195),
                StringDecoder.decode(new byte[]{}, 250),
                StringDecoder.decode(new byte[]{}, 149),
                SecondaryStringDecoder.decode(new byte[]{}, 124),
                StringDecoder.decode(new byte[]{}, 48),
                StringDecoder.decode(new byte[]{}, 40),
                SecondaryStringDecoder.decode(new byte[]{}, 104),
                StringDecoder.decode(new byte[]{}, 217),
                SecondaryStringDecoder.decode(new byte[]{}, 16)};

        // Any exception inside, such as a NullPointerException from a null idCard or a
        // NumberFormatException from a non-digit, is printed, and control goes on to the final
        // return below.
        try {
            if (idCard.length() != 15 && idCard.length() != 18) {
                return StringDecoder.decode(new byte[]{}, 168);
            }

            // Both accepted lengths are turned into one body so that every later check reads the
            // same positions.
            String body = "";
            if (idCard.length() == 18) {
                // For an 18-character input the last character is left out here and compared as
                // the check character at the end.
                body = idCard.substring(0, 17);
            } else if (idCard.length() == 15) {
                // A 15-character input gets a decoded string put in after its first six
                // characters, so its date fields line up with those of the longer form.
                body = idCard.substring(0, 6) + SecondaryStringDecoder.decode(new byte[]{}, 81)
                        + idCard.substring(6, 15);
            }

            // This must come before the substring calls that follow, which assume the body is long
            // enough.
            if (!isValidFormat(body)) {
                return SecondaryStringDecoder.decode(new byte[]{}, 145);
            }

            // 校验出生日期格式
            String year = body.substring(6, 10);
            // Positions 6 to 9 hold the year, 10 to 11 the month and 12 to 13 the day of the body.
            String month = body.substring(10, 12);
            String day = body.substring(12, 14);
            // The three fields are joined with decoded separators and matched as one date string.
            if (!isValidDate(year + StringDecoder.decode(new byte[]{}, 93) + month
                    + StringDecoder.decode(new byte[]{}, 255) + day)) {
                return StringDecoder.decode(new byte[]{}, 31);
            }

            // 校验出生年份不超过 150 年且不晚于当前日期
            GregorianCalendar calendar = new GregorianCalendar();
            // The parse below joins the same fields with other decoded separators, so this pattern
            // must agree with them or parse throws and the catch is reached.
            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 240));
            // calendar.get(1) is Calendar.YEAR. A year more than 150 before the current one fails,
            // as does a date later than now, where the time difference is negative.
            if (calendar.get(1) - Integer.parseInt(year) > 150 || calendar.getTime().getTime()
                    - format.parse(year + StringDecoder.decode(new byte[]{}, 174) + month
                    + StringDecoder.decode(new byte[]{}, 53) + day).getTime() < 0L) {
                return StringDecoder.decode(new byte[]{}, 119);
            }

            // 校验月份，排除 00
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
                return StringDecoder.decode(new byte[]{}, 94);
            }

            // 校验日，排除 00
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
                return SecondaryStringDecoder.decode(new byte[]{}, 159);
            }

            // 校验省份
            Hashtable regionCodes = getRegionCodes();
            // Only the presence of the first two characters as a key matters; the stored value is
            // never read.
            if (regionCodes.get(body.substring(0, 2)) == null) {
                return StringDecoder.decode(new byte[]{}, 249);
            }

            // 校验校验码
            int sum = 0;

            // Each of the 17 body characters is parsed as one digit and multiplied by the weight
            // at the same index. For example, a sum of 123 gives 123 % 11 = 2, which selects
            // ValCodeArr[2].
            for (int index = 0; index < 17; ++index) {
                sum += Integer.parseInt(String.valueOf(body.charAt(index)))
                        * Integer.parseInt(Wi[index]);
            }

            // The sum is never negative here, so sum % 11 stays in 0 to 10, inside the 11-entry
            // array.
            String expected = body + ValCodeArr[sum % 11];
            // Only 18-character input is compared, so 15-character input that passes every earlier
            // check goes on to the final return.
            if (idCard.length() == 18 && !expected.equals(idCard)) {
                return SecondaryStringDecoder.decode(new byte[]{}, 252);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after all checks pass, and also after a caught exception.
        return StringDecoder.decode(new byte[]{}, 170);
    }

    // 通过正则表达式判断日期是否合法
    public static boolean isValidDate(String date) {
        // Compiled on each call; matches() needs the whole joined date string to fit.
        Pattern dateP = Pattern.compile(StringDecoder.decode(new byte[]{}, 194));
        return dateP.matcher(date).matches();
    }

    // 获取省份编号
    public static Hashtable getRegionCodes() {
        // A new table is built and filled on every call, so callers can change the returned
        // Hashtable without affecting later calls.
        Hashtable regionCodes = new Hashtable();
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 255),
                SecondaryStringDecoder.decode(new byte[]{}, 168));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 43),
                StringDecoder.decode(new byte[]{}, 123));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 104),
                SecondaryStringDecoder.decode(new byte[]{}, 225));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 31),
                SecondaryStringDecoder.decode(new byte[]{}, 34));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 142),
                SecondaryStringDecoder.decode(new byte[]{}, 164));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 156),
                SecondaryStringDecoder.decode(new byte[]{}, 72));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 55),
                StringDecoder.decode(new byte[]{}, 147));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 92),
                StringDecoder.decode(new byte[]{}, 103));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 175),
                StringDecoder.decode(new byte[]{}, 39));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 244),
                SecondaryStringDecoder.decode(new byte[]{}, 221));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 185),
                SecondaryStringDecoder.decode(new byte[]{}, 25));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 200),
                StringDecoder.decode(new byte[]{}, 122));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 85),
                StringDecoder.decode(new byte[]{}, 137));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 165),
                SecondaryStringDecoder.decode(new byte[]{}, 134));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 109),
                StringDecoder.decode(new byte[]{}, 36));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 122),
                SecondaryStringDecoder.decode(new byte[]{}, 152));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 194),
                SecondaryStringDecoder.decode(new byte[]{}, 12));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 23),
                SecondaryStringDecoder.decode(new byte[]{}, 22));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 62),
                SecondaryStringDecoder.decode(new byte[]{}, 33));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 173),
                SecondaryStringDecoder.decode(new byte[]{}, 0));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 210),
                SecondaryStringDecoder.decode(new byte[]{}, 199));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 253),
                SecondaryStringDecoder.decode(new byte[]{}, 29));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 219),
                SecondaryStringDecoder.decode(new byte[]{}, 99));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 151),
                SecondaryStringDecoder.decode(new byte[]{}, 151));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 136),
                StringDecoder.decode(new byte[]{}, 83));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 65),
                SecondaryStringDecoder.decode(new byte[]{}, 84));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 10),
                StringDecoder.decode(new byte[]{}, 167));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 155),
                SecondaryStringDecoder.decode(new byte[]{}, 128));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 18),
                StringDecoder.decode(new byte[]{}, 94));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 150),
                StringDecoder.decode(new byte[]{}, 194));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 83),
                StringDecoder.decode(new byte[]{}, 153));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 217),
                StringDecoder.decode(new byte[]{}, 249));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 178),
                SecondaryStringDecoder.decode(new byte[]{}, 15));
        regionCodes.put(SecondaryStringDecoder.decode(new byte[]{}, 2),
                SecondaryStringDecoder.decode(new byte[]{}, 247));
        regionCodes.put(StringDecoder.decode(new byte[]{}, 82),
                StringDecoder.decode(new byte[]{}, 79));
        return regionCodes;
    }
}
