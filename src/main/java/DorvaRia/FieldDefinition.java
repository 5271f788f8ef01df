/*
 * Field whose formatter renders DateTime values with the date format pattern given at
 * construction.
 */
package DorvaRia;

public class FieldDefinition {
    private final Formatter formatter;

    public FieldDefinition(String dateFormat) {
        this.formatter = new Formatter(dateFormat);
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public static class Formatter {
        private final String dateFormat;

        Formatter(String dateFormat) {
            this.dateFormat = dateFormat;
        }

        public String convert(DateTime date) {
            // Delegates entirely to DateTime.format with the stored pattern.
            return date.format(dateFormat);
        }
    }
}
