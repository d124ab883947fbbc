/*
 * Handles java.sql.Timestamp by delegating to whatever adapter Gson has for java.util.Date, so
 * timestamps share that format. Reading turns the parsed date's milliseconds into a Timestamp, and
 * a JSON null stays null. Writing passes the Timestamp straight through, which works because
 * Timestamp extends java.util.Date.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampTypeAdapter extends TypeAdapter<Timestamp>
{
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
    {
        @Override
        @SuppressWarnings("unchecked") // use runtime checks to guarantee 'T' is equal
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
        {
            if (typeToken.getRawType() == Timestamp.class)
            {
                final TypeAdapter<Date> dateAdapter = gson.getAdapter(Date.class);
                return (TypeAdapter<T>) new SqlTimestampTypeAdapter(dateAdapter);
            }
            return null;
        }
    };

    public final TypeAdapter<Date> dateAdapter;

    /**
     * Private: instances come only from FACTORY, which takes the Date adapter from the same Gson
     * instance.
     */
    private SqlTimestampTypeAdapter(TypeAdapter<Date> dateAdapter)
    {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp read(JsonReader in) throws IOException
    {
        Date date = dateAdapter.read(in);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Timestamp value) throws IOException
    {
        dateAdapter.write(out, value);
    }
}
