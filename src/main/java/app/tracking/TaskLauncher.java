package app.tracking;

public class TaskLauncher {

	public static void startPrimary(ClientInfo info, MessageCallback2 callback) {
		ReceiptVerifyTask task = new ReceiptVerifyTask(info, callback, 1);
		task.execute(new String[]{});
	}

	public static void startSecondary(ClientInfo info, MessageCallback2 callback) {
		ReceiptVerifyTask task = new ReceiptVerifyTask(info, callback, 2);
		task.execute(new String[]{});
	}
}
