/*
 * Reads an error type and a code (each -1 when absent) and a message string from JSON into a new
 * ResultInfo. Malformed JSON escapes undeclared through @SneakyThrows.
 */
package app.tracking;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class ReportParser {

    public ReportParser() {
    }

    @SneakyThrows
    public ResultInfo parseReport(String jsonString) {
        ResultInfo resultInfo = new ResultInfo();
        JSONObject jsonObject = new JSONObject(jsonString);
        resultInfo.errorType = jsonObject.optInt(StringDecoder.decode("FQ=="), -1);
        resultInfo.code = jsonObject.optInt(StringDecoder.decode("Cg=="), -1);
        resultInfo.message = jsonObject.optString(StringDecoder.decode("F0EN"));
        return resultInfo;
    }
}
