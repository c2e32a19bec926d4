/*
 * Single-method contract for fetching a ServiceResult. The ServiceInfoFetcher implementation may
 * return null.
 */
package app.tracking;

public interface InfoProvider {
  ServiceResult fetchInfo();
}
