/*
 * Entry point for runtime permission requests. Each instance wraps a FragmentSupplier over an
 * activity's or a parent fragment's FragmentManager. request emits LOCK as a trigger and composes
 * AllGrantedTransformer. That path goes through requestImplementation, which merges the trigger
 * with an optional extra LOCK and maps every emission through RequestMapper.
 */
package app.permission;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import io.reactivex.Observable;

/**
 * 6.0 运行时权限处理的模块化封装类
 * 过程面向逻辑的流式链式模型，采用rx的函数式编程的理念，结构上采用职责单一（责任链）模式
 */
public class RxPermissions {

    /**
     * FragmentSupplier looks up and adds the helper fragment under this tag, so instances sharing
     * one FragmentManager find the same fragment.
     */
    public static final String FRAGMENT_TAG = "f";
    /**
     * Used only as a placeholder value that is emitted to trigger a request.
     */
    public static final Object LOCK = new Object();

    @VisibleForTesting
    public Holder<RxPermissionsFragment> fragmentHolder;

    /**
     * Declares no methods; holders are used by casting them to FragmentSupplier.
     */
    public interface Holder<V> {
    }

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.fragmentHolder = new FragmentSupplier(this, activity.getSupportFragmentManager());
    }

    public RxPermissions(@NonNull Fragment fragment) {
        // The child FragmentManager places the helper fragment under the given fragment rather
        // than at activity level.
        this.fragmentHolder = new FragmentSupplier(this, fragment.getChildFragmentManager());
    }

    /**
     * 请求权限
     *
     * @param permissions 权限组
     * @return 所申请权限全部通过则返回true，否则返回false
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.just(LOCK)
                .compose(new AllGrantedTransformer(this, permissions));
    }

    /**
     * 处理权限申请
     */
    public static Observable requestImplementation(RxPermissions rxPermissions,
                                                   Observable trigger, String[] permissions) {
        // A null or empty array is rejected with IllegalArgumentException before any fragment is
        // touched.
        if (permissions == null || permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        // mergeRequest stays a single LOCK only when containsKey is true for every name, and
        // becomes empty as soon as one name is missing. A non-null trigger is then merged with it,
        // and each emitted item is mapped separately.
        Observable mergeRequest = Observable.just(LOCK);
        boolean hasUnrequested = false;
        for (String permission : permissions) {
            if (!((FragmentSupplier) rxPermissions.fragmentHolder).getFragment().d.containsKey(permission)) {
                hasUnrequested = true;
                break;
            }
        }
        if (hasUnrequested) {
            mergeRequest = Observable.empty();
        }
        // When trigger is null, a single LOCK is used instead and mergeRequest is ignored.
        return (trigger == null ? Observable.just(LOCK) : Observable.merge(trigger, mergeRequest))
                .flatMap(new RequestMapper(rxPermissions, permissions));
    }
}
