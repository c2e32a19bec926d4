/*
 * Runs TagClickListener.onClickBody with the listener, view and join point held in state slots 0,
 * 1 and 2, then returns null.
 */
package app.tracking;

import android.view.View;

import com.gardavio.android.armada.impl.TagClickListener;

public class CarrierActivityTask extends BaseTask {

	public CarrierActivityTask(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TagClickListener.onClickBody(
				(TagClickListener) (state[0]), (View) (state[1]), (JoinPoint) (state[2]));
		return null;
	}
}
