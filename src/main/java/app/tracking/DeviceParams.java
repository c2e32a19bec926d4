package app.tracking;

import java.util.Map;

public abstract class DeviceParams {

    public abstract Map<String, Object> toDPMap();

}
