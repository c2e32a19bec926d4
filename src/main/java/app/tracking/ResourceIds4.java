package app.tracking;

import watermelon.studio.melon.hero.idle.arena.gp.R;

/** Resource ids of the mediation debugger, taken from the app's generated R. */
public final class ResourceIds4 {
    public static final class layout {
        public static final int mediation_debugger_activity = R.layout.mediation_debugger_activity;
    }

    public static final class id {
        public static final int detailImageView = R.id.detailImageView;
        public static final int imageView = R.id.imageView;
        public static final int listView = R.id.listView;
    }

    public static final class drawable {
        public static final int applovin_ic_disclosure_arrow = R.drawable.applovin_ic_disclosure_arrow;
        public static final int applovin_ic_mediation_placeholder_network = R.drawable.applovin_ic_mediation_placeholder_network;
    }

    public static final class color {
        public static final int applovin_sdk_disclosureButtonColor = R.color.applovin_sdk_disclosureButtonColor;
    }
}
