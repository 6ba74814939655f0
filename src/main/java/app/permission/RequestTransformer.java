/*
 * Adapts requestImplementation to ObservableTransformer, so composing it on a trigger stream
 * yields each individual Permission result rather than the single Boolean that
 * AllGrantedTransformer reduces them to.
 */
package app.permission;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class RequestTransformer implements ObservableTransformer<Object, Permission> {

    public final RxPermissions rxPermissions;
    public final String[] permissions;

    public RequestTransformer(RxPermissions rxPermissions, String[] permissions) {
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<Permission> apply(Observable<Object> o) {
        return RxPermissions.requestImplementation(rxPermissions, o, permissions);
    }
}
