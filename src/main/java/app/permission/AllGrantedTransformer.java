/*
 * Turns a trigger stream into Boolean results for a set of permissions. It delegates to
 * RxPermissions.requestImplementation, groups the Permission objects it emits into lists, and
 * reduces each list to true when every entry is granted and to false otherwise.
 */
package app.permission;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class AllGrantedTransformer implements ObservableTransformer<Object, Boolean> {

    public final RxPermissions rxPermissions;
    public final String[] permissions;

    public AllGrantedTransformer(RxPermissions rxPermissions, String[] permissions) {
        this.rxPermissions = rxPermissions;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<Object> o) {
        // buffer(permissions.length) groups results into lists as long as the requested array, so
        // with three names each list of three results is judged together.
        return RxPermissions.requestImplementation(rxPermissions, o, permissions)
                .buffer(permissions.length)
                .flatMap(new Function<List<Permission>, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(List<Permission> permissions) throws Exception {
                        // An empty list emits no Boolean at all rather than true.
                        if (permissions.isEmpty()) {
                            return Observable.empty();
                        }
                        for (Permission p : permissions) {
                            if (!p.granted) {
                                return Observable.just(false);
                            }
                        }
                        return Observable.just(true);
                    }
                });
    }
}
