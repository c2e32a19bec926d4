/*
 * Parcelable value holder for one notification action, with six fields set through plain setters.
 * writeToParcel writes the fields in a fixed order and the nested creator's createAction reads
 * them back in that same order, so the two sequences must change together. The boolean field
 * travels as an int.
 */
package com.zenvazo.noti;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationAction implements Parcelable {

    /**
     * Android looks up this static CREATOR field when unparcelling, so it must stay public, static
     * and named CREATOR.
     */
    public static final NotificationActionCreator CREATOR = new NotificationActionCreator();
    private String identifier;
    private String title;
    private String icon;
    private boolean foreground;
    private String gameObject;
    private String handlerMethod;

    public NotificationAction() {
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isForeground() {
        return foreground;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public String getGameObject() {
        return gameObject;
    }

    public void setGameObject(String gameObject) {
        this.gameObject = gameObject;
    }

    public String getHandlerMethod() {
        return handlerMethod;
    }

    public void setHandlerMethod(String handlerMethod) {
        this.handlerMethod = handlerMethod;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getIdentifier());
        dest.writeString(getTitle());
        dest.writeString(getIcon());
        // true is written as 1 and false as 0. On read only 1 gives true, so any other int yields
        // false.
        dest.writeInt(isForeground() ? 1 : 0);
        dest.writeString(getGameObject());
        dest.writeString(getHandlerMethod());
    }

    /**
     * Implements the raw Creator type, so the interface methods return Object and delegate to the
     * typed createAction and createActionArray.
     */
    static class NotificationActionCreator implements Creator {

        private NotificationActionCreator() {
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return createAction(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createActionArray(size);
        }

        public NotificationAction createAction(Parcel in) {
            NotificationAction action = new NotificationAction();
            action.setIdentifier(in.readString());
            action.setTitle(in.readString());
            action.setIcon(in.readString());
            action.setForeground(in.readInt() == 1);
            action.setGameObject(in.readString());
            action.setHandlerMethod(in.readString());
            return action;
        }

        public NotificationAction[] createActionArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new NotificationAction[size];
        }
    }
}
