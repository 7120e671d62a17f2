package app.codec;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Formats a double with a .NET numeric format string in a culture: the standard formats
 * R, G, F, N, E, P and C (with an optional precision) and custom patterns.
 */
final class DoubleFormatter {
    private DoubleFormatter() {
    }

    static String format(String format, double value, Culture2 culture) {
        Locale locale = culture != null && culture.getLocale() != null ? culture.getLocale() : Locale.US;
        DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
        if (Double.isNaN(value)) {
            return "NaN";
        }
        if (Double.isInfinite(value)) {
            return value > 0 ? "Infinity" : "-Infinity";
        }
        if (format == null || format.length() == 0) {
            format = "G";
        }
        char kind = Character.toUpperCase(format.charAt(0));
        String digits = format.substring(1);
        boolean standard = "RGFNEPC".indexOf(kind) >= 0 && digits.matches("\\d{0,2}");
        if (!standard) {
            String pattern = NumberFormatter.buildPattern(format, value);
            String text = literalText(pattern);
            if (text != null) {
                return text;
            }
            // Java writes the exponent E0, with a sign only when negative: a marker separator lets
            // the .NET form (E+0 always signed, e for a small letter) be put back afterwards.
            Matcher exponent = NumberFormatter.EXPONENT.matcher(format);
            boolean scientific = exponent.find();
            if (scientific) {
                symbols.setExponentSeparator("\uffff");
            }
            // commas right after the integer placeholders scale the number down by 1000 each
            StringBuilder unscaled = new StringBuilder(pattern);
            value /= Math.pow(1000, removeScalingCommas(unscaled));
            DecimalFormat custom = new DecimalFormat(unscaled.toString(), symbols);
            custom.setRoundingMode(RoundingMode.HALF_UP);
            // .NET groups by thousands wherever the comma stands between the digit placeholders
            if (custom.isGroupingUsed()) {
                custom.setGroupingSize(3);
            }
            // Java gives a pattern with no 0 placeholder ("#.##") one integer digit, .NET none (".5")
            String bare = unscaled.toString().replaceAll("'[^']*'", "");
            if (!scientific && bare.substring(0, (bare + ";").indexOf(';')).indexOf('0') < 0) {
                custom.setMinimumIntegerDigits(0);
            }
            String result = custom.format(value);
            // .NET's # writes nothing for a zero digit, where Java writes one 0 for a number without digits
            String zero = custom.getPositivePrefix() + symbols.getZeroDigit() + custom.getPositiveSuffix();
            if (custom.getMinimumIntegerDigits() == 0 && result.equals(zero)) {
                return custom.getPositivePrefix() + custom.getPositiveSuffix();
            }
            if (scientific) {
                String e = exponent.group(1);
                result = result.replace("\uffff" + symbols.getMinusSign(), e.charAt(0) + "-")
                    .replace("\uffff", e.length() > 1 && e.charAt(1) == '+' ? e : e.substring(0, 1));
            }
            return result;
        }
        int precision = digits.length() == 0 ? -1 : Integer.parseInt(digits);
        switch (kind) {
            case 'R':
                return general(new BigDecimal(Double.toString(value)), 17, symbols, format.charAt(0) == 'r');
            case 'G':
                return general(new BigDecimal(value), precision <= 0 ? 15 : precision, symbols, format.charAt(0) == 'g');
            case 'F':
                return fixed(value, precision < 0 ? 2 : precision, false, symbols);
            case 'N':
                return fixed(value, precision < 0 ? 2 : precision, true, symbols);
            case 'P':
            case 'C':
                // the culture's own pattern places the symbol, the sign and the spaces
                Culture2 c = culture != null ? culture : Culture2.getInvariant();
                DecimalFormat f = new DecimalFormat(kind == 'C' ? c.getCurrencyFormat() : c.getPercentFormat(), symbols);
                int decimals = precision >= 0 ? precision : kind == 'C' ? f.getMinimumFractionDigits() : 2;
                f.setMinimumFractionDigits(decimals);
                f.setMaximumFractionDigits(decimals);
                f.setRoundingMode(RoundingMode.HALF_UP);
                return f.format(value);
            default:
                return exponential(value, precision < 0 ? 6 : precision, format.charAt(0) == 'e', symbols);
        }
    }

