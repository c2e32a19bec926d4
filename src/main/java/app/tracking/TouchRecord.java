package app.tracking;

import java.io.Serializable;

public final class TouchRecord implements Serializable {

    @JsonName(value = "m_id")
    private String group;

    @JsonName(value = "m_ps")
    private String press_time;

    @JsonName(value = "m_pv")
    private String pressure;

    @JsonName(value = "m_is")
    private String obscured;

    @JsonName(value = "m_pvs")
    private String accumulated_pressure;

    @JsonName(value = "m_x")
    private String horizontal_distance;

    @JsonName(value = "m_y")
    private String vertical_distance;

    @JsonName(value = "m_ma")
    private String touch_major_distance;

    @JsonName(value = "m_mas")
    private String accumulated_touch_major_distance;

    @JsonName(value = "m_mi")
    private String touch_minor_distance;

    @JsonName(value = "m_mis")
    private String accumulated_touch_minor_distance;

    @JsonName(value = "m_src")
    private String source;

    @JsonName(value = "m_tool")
    private String tool_type;

    @JsonName(value = "m_phy")
    private String device_id;

    @JsonName(value = "m_in")
    private String in_active_area;

    @JsonName(value = "m_act")
    private String action;

    private String m_is_ok;
    private transient int keyword;

    public final String getGroup() {
        return group;
    }

    public final void setGroup(String group) {
        this.group = group;
    }

    public final String getPress_time() {
        return press_time;
    }

    public final void setPress_time(String press_time) {
        this.press_time = press_time;
    }

    public final String getPressure() {
        return pressure;
    }

    public final void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public final String getObscured() {
        return obscured;
    }

    public final void setObscured(String obscured) {
        this.obscured = obscured;
    }

    public final String getAccumulated_pressure() {
        return accumulated_pressure;
    }

    public final void setAccumulated_pressure(String accumulated_pressure) {
        this.accumulated_pressure = accumulated_pressure;
    }

    public final String getHorizontal_distance() {
        return horizontal_distance;
    }

    public final void setHorizontal_distance(String horizontal_distance) {
        this.horizontal_distance = horizontal_distance;
    }

    public final String getVertical_distance() {
        return vertical_distance;
    }

    public final void setVertical_distance(String vertical_distance) {
        this.vertical_distance = vertical_distance;
    }

    public final String getTouch_major_distance() {
        return touch_major_distance;
    }

    public final void setTouch_major_distance(String touch_major_distance) {
        this.touch_major_distance = touch_major_distance;
    }

    public final String getAccumulated_touch_major_distance() {
        return accumulated_touch_major_distance;
    }

    public final void setAccumulated_touch_major_distance(String accumulated_touch_major_distance) {
        this.accumulated_touch_major_distance = accumulated_touch_major_distance;
    }

    public final String getTouch_minor_distance() {
        return touch_minor_distance;
    }

    public final void setTouch_minor_distance(String touch_minor_distance) {
        this.touch_minor_distance = touch_minor_distance;
    }

    public final String getAccumulated_touch_minor_distance() {
        return accumulated_touch_minor_distance;
    }

    public final void setAccumulated_touch_minor_distance(String accumulated_touch_minor_distance) {
        this.accumulated_touch_minor_distance = accumulated_touch_minor_distance;
    }

    public final String getSource() {
        return source;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final String getTool_type() {
        return tool_type;
    }

    public final void setTool_type(String tool_type) {
        this.tool_type = tool_type;
    }

    public final String getDevice_id() {
        return device_id;
    }

    public final void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public final String getIn_active_area() {
        return in_active_area;
    }

    public final void setIn_active_area(String in_active_area) {
        this.in_active_area = in_active_area;
    }

    public final String getAction() {
        return action;
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getM_is_ok() {
        return this.m_is_ok;
    }

    public final void setM_is_ok(String m_is_ok) {
        this.m_is_ok = m_is_ok;
    }

    public final int getKeyword() {
        return this.keyword;
    }

    public final void setKeyword(int keyword) {
        this.keyword = keyword;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + this.horizontal_distance + StringDecoder.decode("") + this.vertical_distance + StringDecoder.decode("") + this.press_time + StringDecoder.decode("") + this.pressure + StringDecoder.decode("") + this.touch_major_distance + StringDecoder.decode("") + this.obscured + StringDecoder.decode("") + this.accumulated_pressure + StringDecoder.decode("") + this.accumulated_touch_major_distance + StringDecoder.decode("") + this.source + StringDecoder.decode("") + this.tool_type + StringDecoder.decode("") + this.device_id + StringDecoder.decode("") + this.touch_minor_distance + StringDecoder.decode("") + this.accumulated_touch_minor_distance + StringDecoder.decode("") + this.keyword + StringDecoder.decode("") + this.group + StringDecoder.decode("") + this.action + StringDecoder.decode("");
    }
}
