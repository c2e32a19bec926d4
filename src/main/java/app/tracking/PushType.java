package app.tracking;

import com.fenreto.d.A;

/** The payload schemas a pushed message's data can have, with the class that parses it. */
public enum PushType {
    RECOMMEND_ANDROID_PUSH_SCHEMA_V1(A.AndroidCustomData.class);

    private final Class<?> clazz;

    PushType(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    /** The type a message's data_type names, or null. */
    public static PushType valueOfString(String dataType) {
        for (PushType type : values()) {
            if (type.name().equals(dataType)) {
                return type;
            }
        }
        return null;
    }
}
