/*
 * Checks Gson with the java.sql Date, Time and Timestamp adapter factories registered. A row with
 * only a Timestamp set must round-trip, with its other fields still null. Gson must pick the Date
 * adapter itself for java.sql.Date. Text that is valid JSON but no date must fail for all three
 * types with JsonSyntaxException.
 */
package sqltypes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

import org.junit.Test;

public class SqlTypeAdaptersTest {
    /**
     * serializeNulls writes the unset fields as "day":null and "time":null, so reading the row
     * back has to turn JSON nulls back into null.
     */
    final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(SqlDateTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(SqlTimeTypeAdapter.FACTORY)
            .registerTypeAdapterFactory(SqlTimestampTypeAdapter.FACTORY)
            .serializeNulls()
            .create();

    static final class Row {
        Timestamp at;
        Date day;
        Time time;
    }

    @Test
    public void timestampRoundTripsAndNullsStayNull() {
        Row row = new Row();
        // The value has no fraction of a second, so it round-trips even through a format that
        // keeps only whole seconds. Timestamp.equals also compares nanos, which are zero here.
        row.at = new Timestamp(1700000000000L);
        Row back = gson.fromJson(gson.toJson(row), Row.class);
        assertEquals(row.at, back.at);
        assertNull(back.day);
        assertNull(back.time);
        // This passes only if the factory returns the adapter itself, not an adapter wrapped
        // around it.
        assertEquals(SqlDateTypeAdapter.class, gson.getAdapter(Date.class).getClass());
    }

    @Test
    public void badDatesAreRejected() {
        for (Class<?> type : new Class<?>[]{Date.class, Time.class, Timestamp.class}) {
            try {
                // The input is a well-formed JSON string, so the JsonSyntaxException has to come
                // from the adapter failing to parse it as a date.
                gson.fromJson("\"not a date\"", type);
                // The type's name is the failure message, so it shows which type accepted the bad
                // text.
                fail(type.getSimpleName());
            } catch (JsonSyntaxException expected) {
            }
        }
    }
}
