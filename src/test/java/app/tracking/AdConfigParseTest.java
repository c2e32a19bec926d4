package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A slot's waterfall config, as the ad server sends it, reads into the groups and platforms the loader builds. */
public class AdConfigParseTest {
    @Test
    public void readsTheKeysTheModelNames() {
        String json = "{\"auto_cache\":true,\"info_list\":[{\"timeout\":5,\"platform_list\":"
                + "[{\"platform\":\"cms\",\"platform_id\":\"u1\",\"furion_ecpm\":1.5,\"no_fill_forbid_times\":3}]}]}";
        AdConfig4 config = new JsonSerializer().fromJson(json, AdConfig4.class);
        assertTrue(config.isAutoCache());
        AdConfig4.InfoGroup group = config.getInfoList()[0];
        assertEquals(5, group.getTimeout());
        AdConfig4.PlatformConfig platform = group.getPlatformList()[0];
        assertEquals("cms", platform.getPlatform());
        assertEquals("u1", platform.getPlatformId());
        assertEquals(1.5, platform.getFurionEcpm(), 0);
        assertEquals(3, platform.getNoFillForbidTimes());
    }
}
