/*
 * Gson adapter that reads and writes java.sql.Date as a string, using one SimpleDateFormat per
 * adapter instance. FACTORY supplies it only for exactly java.sql.Date and returns null for any
 * other type, subclasses included, so Gson moves on to its next factory.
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
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends TypeAdapter<Date>
{
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory()
    {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken)
        {
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new SqlDateTypeAdapter() : null;
        }
    };

    public final DateFormat dateFormat = new SimpleDateFormat(TextCodec.decode(""));

    public SqlDateTypeAdapter() {
    }

    @Override
    public Date read(JsonReader in) throws IOException {

        // SimpleDateFormat keeps parse state between calls, so reads and writes on one instance
        // are serialized on the adapter.
        synchronized (this) {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            try {
                return new Date(dateFormat.parse(in.nextString()).getTime());
            } catch (ParseException e) {
                // Unparseable text surfaces as Gson's JsonSyntaxException, with the ParseException
                // kept as its cause.
                throw new JsonSyntaxException(e);
            }
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException
    {
        synchronized (this) {
            out.value(value == null ? null : dateFormat.format(value));
        }
    }
}
