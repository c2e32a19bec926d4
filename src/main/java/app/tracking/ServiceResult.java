package app.tracking;

/** What InfoProvider fetches: the service's id string and its flag. */
final class ServiceResult {
    final String id;
    final boolean flag;

    ServiceResult(String id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }
}
