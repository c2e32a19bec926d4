/*
 * Holds event data as a map and turns it into JSON object text in toString().
 */
package app.tracking;

import java.util.Map;

import org.json.JSONObject;

class JsonPayload {

    /** 存储事件数据的映射 */
    Map<String, Object> data;

    /**
     * 将对象转换为JSON字符串表示
     *
     * @return 对象的JSON字符串表示形式
     */
    @Override
    public String toString() {
        return new JSONObject(data).toString();
    }
}
