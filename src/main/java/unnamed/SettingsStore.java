/*
 * Persists each setting in its own RMS record store named by the key, holding one UTF-8 record at
 * id 1, and stores longs as decimal text. When the store is absent or unreadable, reads fall back
 * to an empty string, or 0 for getLong. Write errors are printed and swallowed.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

public class SettingsStore
{

    public long getLong(String key)
    {
        String value = getString(key);
        if (value.length() == 0)
        {
            return 0;
        }
        // Long.parseLong throws on non-numeric text stored under the key, and that exception is
        // not caught here.
        return Long.parseLong(value);
    }

    public String getString(String key)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, false);
            try
            {
                return new String(store.getRecord(1), "UTF-8");
            }
            finally
            {
                store.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            return "";
        }
    }

    public void putLong(String key, long value)
    {
        putString(key, "" + value);
    }

    public void putString(String key, String value)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(key, true);
            byte[] data = value.getBytes("UTF-8");
            // A freshly created store is empty, and its first addRecord gets id 1, which getString
            // and later setRecord calls rely on.
            if (store.getNumRecords() == 0)
            {
                store.addRecord(data, 0, data.length);
            }
            else
            {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Settings: " + e.getMessage());
        }
    }
}
