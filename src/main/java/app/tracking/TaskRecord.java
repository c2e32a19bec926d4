package app.tracking;

import java.util.ArrayList;

class TaskRecord extends TimedTask {

	private static final String typeName = Strings.decode("");
	private static int instanceCount = 0;

	ArrayList<ErrorInfo> items;

	TaskRecord(String name, int id) {
		super(name, id);
	}

	@Override
	String getMessage() {
		return Strings.decode("");
	}

	@Override
	int getExtra() {
		return instanceCount;
	}

	TaskRecord init(int status, int id, String key, ArrayList<ErrorInfo> payloadItems) {
		if (payloadItems == null) {
			this.items = new ArrayList<>();
		} else {
			items = payloadItems;
		}
		instanceCount += 1;
		complete(status, id, key);
		return this;
	}

	@Override
	public String toString() {
		return Strings.decode("")
				+httpStatus
				+Strings.decode("")
				+code
				+Strings.decode("")
				+message
				+"'"
				+Strings.decode("")
				+items
				+"}";
	}
}
