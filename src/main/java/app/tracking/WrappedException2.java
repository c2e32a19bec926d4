package app.tracking;

public class WrappedException2 extends RuntimeException {

	public WrappedException2(Throwable cause) {
		super(cause);
	}

}
