package sqltypes;

import b5.h_2;
import b5.n_2;
import b5.y_2;
import b5.z_2;

import app.spark.listeners.TextCodec;

import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public final class SqlDateTypeAdapter extends y_2<Date>
{
    public static final z_2 FACTORY = new z_2()
    {
        @Override
        public <T> y_2<T> a(h_2 gson, i5.a_2<T> typeToken)
        {
            return typeToken.a == Date.class ? (y_2<T>) new SqlDateTypeAdapter() : null;
        }
    };

    public final DateFormat dateFormat = new SimpleDateFormat(TextCodec.decode(""));

    public SqlDateTypeAdapter() {
    }

    @Override
    public Date a(j5.a_2 in) {

        synchronized (this) {
            if (in.v() == j5.b_2.k) {
                in.r();
                return null;
            }

            try {
                long utilDate = dateFormat.parse(in.t()).getTime();
                return new Date(utilDate);
            } catch (ParseException e) {
                throw new n_2(e);
            }
        }
    }

    @Override
    public void b(j5.c out, Date value)
    {
        synchronized (this) {
            out.q(value == null ? null : dateFormat.format(value));
        }
    }
}
