/*
 * Report payload describing one push message at a given stage and status, together with app info,
 * built on CommonPayload. toMap flattens everything into one map in this order: the parent's
 * fields, then this class's fields, then the message's map, then the app's map. Later puts
 * overwrite earlier ones that share a key. equals and hashCode compare by value and include the
 * parent's result.
 */
package app.tracking;

import java.util.Map;

public final class PushTask extends CommonPayload {

    @JsonKey(name = "push_stage")
    private String stage;

    @JsonKey(name = "push_status")
    private String status;

    @JsonKey(name = "status_info")
    private String statusInfo;

    @JsonKey(name = "task")
    private PushMessage task;

    @JsonKey(name = "app")
    private AppInfo4 app;

    public PushTask(ReportType stageEnum, String status, String statusInfo, PushMessage task) {
        super();
        // Stores the enum constant's name; a null stageEnum throws NullPointerException here.
        this.stage = stageEnum.name();
        this.status = status;
        this.statusInfo = statusInfo;
        this.task = task;
        this.app = new AppInfo4();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PushTask) || !super.equals(obj)) {
            return false;
        }
        PushTask other = (PushTask) obj;
        if (!this.stage.equals(other.stage) || !this.status.equals(other.status)) {
            return false;
        }
        String info = this.statusInfo;
        // statusInfo is the only field compared null-safely; stage, status, task and app are
        // dereferenced directly.
        if (info != null ? !info.equals(other.statusInfo) : other.statusInfo != null) {
            return false;
        }
        return this.task.equals(other.task) && this.app.equals(other.app);
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain over the parent hash and each field; a null statusInfo
        // contributes 0.
        int hashCode = (((((super.hashCode() * 31) + this.stage.hashCode()) * 31) + this.status.hashCode()) * 31);
        String info = this.statusInfo;
        return ((((hashCode + (info != null ? info.hashCode() : 0)) * 31) + this.task.hashCode()) * 31) + this.app.hashCode();
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = super.toMap();
        map.put(StringDecoder.decode(""), this.stage);
        map.put(StringDecoder.decode(""), this.status);
        String info = this.statusInfo;
        // A null statusInfo leaves its key out of the map rather than mapping the key to null.
        if (info != null) {
            map.put(StringDecoder.decode(""), info);
        }
        map.putAll(this.task.toDPMap());
        map.putAll(this.app.toDPMap());
        Logger9.logDebug(PushTask.class.getSimpleName(), StringDecoder.decode("") + map);
        return map;
    }

    public String buildKey() {
        // Joins the inherited ts with the hash of the push id. Two tasks that share ts and whose
        // push ids hash alike produce the same key.
        return this.ts + StringDecoder.decode("") + this.task.getPushId().hashCode();
    }

    public boolean isComplete() {
        // The app field is not part of this check.
        return this.stage != null && this.status != null && this.task != null && this.task.isValid();
    }
}
