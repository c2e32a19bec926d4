/*
 * A contract for a component that decides whether ads may show for an activity, exposes the resume
 * and splash-counter materials and their controllers, and can be toggled and released.
 */
package app.tracking;

import android.app.Activity;

import com.dorvitec.business.func.material.enterskip.SplashCounterMaterial;
import com.dorvitec.business.func.material.resume.ResumeMaterial;

/**
 * 广告材料相关组件的访问接口。
 */
public interface MaterialRegistry {
    public boolean canShow(Activity activity);

    public boolean isShowing();

    public void setEnabled(boolean enabled);

    public SessionConfig getAdController();

    public ResumeMaterial getResumeMaterial();

    public SplashCounterMaterial getSplashCounter();

    /**
     * 获取 ResumeMaterialController 实例。
     */
    public ResumeMaterialController getResumeController();

    public void release();
}
