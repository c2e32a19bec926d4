package app.tracking;

import android.view.View;

import com.gardavio.android.armada.impl.ArmadaCarrierActivity$CloseClickListener;

public class CarrierLoadTask extends BaseTask {
    public CarrierLoadTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ArmadaCarrierActivity$CloseClickListener.handleClick((ArmadaCarrierActivity$CloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
