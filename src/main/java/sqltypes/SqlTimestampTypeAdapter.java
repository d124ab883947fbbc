package sqltypes;

import b5.h_2;
import b5.y_2;
import b5.z_2;

import java.sql.Timestamp;
import java.util.Date;

public class SqlTimestampTypeAdapter extends y_2<Timestamp>
{
    public static final z_2 FACTORY = new z_2()
    {
        @Override
        @SuppressWarnings("unchecked") // use runtime checks to guarantee 'T' is equal
        public <T> y_2<T> a(h_2 gson, i5.a_2<T> typeToken)
        {
            if (typeToken.a == Timestamp.class)
            {
                final y_2<Date> dateAdapter = (y_2<Date>) gson.b(new i5.a_2<Date>(Date.class));
                return (y_2<T>) new SqlTimestampTypeAdapter(dateAdapter);
            }
            return null;
        }
    };

    public final y_2<Date> dateAdapter;

    private SqlTimestampTypeAdapter(y_2<Date> dateAdapter)
    {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Timestamp a(j5.a_2 in)
    {
        Date date = dateAdapter.a(in);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void b(j5.c out, Timestamp value)
    {
        dateAdapter.b(out, value);
    }
}
