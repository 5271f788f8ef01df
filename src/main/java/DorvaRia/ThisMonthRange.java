/*
 * Date filter for the current calendar month, built from the current time each time it is asked.
 * The start is midnight on the 1st of this month, and the end is midnight on the 1st of next
 * month, both formatted by the field's formatter.
 */
package DorvaRia;

class ThisMonthRange extends DateRangeFilter {

    public ThisMonthRange(FieldDefinition field) {
        super(field);
    }

    @Override
    public String getName() {
        return "THIS_MONTH";
    }

    @Override
    public TypedValue getStart() {
        DateTime date = new DateTime();

        // Only year and month of now are kept, setting the time to midnight on the 1st.
        date = new DateTime(date.getYear(), date.getMonth(), 1, 0, 0, 0);

        return new TypedValue(
                ValueType.DATETIME,
                field.getFormatter().convert(date));
    }

    @Override
    public TypedValue getEnd() {
        DateTime date = new DateTime();

        // addMonths changes date in place; only its year and month are used next, so day-of-month
        // clamping does not matter.
        date.addMonths(1);
        date = new DateTime(date.getYear(), date.getMonth(), 1, 0, 0, 0);

        return new TypedValue(
                ValueType.DATETIME,
                field.getFormatter().convert(date));
    }
}
