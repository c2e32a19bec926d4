package app.tracking;

public interface SettingsStore {

    String getString();

    void remove(int index);

    void putInt(int index, int value);

    void putLong(int index, long value);

    void putString(int index, String value);

    void putLong(long value);

    void putString(String value);

    long getLongValue(int index);

    int getInt();

    int getInt(int index);

    long getLong();

    String getString(int index);

    void setLong(int index, long value);

    void setString(int index, String value);

    void setLong(long value);

    void setString(String value);

    String getStringOrDefault(int index);

    long getLastUpdate();

    long getLastUpdate(int index);

    long getFirstSeen(int index);

    String getName();

    long getCounter(int index);

    void clearAll();

    void reset(int index);

    String getDefaultString();

    String getAlias(int index);

    String getAlias(String name);

    void setLongIfAbsent(int index, long value);

    void setDefaultLong(long value);

    long getLongByName(String name);

    String getTag();

    String getTag(int index);

    void setTimeout(int index, long value);

    void setTimeout(long value);

    long getTimeout();

    long getBaseValue(int index);

    int getFlag(int index);

    long getLastAccess();

    void setBaseValue(int index, long value);

    void setName(String name);

    long getMaxValue(int index);

    String getSessionId();

    long getExpiry();

    long getExpiry(int index);

    int getVersion();

    String getValue(int index);

    void setExpiry(int index, long value);

    void setValue(int index, String value);

    void setExpiry(long value);

    void setSessionId(String value);

    long getTotal();

    long getTotal(int index);

    long getStartTime();

    void clear(int index);

    void setFlag(int index, int value);

    void setStartTime(int index, long value);

    void setAlias(int index, String value);

    void setStartTime(long value);

    void setAlias(String value);

    int getMode();

    int getMode(int index);

    String getSessionKey();

    void drop(int index);

    void setMode(int index, int value);

    void setLastAccess(int index, long value);

    void setTag(int index, String value);

    void setLastAccess(long value);

    void setSessionKey(String value);

    void setLongByName(String name, long value);

    void setStringByName(String name, String value);
}
