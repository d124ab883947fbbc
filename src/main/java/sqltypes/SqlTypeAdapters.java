/*
 * A static initializer probes once, at class load, with Class.forName. The result fixes
 * SQL_AVAILABLE and decides whether the three fields point at the Date, Time and Timestamp adapter
 * factories. Callers must check for null before registering them.
 */
package sqltypes;

import com.google.gson.TypeAdapterFactory;

import app.spark.listeners.TextCodec;

/**
 * 仅当按名称指定的类可以加载时才提供这些工厂，否则它们为 null
 */
public final class SqlTypeAdapters
{
    public static final boolean SQL_AVAILABLE;

    public static final TypeAdapterFactory DATE_FACTORY;
    public static final TypeAdapterFactory TIME_FACTORY;
    public static final TypeAdapterFactory TIMESTAMP_FACTORY;

    static
    {
        boolean sqlAvailable;

        try
        {
            Class.forName(TextCodec.decode(""));
            sqlAvailable = true;
        }
        catch (ClassNotFoundException ignored)
        {
            sqlAvailable = false;
        }
        
        SQL_AVAILABLE = sqlAvailable;
        if (sqlAvailable)
        {
            DATE_FACTORY = SqlDateTypeAdapter.FACTORY;
            TIME_FACTORY = SqlTimeTypeAdapter.FACTORY;
            TIMESTAMP_FACTORY = SqlTimestampTypeAdapter.FACTORY;
        }
        else
        {
            DATE_FACTORY = null;
            TIME_FACTORY = null;
            TIMESTAMP_FACTORY = null;
        }
    }
}
