package app.tracking;

import watermelon.studio.melon.hero.idle.arena.gp.R;

/** String ids, taken from the app's generated R. */
public final class ResourceIds2 {
    public static final class string {
        public static final int app_name = R.string.app_name;
    }
}
