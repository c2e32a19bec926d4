package app.tracking;

import java.util.ArrayList;

class ItemList3 {

	private static final String logTag = Strings.decode("");

	public ArrayList<RequestState2> items;

	ItemList3() {
		items = new ArrayList<>();
	}
}
