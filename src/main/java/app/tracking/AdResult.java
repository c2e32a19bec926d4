/*
 * Carries ad parameters as a string map plus a separate list of keys, both starting empty.
 * putEncodedParam Base64-encodes a value and stores it under one fixed decoded key, so each call
 * replaces the value stored by the previous call.
 */
package app.tracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdResult
{
    public Map<String, String> params;
    public List<String> paramKeys;

    public AdResult()
    {
        params = new HashMap<>();
        paramKeys = new ArrayList<>();
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode("") + params.size() + StringDecoder.decode("") + paramKeys.size() + "}";
    }

    public void putEncodedParam(String s)
    {
        Map<String, String> map = params;
        String s1 = StringDecoder.decode("");
        String s2 = Base64Encoder.INSTANCE.encode(s);
        map.put(s1, s2);
    }

    /**
     * Null or empty lists are ignored; duplicate keys are kept because paramKeys is a plain list.
     */
    public void addKeys(List<String> list)
    {
        if (list != null && list.size() > 0)
        {
            paramKeys.addAll(list);
        }
    }
}