    /** The text of a pattern whose chosen (last) section holds no digit placeholder; null when it holds one. */
    private static String literalText(String pattern) {
        StringBuilder sb = new StringBuilder();
        boolean quoted = false;
        boolean digits = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\'' && i + 1 < pattern.length() && pattern.charAt(i + 1) == '\'') {
                sb.append(pattern.charAt(++i));
            } else if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == ';') {
                sb.setLength(0);
                digits = false;
            } else {
                digits |= !quoted && (c == '0' || c == '#');
                sb.append(c);
            }
        }
        return digits ? null : sb.toString();
    }

    /**
     * Removes the scaling commas (those right after the last integer digit placeholder, before the
     * decimal point or the end of the placeholders) from a pattern; returns how many the chosen
     * (last) section has.
     */
    private static int removeScalingCommas(StringBuilder pattern) {
        int count = 0;
        boolean quoted = false;
        boolean digits = false;
        boolean fraction = false;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == ';') {
                count = 0;
                digits = false;
                fraction = false;
            } else if (!quoted && c == '.') {
                fraction = true;
            } else if (!quoted && (c == '0' || c == '#')) {
                digits = true;
            } else if (!quoted && c == ',' && digits && !fraction) {
                int end = i;
                while (end < pattern.length() && pattern.charAt(end) == ',') {
                    end++;
                }
                if (end == pattern.length() || "0#".indexOf(pattern.charAt(end)) < 0) {
                    count = end - i;
                    pattern.delete(i--, end);
                } else {
                    i = end - 1;
                }
            }
        }
        return count;
    }

    private static String fixed(double value, int decimals, boolean grouped, DecimalFormatSymbols symbols) {
        StringBuilder pattern = new StringBuilder(grouped ? "#,##0" : "0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        DecimalFormat f = new DecimalFormat(pattern.toString(), symbols);
        f.setRoundingMode(RoundingMode.HALF_UP);
        return f.format(value);
    }

    private static String exponential(double value, int decimals, boolean lower, DecimalFormatSymbols symbols) {
        if (value == 0) {
            return fixed(0, decimals, false, symbols) + (lower ? "e+000" : "E+000");
        }
        BigDecimal d = new BigDecimal(value).round(new MathContext(decimals + 1, RoundingMode.HALF_UP));
        int exponent = d.precision() - d.scale() - 1;
        BigDecimal mantissa = d.movePointLeft(exponent).setScale(decimals, RoundingMode.HALF_UP);
        String m = mantissa.toPlainString().replace('.', symbols.getDecimalSeparator());
        String e = String.format("%03d", Math.abs(exponent));
        return m + (lower ? "e" : "E") + (exponent < 0 ? "-" : "+") + e;
    }

    /** The shortest form of the value at the given significant digits, scientific for large or small exponents. */
    private static String general(BigDecimal value, int precision, DecimalFormatSymbols symbols, boolean lower) {
        if (value.signum() == 0) {
            return "0";
        }
        BigDecimal d = value.round(new MathContext(precision, RoundingMode.HALF_EVEN)).stripTrailingZeros();
        int exponent = d.precision() - d.scale() - 1;
        String sign = d.signum() < 0 ? "-" : "";
        d = d.abs();
        if (exponent >= precision || exponent < -4) {
            String m = d.movePointLeft(exponent).toPlainString().replace('.', symbols.getDecimalSeparator());
            String e = String.format("%02d", Math.abs(exponent));
            return sign + m + (lower ? "e" : "E") + (exponent < 0 ? "-" : "+") + e;
        }
        return sign + d.toPlainString().replace('.', symbols.getDecimalSeparator());
    }
}
