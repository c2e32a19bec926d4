package app.tracking;

import androidx.fragment.app.Fragment;

/**
 * Fragment 提供接口。
 * 用于提供 Fragment 实例。
 */
public interface FragmentSupplier {
    /**
     * 获取 Fragment 实例。
     */
    Fragment getFragment();
}
