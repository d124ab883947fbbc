/*
 * Gson adapter for java.sql.Time: it reads a JSON string through a SimpleDateFormat and keeps the
 * parsed millisecond value, and writes either the formatted value or JSON null. FACTORY returns a
 * fresh adapter only when the raw type is exactly Time, and null otherwise.
 */
package sqltypes;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import app.spark.listeners.TextCodec;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class SqlTimeTypeAdapter extends TypeAdapter<Time>
{
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
    {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
        {
            return typeToken.getRawType() == Time.class ? (TypeAdapter<T>) new SqlTimeTypeAdapter() : null;
        }
    };

    public final DateFormat dateFormat = new SimpleDateFormat(TextCodec.decode(""));

    public SqlTimeTypeAdapter() {
    }

    @Override
    public Time read(JsonReader in) throws IOException
    {
        synchronized (this)
        {
            // A JSON null is consumed so the reader moves past it, and then null is returned.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            try {
                Date date = dateFormat.parse(in.nextString());
                // Only the millisecond value of the parse is kept; fields the pattern does not set
                // take the formatter's defaults.
                return new Time(date.getTime());
            } catch (ParseException e) {
                throw new JsonSyntaxException(e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Time value) throws IOException
    {
        synchronized (this) {
            out.value(value == null ? null : dateFormat.format(value));
        }
    }
}
